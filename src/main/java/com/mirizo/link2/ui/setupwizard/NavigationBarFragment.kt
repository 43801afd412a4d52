package com.mirizo.link2.ui.setupwizard

import android.os.Bundle
import android.view.View
import com.mirizo.link2.ui.base.BaseFragment

/**
 * A fragment that sets up the host's navigation bar: once its view is created it reports itself
 * to a host implementing NavigationFragmentListener, which hands it the bar.
 */
abstract class NavigationBarFragment : BaseFragment(), NavigationFragment {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? NavigationFragmentListener)?.onFragmentViewCreated(this)
    }
}
