/*
 * View holder that only wraps the routes divider view, without binding.
 */
package com.mirizo.link2.ui.routes.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RoutesDividerViewHolder(view: View) : RecyclerView.ViewHolder(view)
