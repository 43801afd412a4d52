/*
 * Shows the totals screen for one device, whose GUID arrives as a string intent extra. Callers
 * build the launching intent with newIntent. onCreate inflates the layout and, on first creation
 * only, checks the extra and puts a DeviceTotalsFragment for that GUID into the fragment
 * container.
 */
package com.mirizo.link2.ui.settings.devices.totals

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class DeviceTotalsActivity : FragmentListenerActivity() {
    companion object {
        const val EXTRA_DEVICE_GUID = "deviceGUID"

        fun newIntent(context: Context, deviceGUID: String): Intent {
            val intent = Intent(context, DeviceTotalsActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_GUID, deviceGUID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device_totals)

        // After recreation the fragment manager restores the existing fragment, so a fresh one is
        // only created when there is no saved state.
        if (savedInstanceState == null) {
            showDeviceTotalsFragment()
        }
    }

    /**
     * Fails fast with an exception when the activity was started without the GUID extra, for
     * example by an intent not built through newIntent.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_DEVICE_GUID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_DEVICE_GUID")
        }
    }

    private fun showDeviceTotalsFragment() {
        val intent = intent
        validateExtras(intent)

        val deviceGUID = intent.getStringExtra(EXTRA_DEVICE_GUID)!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, DeviceTotalsFragment.newInstance(deviceGUID), "DeviceTotalsFragment")
            .commit()
    }
}
