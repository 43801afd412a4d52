/*
 * Builds rows for a single-selection list of sport profiles, each showing the profile's sport icon
 * and its name or the sport's default name. The two overrides plug into SelectionAdapter:
 * inflateView creates an empty row and updateUI fills an existing row for one item.
 */
package com.mirizo.link2.ui.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.ItemSingleSelectionWithImageBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.ui.utils.SelectionAdapter

class LiveSelectSportprofileAdapter(
    val context: Context,
    objects: List<Sportprofile>,
    onItemClickListener: SelectionAdapter.OnItemClickListener
) : SelectionAdapter<Sportprofile>(objects, onItemClickListener) {

    override fun inflateView(parent: ViewGroup): View {
        // Inflated against parent for its layout params but not attached to it; only the root view
        // is returned.
        return ItemSingleSelectionWithImageBinding.inflate(LayoutInflater.from(context), parent, false).root
    }

    override fun updateUI(
        view: View,
        item: Sportprofile
    ) {
        // bind wraps the row's existing child views without inflating again, so it also works on
        // reused rows.
        val binding = ItemSingleSelectionWithImageBinding.bind(view)
        val sportType = SportType.resolveById(item.sportId)
        // If sportId matches no SportType, the row keeps whatever label and icon it already
        // showed.
        if (sportType != null) {
            binding.label.text = item.name ?: context.getString(sportType.stringId)
            binding.imageView.setImageResource(sportType.iconId)
        }
    }
}
