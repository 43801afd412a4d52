/*
 * Shows a section header row in the trips list, copying the item's headerTitle into the
 * headerTitle text view on bind.
 */
package com.mirizo.link2.ui.trips.viewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.ui.trips.listItems.TripsHeaderItem

class TripsHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.headerTitle)

    fun bind(item: TripsHeaderItem){
        title.text = item.headerTitle
    }
}
