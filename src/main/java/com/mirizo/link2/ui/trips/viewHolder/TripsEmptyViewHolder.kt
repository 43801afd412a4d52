/*
 * Holds the trips list's empty-state row; it binds no data.
 */
package com.mirizo.link2.ui.trips.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TripsEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
