/*
 * Feeds a RecyclerView with one tile per TemplateLayout, each showing an icon for its layout and a
 * marker when it is the layout passed in as selected. Every ViewHolder receives the same selected
 * value when it is created, and bind picks the marker visibility and the icon from templateID.
 * Clicks are caught in onCreateViewHolder and forwarded as the holder's current adapter position
 * to OnItemClickListener, so the listener must map positions onto the same list order.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTemplateLayoutBinding
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.LayoutID_31_fifty
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.LayoutID_32_fifty
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout

/**
 * layouts and selected stay fixed for the adapter's life; showing a different selection needs a
 * new adapter.
 */
class TemplateLayoutsAdapter(private val context: Context, private val layouts: List<TemplateLayout>, private val selected: CTypeTemplateId, private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<TemplateLayoutsAdapter.ViewHolder>() {
    companion object {
        const val TAG = "TemplateLayoutsAdapter"
    }
    /**
     * Implemented by the caller to learn which position was tapped; the adapter itself never
     * changes the selection.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
    /**
     * selected is the same value for every holder, passed in from the adapter.
     */
    class ViewHolder(val context: Context, view: View, var binding: ItemTemplateLayoutBinding, val selected: CTypeTemplateId) : RecyclerView.ViewHolder(view) {
        fun bind(templateLayout: TemplateLayout) {
            // Both branches set visibility because holders are recycled, so a reused view would
            // otherwise keep the marker from an earlier row; GONE also frees the marker's space.
            if (templateLayout.templateID == selected)
                binding.selected.visibility = View.VISIBLE
            else
                binding.selected.visibility = View.GONE

            // Each listed CTypeTemplateId maps to its own drawable; any value not listed falls
            // back to the full-screen icon ic_layout_1.
            when (templateLayout.templateID) {
                CTypeTemplateId.FULL_SCREEN -> binding.layout.setImageResource(R.drawable.ic_layout_1)
                CTypeTemplateId._2_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_21)
                CTypeTemplateId._2_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_22)
                CTypeTemplateId._2_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_23)
                CTypeTemplateId._2_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_24)
                // _3_1_VALUES and _3_2_VALUES each have two drawings: the fifty icon when the
                // object is LayoutID_31_fifty or LayoutID_32_fifty, otherwise the thirty icon, so
                // two layouts sharing one templateID still look different.
                CTypeTemplateId._3_1_VALUES -> if (templateLayout is LayoutID_31_fifty) binding.layout.setImageResource(R.drawable.ic_layout_31_fifty) else binding.layout.setImageResource(R.drawable.ic_layout_31_thirty)
                CTypeTemplateId._3_2_VALUES -> if (templateLayout is LayoutID_32_fifty) binding.layout.setImageResource(R.drawable.ic_layout_32_fifty) else binding.layout.setImageResource(R.drawable.ic_layout_32_thirty)
                CTypeTemplateId._3_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_33)
                CTypeTemplateId._3_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_34)
                CTypeTemplateId._3_5_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_35)
                CTypeTemplateId._3_6_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_36)
                CTypeTemplateId._4_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_42)
                CTypeTemplateId._4_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_43)
                CTypeTemplateId._4_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_44)
                CTypeTemplateId._4_5_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_45)
                CTypeTemplateId._5_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_51)
                CTypeTemplateId._5_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_52)
                CTypeTemplateId._5_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_53)
                CTypeTemplateId._5_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_54)
                CTypeTemplateId._5_6_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_56)
                CTypeTemplateId._6_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_61)
                CTypeTemplateId._6_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_62)
                CTypeTemplateId._6_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_63)
                CTypeTemplateId._6_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_64)
                CTypeTemplateId._6_5_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_65)
                CTypeTemplateId._7_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_71)
                CTypeTemplateId._7_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_72)
                CTypeTemplateId._7_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_73)
                CTypeTemplateId._7_4_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_74)
                CTypeTemplateId._8_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_81)
                CTypeTemplateId._8_2_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_82)
                CTypeTemplateId._8_3_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_83)
                CTypeTemplateId._9_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_91)
                CTypeTemplateId._10_1_VALUES -> binding.layout.setImageResource(R.drawable.ic_layout_101)
                else -> binding.layout.setImageResource(R.drawable.ic_layout_1)

            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateLayoutsAdapter.ViewHolder {
        // Inflated with attachToParent false, since RecyclerView adds the item view itself.
        val itemBinding = ItemTemplateLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        val view = itemBinding.root
        val holder = ViewHolder(context, view, itemBinding, selected)
        // One listener per created holder; reading adapterPosition at click time keeps it correct
        // after the view is recycled for another row.
        view.setOnClickListener{
            // NO_POSITION occurs while the item is being removed or before layout has placed it;
            // such clicks are dropped.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onItemClickListener.onItemClick(view, holder.adapterPosition)
        }
        return holder
    }
    override fun getItemCount(): Int {
        // The count follows layouts directly; an empty list shows an empty grid.
        return layouts.size
    }
    override fun onBindViewHolder(holder: TemplateLayoutsAdapter.ViewHolder, position: Int) {
        // Position is always within 0 until layouts.size, as RecyclerView binds only counted
        // items.
        val templateLayout = layouts[position]
        holder.bind(templateLayout)
    }
}
