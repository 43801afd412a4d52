/*
 * Lists templates as single-line rows that show each template's pageName, and reports a tap on a
 * row to the OnClickListener along with the template at that row.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class DeviceSportProfileTrainingViewsAdapter(
    val context: Context,
    var templates: ArrayList<Template>,
    var onClickListener: OnClickListener)
    : RecyclerView.Adapter<DeviceSportProfileTrainingViewsAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_single_line, parent,false)

        val viewHolder = ViewHolder(view)
        // The listener is attached once per holder, and the row's position is looked up when it is
        // clicked, so it stays correct after items move; clicks on a row with NO_POSITION, such as
        // one being removed, are ignored.
        view.setOnSingleClickListener {
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnSingleClickListener
            onClickListener.onTemplateClicked(templates[position])
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(templates[position])
    }

    interface OnClickListener {
        fun onTemplateClicked(template: Template)
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bind(item: Template) {
            // The row layout must contain R.id.title, which is looked up again on every bind.
            val titleView = itemView.findViewById<TextView>(R.id.title)
            titleView.text = item.pageName
        }
    }
}
