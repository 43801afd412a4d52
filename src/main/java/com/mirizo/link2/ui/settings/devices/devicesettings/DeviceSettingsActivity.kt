/*
 * Hosts the device settings screen. newIntent puts the device GUID into the launching Intent. On
 * first creation the activity checks that extra and places a DeviceSettingsFragment for that GUID
 * into the fragment container. On recreation the extra is not read again, because the fragment
 * manager restores the existing fragment.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class DeviceSettingsActivity : FragmentListenerActivity() {

    companion object {
        const val EXTRA_DEVICE_GUID = "deviceGUID"
        var isActive = false

        fun newIntent(context: Context, deviceGUID: String): Intent {
            val intent = Intent(context, DeviceSettingsActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_GUID, deviceGUID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings)
        // When state is being restored, this step is skipped, because the fragment manager has
        // already re-added the earlier fragment. Replacing it again would swap in a fresh
        // instance.
        if (savedInstanceState == null) {
            showDeviceSettingsFragment()
        }
    }

    // Extra value must be provided when starting activity, throw exception if extra does not exist
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_DEVICE_GUID)) throw RuntimeException("Missing arguments: No value passed for EXTRA_DEVICE_GUID")
    }

    private fun showDeviceSettingsFragment() {
        val intent = intent
        validateExtras(intent)
        val deviceGuid = intent.getStringExtra(EXTRA_DEVICE_GUID)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer,
                        DeviceSettingsFragment.newInstance(deviceGuid!!),
                        "SettingsFragment")
                .commit()
    }
}
