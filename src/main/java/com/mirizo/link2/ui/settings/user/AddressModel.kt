/*
 * Holds an address slot's target type, an optional search result and an optional favourite index,
 * and turns them into the title and icon an address row shows. Home and work use fixed icons,
 * while favourites take their icon from the search item.
 */
package com.mirizo.link2.ui.settings.user

import android.content.Context
import com.mirizo.link2.R
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.ui.routing.getDrawableForSearchItem
import com.mirizo.link2.ui.settings.user.chooseAddress.AddressTargetType

data class AddressModel (
    var type: AddressTargetType,
    var searchItem: SearchItem?,
    var favoriteIndex: Int? = null
) {
    fun getTitle(context: Context): String {
        return when (type) {
            // When there is no search item, or its title is null, each type falls back to its own
            // prompt string, so an unset slot still shows text.
            AddressTargetType.HOME -> searchItem?.title ?: context.getString(R.string.user_address_home_set)
            AddressTargetType.WORK -> searchItem?.title ?: context.getString(R.string.user_address_work_set)
            AddressTargetType.FAVORITE -> searchItem?.title ?: context.getString(R.string.user_address_new_add)
        }
    }

    fun getIconTypeResId(): Int {
        return when (type) {
            AddressTargetType.HOME -> R.drawable.ic_user_address_home_red
            AddressTargetType.WORK -> R.drawable.ic_user_address_work_red
            AddressTargetType.FAVORITE -> getDrawableForSearchItem(searchItem)
        }
    }
}
