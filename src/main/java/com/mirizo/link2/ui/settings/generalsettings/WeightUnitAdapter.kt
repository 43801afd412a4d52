/*
 * Binds WeightUnit values to single-selection rows, overriding SelectionAdapter's inflateView to
 * build a row and updateUI to label it with a localized unit string.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mirizo.core.unit.WeightUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class WeightUnitAdapter(
    val context: Context,
    objects: List<WeightUnit>,
    onItemClickListener: SelectionAdapter.OnItemClickListener
) : SelectionAdapter<WeightUnit>(objects, onItemClickListener) {

    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    /**
     * Binds from the passed view rather than the binding field, which holds only the most recently
     * inflated row. Any unit other than KG or LB gets null, which leaves the label empty.
     */
    override fun updateUI(view: View, item: WeightUnit) {
        ItemSingleSelectionBinding.bind(view).label.text = when(item) {
            WeightUnit.Factory.KG     -> context.getString(R.string.unit_kg)
            WeightUnit.Factory.LB  -> context.getString(R.string.unit_lb)
            else -> null
        }
    }
}
