/*
 * Shows each Gender as a single-selection row for SelectionAdapter: inflateView builds a row from
 * ItemSingleSelectionBinding, and updateUI writes the item's localized name into that row's label.
 * Click handling and the checked state come from SelectionAdapter and the listener passed to it.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.Gender
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class GenderAdapter(val context: Context, objects: List<Gender>, onItemClickListener: SelectionAdapter.OnItemClickListener): SelectionAdapter<Gender>(objects, onItemClickListener) {

    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: Gender) {
        // Binding the passed view labels that exact row, whichever row was inflated last; the when
        // has no else, so a new Gender value needs a branch here to compile.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            Gender.MALE -> context.getString(R.string.user_gender_male)
            Gender.FEMALE -> context.getString(R.string.user_gender_female)
        }
    }
}
