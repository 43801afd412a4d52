/*
 * View holder that binds nothing and only wraps the given view.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TripOverviewViewHolderEmpty(view: View) : RecyclerView.ViewHolder(view)
