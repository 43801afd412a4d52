package com.mirizo.link2.ui.settings.news.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
 * Empty item is visible if there are no news available
 */
class NewsEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
