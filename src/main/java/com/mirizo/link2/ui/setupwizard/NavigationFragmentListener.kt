/*
 * Callback that receives a fragment, possibly null, once its view has been created.
 */
package com.mirizo.link2.ui.setupwizard

interface NavigationFragmentListener {

    fun onFragmentViewCreated(navigationFragment: NavigationFragment?)

}
