/*
 * Presents each HrMaxOption as a single-selection row: inflateView creates the row from
 * ItemSingleSelectionBinding, and updateUI writes the option's localized label. Clicks and the
 * checked state are left to SelectionAdapter and the listener given to it.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.HrMaxOption
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class HrMaxOptionAdapter(val context: Context, objects: List<HrMaxOption>, onItemClickListener: SelectionAdapter.OnItemClickListener): SelectionAdapter<HrMaxOption>(objects, onItemClickListener) {

    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: HrMaxOption) {
        // The when is an expression with no else, so a new HrMaxOption value must get a label here
        // before this compiles; CALCULATED shows the automatic string.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            HrMaxOption.MANUAL -> context.getString(R.string.user_hr_max_manual)
            HrMaxOption.CALCULATED -> context.getString(R.string.user_hr_max_automatic)
        }
    }
}
