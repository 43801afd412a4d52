/*
 * Binds the device row of the trip overview, showing which unit recorded the trip. The trip is
 * read through the shared TripOverviewUIModel on each bind. A known SigmaDeviceType supplies the
 * name and image; otherwise the FIT product table supplies a unit type text and the image is
 * hidden.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View

import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallRotatedImageId
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.databinding.ItemTripOverviewDeviceBinding
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

class TripOverviewViewHolderDevice(view: View, var binding: ItemTripOverviewDeviceBinding, var context: Context, tripUIModel: TripOverviewUIModel): TripOverviewViewHolder(view, tripUIModel) {
    private val trip: Trip
        get() = tripUIModel.trip

    override fun updateUI(item: TripOverviewItem) {
        // A null unitId is looked up as -1 here but as 1 in the fallback branch; an incompatible
        // device keeps its name while the image view is set to GONE.
        val device = SigmaDeviceType.Companion.fromFitProductId(trip.unitId ?: -1)
        if (device != null) {
            if(!device.link2Compatibel) binding.deviceImageView.visibility = View.GONE
            else binding.deviceImageView.setImageResource(device.deviceSmallRotatedImageId)
            binding.deviceTextView.text = device.deviceName
        } else {
            binding.deviceImageView.visibility = View.GONE
            binding.deviceTextView.text = CTypeSigmaProduct.getByValue(trip.unitId ?: 1).unitType()
        }
    }

    companion object {
        const val TAG = "TripOverviewDevice"
    }
}
