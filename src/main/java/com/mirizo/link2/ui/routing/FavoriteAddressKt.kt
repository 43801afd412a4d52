/*
 * Picks a favorite-address icon from the uppercased first letter of a search item's title. A null
 * item, or a title that does not start with A to Z, gets the default icon.
 */
@file:JvmName("FavoriteAddressKt")

package com.mirizo.link2.ui.routing

import androidx.annotation.DrawableRes
import com.mirizo.link2.R
import com.mirizo.link2.backend.search.SearchItem

/**
 * Returns a resource id only; for example, a title of "home" gives ic_favorite_address_h.
 */
@DrawableRes
fun getDrawableForSearchItem(searchItem: SearchItem?): Int {
    if (searchItem == null) {
        return R.drawable.ic_favorite_address_default
    }

    // uppercase() lets lowercase titles match. An empty title yields null from firstOrNull, and
    // digits, punctuation or letters outside A to Z such as 'É' fall to the default.
    return when (searchItem.title.uppercase().firstOrNull()) {
        'A' -> R.drawable.ic_favorite_address_a
        'B' -> R.drawable.ic_favorite_address_b
        'C' -> R.drawable.ic_favorite_address_c
        'D' -> R.drawable.ic_favorite_address_d
        'E' -> R.drawable.ic_favorite_address_e
        'F' -> R.drawable.ic_favorite_address_f
        'G' -> R.drawable.ic_favorite_address_g
        'H' -> R.drawable.ic_favorite_address_h
        'I' -> R.drawable.ic_favorite_address_i
        'J' -> R.drawable.ic_favorite_address_j
        'K' -> R.drawable.ic_favorite_address_k
        'L' -> R.drawable.ic_favorite_address_l
        'M' -> R.drawable.ic_favorite_address_m
        'N' -> R.drawable.ic_favorite_address_n
        'O' -> R.drawable.ic_favorite_address_o
        'P' -> R.drawable.ic_favorite_address_p
        'Q' -> R.drawable.ic_favorite_address_q
        'R' -> R.drawable.ic_favorite_address_r
        'S' -> R.drawable.ic_favorite_address_s
        'T' -> R.drawable.ic_favorite_address_t
        'U' -> R.drawable.ic_favorite_address_u
        'V' -> R.drawable.ic_favorite_address_v
        'W' -> R.drawable.ic_favorite_address_w
        'X' -> R.drawable.ic_favorite_address_x
        'Y' -> R.drawable.ic_favorite_address_y
        'Z' -> R.drawable.ic_favorite_address_z
        else -> R.drawable.ic_favorite_address_default
    }
}
