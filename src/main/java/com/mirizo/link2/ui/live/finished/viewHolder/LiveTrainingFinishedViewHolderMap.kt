/*
 * Fills the map header card of a finished training with the sport icon, the editable trip name,
 * the start date, a sync indicator and up to three main values. On each bind it first swaps in the
 * UI model carried by the map item. Because trip is read through that model, every later field
 * comes from the new trip. Values are packed into slots value1 to value3 in a fixed order, absent
 * ones are skipped, and unused trailing slots are hidden.
 */
package com.mirizo.link2.ui.live.finished.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.databinding.ItemLiveTripFinishedMapBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.live.finished.LiveTrainingFinishedUIModel
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItemMap
import com.mirizo.link2.ui.utils.Formatter

open class LiveTrainingFinishedViewHolderMap : LiveTrainingFinishedViewHolder {

    companion object {
        const val TAG = "LiveTrainingFinishedViewHolderMap"
    }

    var binding: ItemLiveTripFinishedMapBinding
    var context: Context
    var settings: Settings
    var tripUIModel: LiveTrainingFinishedUIModel
    private val trip: Trip
        get() = tripUIModel.trip

    constructor(view: View,
                binding: ItemLiveTripFinishedMapBinding,
                context: Context,
                settings: Settings,
                tripUIModel: LiveTrainingFinishedUIModel
    ) : super(view) {
        this.binding = binding
        this.context = context
        this.settings = settings
        this.tripUIModel = tripUIModel
    }

    override fun updateUI(item: LiveTrainingFinishedItem) {
        // The item must be a LiveTrainingFinishedItemMap whose model is a
        // LiveTrainingFinishedUIModel, or the casts throw ClassCastException; this replaces the
        // model passed to the constructor.
        tripUIModel = (item as LiveTrainingFinishedItemMap).tripUIModel as LiveTrainingFinishedUIModel

        // An unknown sport id leaves the icon from the previous bind in place.
        SportType.resolveById(trip.sportId)?.let {
            binding.sportIcon.setImageResource(it.iconId)
        }
        binding.tripTitle.setText(trip.name, TextView.BufferType.EDITABLE)
        binding.tripDate.text = formatStartDate()

        // The sync state is read once per bind, so the indicator only changes when the row is
        // bound again.
        val synced = DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE
        binding.tripSyncComplete.visibility = if(synced) View.VISIBLE else View.GONE
        binding.tripSyncProgress.visibility = if(synced) View.GONE else View.VISIBLE

        // Slots are filled in order, and only for non-null fields; e.g. with no distance but with
        // training time and uphill altitude, time goes into value1 and altitude into value2, the
        // count ends at 2, and only value3 is hidden.
        val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3)
        var visibleValues = 0

        // distance
        trip.distance?.let {
            showMapValue(values[visibleValues], R.drawable.ic_main_value_distance,
                Formatter.formatDistance(settings.distanceUnit, it),
                UnitMapper.translate(settings.distanceUnit),
                context.resources.getString(R.string.trip_distance)
            )
            visibleValues += 1
        }

        // training time
        trip.trainingTime?.let {
            // trainingTime is divided by 100 in Long arithmetic before formatting as H_MM_SS, so
            // the remainder is dropped.
            showMapValue(values[visibleValues], R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime((it.toLong()/100), RideTimeFormat.H_MM_SS),
                context.resources.getString(R.string.unit_h),
                context.resources.getString(R.string.trip_ride_time)
            )
            visibleValues += 1
        }

        // altitude uphill
        trip.altitudeDifferencesUphill?.let {
            showMapValue(values[visibleValues], R.drawable.ic_main_value_altitude,
                Formatter.formatAltitude(settings.altitudeUnit, it),
                UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_altitude)
            )
            visibleValues += 1
        }

        // Each check hides one slot past the count, so a count of 0 hides all three; hidden slots
        // are INVISIBLE and keep their space.
        if(visibleValues < 3) {
            hideMapValue(R.id.value3)
        }

        if(visibleValues < 2) {
            hideMapValue(R.id.value2)
        }

        if(visibleValues < 1) {
            hideMapValue(R.id.value1)
        }
    }

    /**
     * The slot is made VISIBLE each time because a recycled holder may have hidden it on an
     * earlier bind; a null icon leaves the slot's previous icon in place.
     */
    private fun showMapValue(valueId: Int, icon: Int?, value: String, unit: String, title:String) {
        val view = binding.mainValuesView.root.findViewById<View>(valueId)
        view?.let {
            it.visibility = View.VISIBLE

            icon?.let { icon ->
                it.findViewById<ImageView>(R.id.mainValueIcon)?.let { view ->
                    view.setImageResource(icon)
                }
            }

            it.findViewById<TextView>(R.id.value)?.let { view ->
                view.text = value
            }

            it.findViewById<TextView>(R.id.valueUnit)?.let { view ->
                view.text = unit
            }

            it.findViewById<TextView>(R.id.valueTitle)?.let { view ->
                view.text = title
            }
        }
    }

    private fun hideMapValue(valueId: Int) {
        binding.mainValuesView.root.findViewById<View>(valueId)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    private fun formatStartDate(): String {
        return Formatter.formatDateTime(trip.startDate, settings)
    }
}
