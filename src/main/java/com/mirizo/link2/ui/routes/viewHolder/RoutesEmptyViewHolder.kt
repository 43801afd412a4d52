/*
 * Row holder for the empty routes list, with no added behavior.
 */
package com.mirizo.link2.ui.routes.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RoutesEmptyViewHolder (view: View) : RecyclerView.ViewHolder(view)
