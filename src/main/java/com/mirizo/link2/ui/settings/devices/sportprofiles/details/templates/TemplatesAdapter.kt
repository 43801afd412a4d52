/*
 * Shows templates as two-line rows, with the page name above an active or inactive label, and
 * declares the OnClickListener callback that both this adapter and SpecialTemplatesAdapter use to
 * report a tapped template. Each holder gets its click handler when it is created, and
 * onBindViewHolder only refreshes the text. A recycled row therefore keeps its handler and
 * resolves its template from the position at tap time.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTwoLineBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * Reassigning templates does not notify the adapter, so whoever swaps the list must call a notify
 * method.
 */
class TemplatesAdapter(
    val context: Context,
    var templates: ArrayList<Template>,
    private var onClickListener: OnClickListener
) : RecyclerView.Adapter<TemplatesAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onTemplateClicked(template: Template)
    }

    class ViewHolder(val context: Context, val binding: ItemTwoLineBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Template) {
            binding.title.text = item.pageName
            binding.subtitle.text =
                if (item.pageActive)
                    context.getString(R.string.device_sportprofile_training_page_active)
                else
                    context.getString(R.string.device_sportprofile_training_page_inactive)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemTwoLineBinding.inflate(inflater, parent, false)
        val view = binding.root
        val viewHolder = ViewHolder(context, binding)
        view.setOnSingleClickListener {
            val position = viewHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val template = templates[position]
                onClickListener.onTemplateClicked(template)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = templates[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return templates.size
    }
}
