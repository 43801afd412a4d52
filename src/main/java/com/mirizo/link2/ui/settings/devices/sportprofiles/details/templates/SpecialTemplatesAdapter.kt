/*
 * Shows templates as single-line rows with only the page name, and reports a tapped row's template
 * through the OnClickListener contract that TemplatesAdapter declares. Each holder's click handler
 * is wired once, in onCreateViewHolder, and looks up the template by the holder's current
 * position, so it reads whatever the templates list holds at the moment of the tap.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSingleLineBinding
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class SpecialTemplatesAdapter(
    val context: Context,
    var templates: ArrayList<Template>,
    private var onClickListener: TemplatesAdapter.OnClickListener
) : RecyclerView.Adapter<SpecialTemplatesAdapter.ViewHolder>() {

    class ViewHolder(val context: Context, val binding: ItemSingleLineBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Template) {
            binding.title.text = item.pageName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemSingleLineBinding.inflate(inflater, parent, false)
        val view = binding.root
        val viewHolder = ViewHolder(context, binding)
        view.setOnSingleClickListener {
            // The holder has no adapter position while its item is being removed or before layout,
            // so the tap is dropped rather than indexing templates with -1.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener
            val template = templates[viewHolder.adapterPosition]
            onClickListener.onTemplateClicked(template)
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
