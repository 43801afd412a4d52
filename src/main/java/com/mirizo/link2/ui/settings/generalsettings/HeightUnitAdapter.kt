/*
 * A selection-list adapter for height units. inflateView creates a new single-selection row, and
 * updateUI binds a given row to show either the centimeter or the inch label.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class HeightUnitAdapter(
        val context: Context,
        objects: List<LengthUnit>,
        onItemClickListener: SelectionAdapter.OnItemClickListener
) : SelectionAdapter<LengthUnit>(objects, onItemClickListener) {
    /**
     * Holds only the row inflated most recently. updateUI binds from the view it is passed and
     * does not use this field.
     */
    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: LengthUnit) {
        // Units other than CENTIMETER and INCH get a null label, so the row shows no text.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            LengthUnit.Factory.CENTIMETER -> context.getString(R.string.unit_cm)
            LengthUnit.Factory.INCH -> context.getString(R.string.unit_inch)
            else -> null
        }
    }
}
