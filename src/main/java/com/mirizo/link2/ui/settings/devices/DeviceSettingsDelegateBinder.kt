/*
 * Binds a device settings menu row: a click reports the currently bound DeviceSettingsMenuModel,
 * and each bind resolves the item's title and icon resource ids.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class DeviceSettingsDelegateBinder(
    private val itemClickedListener: (DeviceSettingsMenuModel) -> Unit,
) : (AdapterDelegateViewHolder<DeviceSettingsMenuModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<DeviceSettingsMenuModel>) {
        holder.itemView.setOnSingleClickListener {
            itemClickedListener(holder.item)
        }
        holder.bind {
            // title is a string resource id resolved through the view's context; an unknown id
            // throws Resources.NotFoundException.
            holder.itemView.findViewById<TextView>(R.id.titleTextView).text =
                holder.itemView.context.getString(holder.item.title)
            holder.itemView.findViewById<ImageView>(R.id.imageView)
                .setImageResource(holder.item.icon)
        }
    }

}
