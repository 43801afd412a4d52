/*
 * Renders each LengthUnit as a single-selection row: inflateView creates a row from
 * ItemSingleSelectionBinding, and updateUI sets that row's label to the text UnitMapper.translate
 * returns for the unit.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.utils.SelectionAdapter

class AltitudeUnitAdapter(val context: Context, objects: List<LengthUnit>, onItemClickListener: SelectionAdapter.OnItemClickListener) :
    SelectionAdapter<LengthUnit>(objects, onItemClickListener) {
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
     * Binds the given view again instead of reading the binding field, because that field holds
     * only the most recently inflated row.
     */
    override fun updateUI(view: View, item: LengthUnit) {
        ItemSingleSelectionBinding.bind(view).label.text = UnitMapper.translate(item)
    }
}
