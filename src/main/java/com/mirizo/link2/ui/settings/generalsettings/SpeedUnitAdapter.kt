/*
 * Builds the rows of the speed-unit selection list, inflating each row and labelling it from the
 * unit it holds.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class SpeedUnitAdapter(val context: Context, objects: List<SpeedUnit>, onItemClickListener: SelectionAdapter.OnItemClickListener): SelectionAdapter<SpeedUnit>(objects, onItemClickListener) {
    private lateinit var binding: ItemSingleSelectionBinding
    override fun inflateView(parent: ViewGroup): View {
        // The field keeps only the most recently inflated row.
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }
    override fun updateUI(view: View, item: SpeedUnit) {
        // The row is rebound from the view passed in, so the right row is labelled even after
        // later rows replace the field; units other than KMH and MPH get a null label.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            SpeedUnit.Factory.KMH -> context.getString(R.string.unit_kmh)
            SpeedUnit.Factory.MPH -> context.getString(R.string.unit_mph)
            else -> null
        }
    }
}
