/*
 * Builds single-selection rows for Language values and labels each with its localized name from
 * string resources. The list and click listener are passed to the SelectionAdapter base, and this
 * class supplies only row inflation and labelling.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.Language
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class LanguageAdapter(
    val context: Context,
    objects: List<Language>,
    onItemClickListener : SelectionAdapter.OnItemClickListener)
    : SelectionAdapter<Language>(objects, onItemClickListener) {

    /**
     * Holds the binding from the latest inflateView call.
     */
    private lateinit var binding : ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: Language) {
        // Binds the view it is given rather than the binding field, because that field only tracks
        // the last inflated row. The when has no else branch, so a new Language constant will not
        // compile until it gets a label here.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            Language.ENGLISH -> context.getString(R.string.settings_device_language_english)
            Language.GERMAN -> context.getString(R.string.settings_device_language_german)
            Language.SPANISH -> context.getString(R.string.settings_device_language_spanish)
            Language.FRENCH -> context.getString(R.string.settings_device_language_french)
            Language.ITALIAN -> context.getString(R.string.settings_device_language_italian)
            Language.DUTCH -> context.getString(R.string.settings_device_language_dutch)
            Language.POLISH -> context.getString(R.string.settings_device_language_polish)
            Language.CZECH -> context.getString(R.string.settings_device_language_czech)
        }
    }
}
