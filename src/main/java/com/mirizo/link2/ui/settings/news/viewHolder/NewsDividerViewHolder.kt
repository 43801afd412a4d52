package com.mirizo.link2.ui.settings.news.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
 * Divider which is visible between the news items
 */
class NewsDividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
