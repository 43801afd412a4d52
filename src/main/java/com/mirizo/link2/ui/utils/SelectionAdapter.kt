/*
 * Adapts a fixed list to a RecyclerView with at most one checked row. Subclasses inflate each row
 * and fill it from its item, and the holder then sets the checked state on CheckedTextView or
 * CheckedLayout rows. Taps and setItemChecked both move the selected position, whose observer
 * rebinds only the old and new rows. Only taps notify the listener.
 */
package com.mirizo.link2.ui.utils

import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.custom.CheckedLayout
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import kotlin.properties.Delegates

abstract class SelectionAdapter<T>(
    private val objects: List<T>,
    private val onItemClickListener: OnItemClickListener,
) : RecyclerView.Adapter<SelectionAdapter<T>.SelectionViewHolder>() {

    /**
     * -1 means nothing is selected. An out-of-range value is still stored; only in-range rows are rebound.
     */
    private var selectedPosition: Int by Delegates.observable(-1) { _, oldPosition, newPosition ->
        if (oldPosition in objects.indices) notifyItemChanged(oldPosition)
        if (newPosition in objects.indices) notifyItemChanged(newPosition)
    }

    fun getItemAtPosition(position: Int): T = objects[position]

    fun setItemChecked(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val view = inflateView(parent)
        return SelectionViewHolder(view).apply {
            view.setOnSingleClickListener {
                // The selection changes before the listener runs, so the listener already sees the
                // new row checked. A holder with no adapter position stores -1, which clears the
                // selection.
                selectedPosition = this.adapterPosition
                onItemClickListener.onItemClick(view, adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = objects.size

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        if (position in objects.indices) {
            holder.bind(objects[position], position == selectedPosition)
        }
    }

    abstract fun inflateView(parent: ViewGroup): View
    abstract fun updateUI(view: View, item: T)

    inner class SelectionViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: T, isChecked: Boolean) {
            updateUI(view, item)
            // Any other view type keeps whatever check state updateUI left on it.
            when (val view = this.view) {
                is CheckedTextView -> view.isChecked = isChecked
                is CheckedLayout -> view.isChecked = isChecked
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
