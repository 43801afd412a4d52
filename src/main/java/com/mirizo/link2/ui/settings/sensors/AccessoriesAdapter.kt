/*
 * Shows accessories in a RecyclerView, one row per item. Each row has the type's name and small
 * image, an optional sensor sub-line, and a cloud icon for unpaired entries. Rows report clicks by
 * adapter position through OnAccessoryItemClickListener. The owner replaces the accessories list
 * and then calls notifyDataSetChanged itself.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSigmaAccessoryBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.getSigmaAccessoryType
import com.mirizo.link2.db.entity.isSensor
import com.mirizo.link2.db.entity.getSensorSubInfo
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * Accessories adapter displays list of paired and cloud accessories
 * @param onAccessoryItemClickListener is the listener used to notify click events
 */
class AccessoriesAdapter(
	val context: Context,
	var accessories: ArrayList<Accessory>,
	private val onAccessoryItemClickListener: OnAccessoryItemClickListener):
	RecyclerView.Adapter<AccessoriesAdapter.ViewHolder>() {

	/**
	 * The implementer gets the position, not the item, so it must look up the current list and
	 * range-check it.
	 */
	interface OnAccessoryItemClickListener {
		fun onAccessoryItemClick(view: View, position: Int)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val layoutBinder = ItemSigmaAccessoryBinding.inflate(LayoutInflater.from(context), parent, false)
		val v = layoutBinder.root
		val holder = ViewHolder(context, layoutBinder)

		// Registered once per holder, so adapterPosition is read at click time and follows the
		// holder's current place. The value can be -1 while the holder is unbound.
		v.setOnSingleClickListener { onAccessoryItemClickListener.onAccessoryItemClick(v, holder.adapterPosition) }

		return holder
	}

	override fun getItemCount() = accessories.size

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bind(accessories[position])
	}

	class ViewHolder(val context: Context, val binding: ItemSigmaAccessoryBinding): RecyclerView.ViewHolder(binding.root) {

		fun bind(accessory: Accessory) {
			binding.accessoryName.text = accessory.getSigmaAccessoryType().accessoryName
			// Both branches set visibility because holders are recycled, so a sub-line shown for
			// one sensor must be hidden again for the next row.
			if (accessory.isSensor() && accessory.getSensorSubInfo().isNotEmpty()) {
				binding.accessorySubname.text = accessory.getSensorSubInfo()
				binding.accessorySubname.visibility = View.VISIBLE
			} else {
				binding.accessorySubname.visibility = View.GONE
			}
			// Unpaired accessories are the cloud-only entries and get the cloud marker. Paired
			// ones hide it.
			binding.cloudAccessoryImageView.visibility = if (accessory.isPaired) View.GONE else View.VISIBLE

			binding.imageView.setImageResource(accessory.getSigmaAccessoryType().accessorySmallImageId)
		}
	}
}
