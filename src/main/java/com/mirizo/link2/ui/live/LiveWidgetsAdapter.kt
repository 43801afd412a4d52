/*
 * Binds LiveWidgetItem rows into the settings item layout, showing each item's text and icon.
 * Clicks go through setOnSingleClickListener and report the holder's adapter position at click
 * time. Replacing data does not notify the adapter from inside this class.
 */
package com.mirizo.link2.ui.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSettingsBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class LiveWidgetsAdapter(
	val context: Context,
	var data: List<LiveWidgetItem>,
	private val onItemClickListener: OnItemClickListener
	) : RecyclerView.Adapter<LiveWidgetsAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val binding = ItemSettingsBinding.inflate(LayoutInflater.from(context), parent, false)
		val view: View = binding.root
		val viewHolder = ViewHolder(view, binding)
		// The listener is attached once per holder, and it reads the position only when clicked,
		// so it stays correct after the holder is rebound.
		view.setOnSingleClickListener {
			// NO_POSITION means the holder no longer maps to an item, for example after removal,
			// so the click is dropped.
			if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener
			onItemClickListener.onItemClick(view, viewHolder.adapterPosition)
		}
		return viewHolder
	}

	override fun getItemCount(): Int {
		return data.size
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val item = data[position]
		holder.bind(item)
	}

	class ViewHolder(view: View, var binding: ItemSettingsBinding)
		: RecyclerView.ViewHolder(view) {
		fun bind(item: LiveWidgetItem) {
			binding.titleTextView.text = item.text
			binding.imageView.setImageResource(item.iconId)
			// The indicator is hidden on every bind, because LiveWidgetItem has no field for it.
			binding.symbolIndicatorLayout.visibility = View.GONE
		}
	}

	interface OnItemClickListener {
		/**
		 * view is declared nullable, but this adapter always passes the row's root view.
		 */
		fun onItemClick(view: View?, position: Int)
	}
}
