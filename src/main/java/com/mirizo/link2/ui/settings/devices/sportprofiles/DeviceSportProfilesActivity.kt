/*
 * Starts from an intent built by newIntent, which carries the device GUID. On first creation it
 * checks the GUID and puts the sport profile list fragment into the container under its TAG.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

/**
 * Hosts the sport profile list of one device (and the add screen on top of it).
 */
class DeviceSportProfilesActivity : FragmentListenerActivity() {
    companion object {
        const val EXTRA_DEVICE_GUID = "deviceGUID"

        fun newIntent(context: Context, deviceGUID: String): Intent {
            val intent = Intent(context, DeviceSportProfilesActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_GUID, deviceGUID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device_sportprofiles)

        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            showDeviceSportProfilesFragment()
        }
    }

    /**
     * Fails fast with a RuntimeException before any fragment is built.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_DEVICE_GUID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_DEVICE_GUID")
        }
    }

    private fun showDeviceSportProfilesFragment() {
        val intent = intent
        validateExtras(intent)

        // validateExtras only checks that the key exists, so the !! still throws when the stored
        // value is null or not a String.
        val deviceGUID = intent.getStringExtra(EXTRA_DEVICE_GUID)!!
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, DeviceSportProfilesFragment.newInstance(deviceGUID), DeviceSportProfilesFragment.TAG)
            .commit()
    }
}
