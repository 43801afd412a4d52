/*
 * Shows the welcome page of the setup flow, whose navigation bar carries a single start button.
 * Pressing it asks the host activity to swap the container's content for ConnectionsFragment
 * without a back-stack entry.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.connections.ConnectionsFragment

class WelcomeFragment: NavigationBarFragment() {

    private lateinit var listener: IFragmentListener

    companion object {
        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }

        const val TAG = "WelcomeFragment"
    }

    override fun getTitleResId() = R.string.title_setup_welcome

    /**
     * The host must implement IFragmentListener; any other host fails here with a
     * ClassCastException that names it. listener is lateinit, so the click handler relies on this
     * having run.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement WelcomeFragmentListener")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    /**
     * The secondary button is hidden. REPLACE with addToBackStack = false means pressing back on
     * the connections page does not return to this page.
     */
    override fun setupNavigationBar(navigationBar: NavigationBar) {
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.text = getString(R.string.setup_complete_lets_start)
        navigationBar.navigationBarButton.setOnSingleClickListener {
            listener.showFragment(ConnectionsFragment.newInstance(), FragmentModus.REPLACE, addToBackStack = false, "ConnectionsFragment")
        }
    }
}
