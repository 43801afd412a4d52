/*
 * Renders each ScaleUnit as a single-selection row labelled metric, imperial or custom from string
 * resources, and hands the list and click listener to the SelectionAdapter base.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.ScaleUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class ScaleUnitAdapter(
    val context: Context,
    objects: List<ScaleUnit>,
    onItemClickListener : SelectionAdapter.OnItemClickListener)
    : SelectionAdapter<ScaleUnit>(objects, onItemClickListener) {

    /**
     * Holds only the row from the latest inflateView, and updateUI re-binds the view it is given
     * instead.
     */
    private lateinit var binding : ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: ScaleUnit) {
        // There is no else branch, so a new ScaleUnit constant will not compile until it is given
        // a label.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            ScaleUnit.METRIC -> context.getString(R.string.general_settings_scale_unit_metric)
            ScaleUnit.IMPERIAL -> context.getString(R.string.general_settings_scale_unit_imperial)
            ScaleUnit.CUSTOM -> context.getString(R.string.general_settings_scale_unit_custom)
        }
    }
}
