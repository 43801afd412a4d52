/*
 * Builds the rows of the temperature-unit selection list, inflating a single-selection item for
 * each row and setting its label from the temperature unit it shows.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class TemperatureUnitAdapter(val context: Context, objects: List<TemperatureUnit>, onItemClickListener: SelectionAdapter.OnItemClickListener): SelectionAdapter<TemperatureUnit>(objects, onItemClickListener) {
    private lateinit var binding: ItemSingleSelectionBinding
    override fun inflateView(parent: ViewGroup): View {
        // Each inflation overwrites this field, so it only refers to the newest row.
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }
    override fun updateUI(view: View, item: TemperatureUnit) {
        // This binds to the given view rather than the field, so recycled rows get their own
        // label; any unit other than CELSIUS or FAHRENHEIT is labelled null.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            TemperatureUnit.Factory.CELSIUS -> context.getString(R.string.unit_celsius)
            TemperatureUnit.Factory.FAHRENHEIT -> context.getString(R.string.unit_fahrenheit)
            else -> null
        }
    }
}
