package com.mirizo.link2.ui.setupwizard

import com.mirizo.link2.ui.custom.NavigationBar

/**
 * a fragment which provides own navigation bar
 */
interface NavigationFragment {

    /**
     * every not hidden part of the navi bar should be setupped by this function
     */
    fun setupNavigationBar(navigationBar: NavigationBar)

}
