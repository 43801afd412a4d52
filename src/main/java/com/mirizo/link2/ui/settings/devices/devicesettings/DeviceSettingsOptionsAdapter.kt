/*
 * Adapter for the option chooser's rows. Its overrides of SelectionAdapter inflate each row from
 * the single-selection layout and write an option's text into a row.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class DeviceSettingsOptionsAdapter(val context: Context, objects: List<String>, onItemClickListener: SelectionAdapter.OnItemClickListener) : SelectionAdapter<String>(objects, onItemClickListener) {

    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    /**
     * Writes the label to the view passed in.
     */
    override fun updateUI(view: View, item: String) {
        // Binds the passed view afresh rather than using the binding field, which only refers to
        // the most recently inflated row.
        ItemSingleSelectionBinding.bind(view).label.text = item
    }
}
