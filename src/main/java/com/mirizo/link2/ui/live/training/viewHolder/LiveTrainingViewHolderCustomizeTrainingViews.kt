/*
 * A view holder for the customize-training-views row. At construction it sends clicks on the
 * container to the listener. Each updateUI call with the matching item type fills in two labels
 * and hides the edit icon. The sport-profile label comes from the ForegroundServiceBleHandler
 * singleton's primary device, not from the item.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemCustomizeTrainingViews

class LiveTrainingViewHolderCustomizeTrainingViews(
    view: View,
    var context: Context,
    var settings: Settings,
    private var listener: LiveTrainingCustomizeTrainingViewsListener
) : LiveTrainingViewHolder(view) {

    companion object {
        const val TAG = "LiveTrainingViewHolderCustomizeTrainingViews"
    }

    init {
        // Registered once here and not in updateUI, so rebinding never stacks handlers. If the
        // layout has no container, the row has no click handling.
        view.findViewById<View>(R.id.view_more_container)?.setOnSingleClickListener {
            listener.onCustomizeTrainingViewsClicked()
        }
    }

    interface LiveTrainingCustomizeTrainingViewsListener {
        fun onCustomizeTrainingViewsClicked()
    }

    override fun updateUI(item: LiveTrainingItem) {
        // Any other item type leaves the views untouched.
        if (item is LiveTrainingItemCustomizeTrainingViews) {

            view.findViewById<View>(R.id.view_more_container)?.let { customContainer ->

                customContainer.findViewById<View>(R.id.view_more_text_sport_profile)?.let { sportProfileTV ->
                    if (sportProfileTV is TextView) {
                        // With no primary device value or no device type, the chain gives null and
                        // the label is left empty.
                        sportProfileTV.text = ForegroundServiceBleHandler.instance
                            .primaryDevice.value?.sigmaDeviceType?.deviceName
                    }
                }

                customContainer.findViewById<View>(R.id.view_more_text_customize_training_views)
                    ?.let { customizeTrainingViewsTV ->
                        if (customizeTrainingViewsTV is TextView) {
                            customizeTrainingViewsTV.text =
                                context.resources.getString(R.string.device_sportprofile_training_customize_title)
                        }
                    }

                // The edit icon is hidden on every bind, whatever its earlier visibility.
                customContainer.findViewById<View>(R.id.view_more_edit_icon)?.let { buttonStart ->
                    buttonStart.visibility = View.GONE
                }
            }
        }
    }

}
