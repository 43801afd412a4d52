/*
 * Shows a list of accessory UI models in a RecyclerView. Each row gets the accessory type's name
 * and small image. For sensors, the row also gets a subtitle: the last word of the advertised
 * name, if it is made of digits. The adapter reads rows from the public data list, which callers
 * assign. Row taps pass the holder's adapter position to the OnItemClickListener given at
 * construction, and that listener must map the position back to data.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.backend.accessories.isSensor
import com.mirizo.link2.databinding.ItemSigmaAccessoryBinding

class AccessoriesListAdapter(
    val context: Context,
    val onItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<AccessoriesListAdapter.AccessoryViewHolder>() {

    /**
     * Rows shown by the adapter; it starts empty, so getItemCount returns 0 until a caller assigns
     * a list.
     */
    var data : List<SearchForAccessoriesViewModel.AccessoryDeviceUiModel> = listOf()


    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): AccessoryViewHolder {
        val view = ItemSigmaAccessoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        return AccessoryViewHolder(view,context,onItemClickListener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AccessoryViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class AccessoryViewHolder(val binding:ItemSigmaAccessoryBinding,val context: Context ,
                                onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Stores the holder in the row view's tag, so code that has only the view can reach
            // its holder.
            binding.root.tag = this
            binding.root.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed or before layout, and that value is passed to the listener as it is.
                onItemClickListener.onItemClicked(adapterPosition) }
        }

        fun bind(accessory : SearchForAccessoriesViewModel.AccessoryDeviceUiModel){
            binding.accessoryName.text = accessory.accessoryType.accessoryName
            // Splits on single spaces: an advertised name such as "ABC 12345" gives ["ABC",
            // "12345"], and "12345" becomes the subtitle; a name with no space gives the whole
            // name as its only part.
            val advertisement = accessory.advertisedName.split(" ")

            // Sensors advertise their numeric id as the last word of the name
            if (accessory.accessoryType.isSensor() && TextUtils.isDigitsOnly(advertisement.last())){
                binding.accessorySubname.text = advertisement.last()
                binding.accessorySubname.visibility = View.VISIBLE
            } else {
                // Visibility is set on both branches because holders are reused for other rows,
                // and GONE collapses the space the subtitle would take.
                binding.accessorySubname.visibility = View.GONE
            }
            binding.imageView.setImageResource(accessory.accessoryType.accessorySmallImageId)
        }
    }
    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }
}
