package com.mirizo.link2.ui.utils

import android.content.Context
import android.view.View
import com.mirizo.link2.databinding.MenuNavigationBinding

/**
 * The map FAB and its menu (my tracks, bring me to). A tap on the FAB opens the menu over a scrim;
 * a tap on the scrim or on the FAB again closes it. Each menu button closes the menu and runs its
 * action.
 */
class MapNavigationFab(
    private val context: Context,
    private val mapMenu: MenuNavigationBinding,
    private val scrim: View?,
    private val onMyTracksButtonClick: () -> Unit,
    private val onBringMeToClick: () -> Unit
) {
    var isFabMenuOpen = false
        private set

    // Whether the FAB showed its text when the menu opened; only then does closing extend it again.
    private var fabExtendedBeforeMenu = false

    init {
        mapMenu.myTracksButtonLayout.visibility = View.GONE
        mapMenu.bringMeToButtonLayout.visibility = View.GONE
        scrim?.visibility = View.GONE
        mapMenu.mapFab.setOnClickListener {
            if (isFabMenuOpen) collapseMenu() else expandMenu()
        }
        scrim?.setOnClickListener { collapseMenu() }
        mapMenu.myTracksButton.setOnClickListener {
            collapseMenu()
            onMyTracksButtonClick()
        }
        mapMenu.myTracksTextView.setOnClickListener {
            collapseMenu()
            onMyTracksButtonClick()
        }
        mapMenu.bringMeToButton.setOnClickListener {
            collapseMenu()
            onBringMeToClick()
        }
        mapMenu.bringMeToTextView.setOnClickListener {
            collapseMenu()
            onBringMeToClick()
        }
    }

    fun expandMenu() {
        isFabMenuOpen = true
        fabExtendedBeforeMenu = mapMenu.mapFab.isExtended
        mapMenu.mapFab.shrink()
        mapMenu.myTracksButtonLayout.visibility = View.VISIBLE
        mapMenu.bringMeToButtonLayout.visibility = View.VISIBLE
        scrim?.visibility = View.VISIBLE
    }

    fun collapseMenu() {
        if (isFabMenuOpen && fabExtendedBeforeMenu) mapMenu.mapFab.extend()
        isFabMenuOpen = false
        mapMenu.myTracksButtonLayout.visibility = View.GONE
        mapMenu.bringMeToButtonLayout.visibility = View.GONE
        scrim?.visibility = View.GONE
    }
}
