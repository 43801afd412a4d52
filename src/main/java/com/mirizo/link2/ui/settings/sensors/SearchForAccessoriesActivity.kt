/*
 * Hosts the accessory search flow. On a fresh start it begins the manual BLE connection process
 * and reads an optional reconnect GUID and accessory type id from the launching intent. It then
 * removes those extras and puts SearchForAccessoriesFragment into the container. The activity also
 * listens for fragment attachment, so each NavigationBarFragment it sees gets back navigation
 * switched on. It unregisters that listener in onDestroy.
 */
package com.mirizo.link2.ui.settings.sensors

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment

class SearchForAccessoriesActivity : FragmentListenerActivity(), FragmentOnAttachListener {
    companion object {
        const val RECONNECT_ACCESSORY_GUID = "reconnectAccessoryGUID"
        const val RECONNECT_ACCESSORY_TYPE_ID = "reconnectAccessoryTypeId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before this activity adds its own fragment, so the initial search fragment
        // passes through onAttachFragment.
        supportFragmentManager.addFragmentOnAttachListener(this)

        setContentView(R.layout.activity_pair_accessory)

        // After recreation the fragment manager restores the existing fragment, so this avoids
        // adding it twice and restarting the connection process.
        if (savedInstanceState == null) {
            showSearchForAccessoryFragment()
        }
    }

    override fun onDestroy() {
        supportFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroy()
    }

    override fun onAttachFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment
    ) {
        // Back navigation is enabled at attach time; a fragment can still change it later in its
        // own lifecycle.
        if (fragment is NavigationBarFragment) {
            fragment.setShowBackNavigation(true)
        }
        super.onAttachFragment(fragmentManager, fragment)
    }

    private fun showSearchForAccessoryFragment() {
        ForegroundServiceBleHandler.startManualConnectionProcess()

        val reconnectGuid = intent.getStringExtra(RECONNECT_ACCESSORY_GUID)
        val reconnectAccessoryTypeIdInt = intent.getIntExtra(RECONNECT_ACCESSORY_TYPE_ID, -1)
        // -1 is the default for a missing extra and becomes null, so no type id reaches the
        // fragment as null rather than -1.
        val reconnectAccessoryTypeId = if (reconnectAccessoryTypeIdInt == -1) null else reconnectAccessoryTypeIdInt

        // after the values are read, remove them from the intent
        intent.removeExtra(RECONNECT_ACCESSORY_GUID)
        intent.removeExtra(RECONNECT_ACCESSORY_TYPE_ID)

        // replace swaps out whatever occupies the container, with the tag allowing later lookup.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                SearchForAccessoriesFragment.newInstance(reconnectGuid, reconnectAccessoryTypeId),
                "SearchForAccessoriesFragment",
            )
            .commit()
    }
}
