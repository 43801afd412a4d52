package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ItemSportprofileBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * Sport profiles of one device: sport icon, name (the sport's name when the profile has none) and
 * the favorite star. Replacing sportprofiles does not refresh the list; the caller notifies.
 */
class DeviceSportprofilesAdapter(
    val context: Context,
    var sportprofiles: ArrayList<Sportprofile>,
    val maxNumberOfSportprofiles: Int,
    private val onClickListener: OnClickListener
) : RecyclerView.Adapter<DeviceSportprofilesAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onSportprofileClicked(sportprofile: Sportprofile)
        fun onFavoriteIconClicked(sportprofile: Sportprofile)
    }

    class ViewHolder(val binding: ItemSportprofileBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSportprofileBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = ViewHolder(binding)
        // The profile is resolved at tap time, because holders are reused for other positions.
        binding.root.setOnSingleClickListener {
            sportprofiles.getOrNull(viewHolder.adapterPosition)?.let { onClickListener.onSportprofileClicked(it) }
        }
        binding.favoriteIcon.setOnSingleClickListener {
            sportprofiles.getOrNull(viewHolder.adapterPosition)?.let { onClickListener.onFavoriteIconClicked(it) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sportprofile = sportprofiles[position]
        val sportType = SportType.resolveById(sportprofile.sportId)
        sportType?.let { holder.binding.sportImage.setImageResource(it.iconId) }
        holder.binding.name.text = if (!sportprofile.name.isNullOrEmpty()) {
            sportprofile.name
        } else {
            sportType?.let { context.getString(it.stringId) } ?: ""
        }
        // The phone keeps its favorite in prefs; every other device's is the one it reported.
        val favoriteGUID = if (sportprofile.deviceGUID.equals(Device.createVirtualBC().serialNumber, true)) Prefs(context).virtualBCSportprofileEventGUID else ForegroundServiceBleHandler.sportprofileGUID
        holder.binding.favoriteIcon.setImageResource(
            if (sportprofile.guid.equals(favoriteGUID, true)) android.R.drawable.star_big_on else android.R.drawable.star_big_off
        )
    }

    override fun getItemCount(): Int {
        return sportprofiles.size
    }
}
