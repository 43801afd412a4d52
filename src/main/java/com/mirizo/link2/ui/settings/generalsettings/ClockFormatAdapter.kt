/*
 * Shows each ClockFormat as a single-selection row labelled with the 12-hour or 24-hour string
 * resource, using the same inflate-then-bind steps as the other selection adapters.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.ClockFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class ClockFormatAdapter(val context: Context, objects: List<ClockFormat>, onItemClickListener: SelectionAdapter.OnItemClickListener) :
    SelectionAdapter<ClockFormat>(objects, onItemClickListener) {
    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return binding.root
    }

    /**
     * Reads the label from the view passed in, since binding refers only to the last inflated row.
     * The when must cover both ClockFormat values to compile.
     */
    override fun updateUI(view: View, item: ClockFormat) {
        ItemSingleSelectionBinding.bind(view).label.text = when(item) {
            ClockFormat.H12 -> context.getString(R.string.general_settings_time_format_hour12)
            ClockFormat.H24 -> context.getString(R.string.general_settings_time_format_hour24)
        }
    }
}
