/*
 * Shows trip property types as single-selection rows with a title and an icon. It plugs into
 * SelectionAdapter through two overrides: inflateView creates an empty row and updateUI fills a
 * row for one item.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.backend.tripPropertyType.TripPropertyType
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.databinding.ItemSingleSelectionWithImageBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

/** Adapter to show list of [TripPropertyType]. */
class TripPropertyTypeAdapter(val context: Context, objects: List<TripPropertyType>, onItemClickListener: SelectionAdapter.OnItemClickListener) : SelectionAdapter<TripPropertyType>(objects, onItemClickListener) {

    override fun inflateView(parent: ViewGroup): View {
        return ItemSingleSelectionWithImageBinding.inflate(LayoutInflater.from(context), parent, false).root
    }
    override fun updateUI(view: View, item: TripPropertyType) {
        // This binds to a row that already exists, so the view must come from the layout that
        // inflateView inflates.
        val binding = ItemSingleSelectionWithImageBinding.bind(view)
        // The title is built from the context's resources, and iconId is set on the image as a
        // resource id.
        binding.label.text = item.title(context.resources)
        binding.imageView.setImageResource(item.iconId)
    }
}
