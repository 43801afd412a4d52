/*
 * Turns AppearanceType values into single-selection rows, labelling each with the localized string
 * for light, dark or system appearance.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.AppearanceType
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class AppearanceAdapter(val context: Context, objects: List<AppearanceType>, onItemClickListener: SelectionAdapter.OnItemClickListener) :
    SelectionAdapter<AppearanceType>(objects, onItemClickListener) {
    private lateinit var binding: ItemSingleSelectionBinding

    /**
     * Each call replaces the binding field, so it only ever refers to the last row inflated.
     */
    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return binding.root
    }

    override fun updateUI(view: View, item: AppearanceType) {
        // The when expression covers all three AppearanceType values. Any new enum constant will
        // stop this from compiling until it is given a label.
        ItemSingleSelectionBinding.bind(view).label.text = when(item) {
            AppearanceType.LIGHT -> context.getString(R.string.general_settings_system_appearance_light)
            AppearanceType.DARK -> context.getString(R.string.general_settings_system_appearance_dark)
            AppearanceType.SYSTEM -> context.getString(R.string.general_settings_system_appearance_system)
        }
    }
}
