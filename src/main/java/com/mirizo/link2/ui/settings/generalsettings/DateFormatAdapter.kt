/*
 * Binds DateFormat values to single-selection rows, labelling each with a localized string, and
 * passes the list and click listener on to SelectionAdapter.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemSingleSelectionBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class DateFormatAdapter(val context: Context,
                        objects: List<DateFormat>,
                        onItemClickListener: SelectionAdapter.OnItemClickListener) :
    SelectionAdapter<DateFormat>(objects, onItemClickListener) {

    /**
     * Overwritten on every inflateView call, so it only ever refers to the most recently inflated
     * row.
     */
    private lateinit var binding: ItemSingleSelectionBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemSingleSelectionBinding.inflate(LayoutInflater.from(context),
            parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: DateFormat) {
        // Binds the given view afresh rather than reading the field, since the field may hold a
        // different row.
        ItemSingleSelectionBinding.bind(view).label.text = when (item) {
            // With no else branch, adding a DateFormat value stops this compiling until it gets a
            // label.
            DateFormat.US -> context.getString(R.string.general_settings_date_format_american)
            DateFormat.EU -> context.getString(R.string.general_settings_date_format_european)
        }
    }

}
