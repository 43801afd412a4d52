/*
 * Hosts DeviceMenuFragment for a single device, whose GUID arrives as an intent extra set by
 * newIntent. The fragment is added only on first creation, because after a restore the fragment
 * manager brings back the existing one. The companion flag isActive marks whether an instance is
 * between onCreate and onDestroy.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class DeviceMenuActivity: FragmentListenerActivity() {

    companion object {
        const val EXTRA_DEVICE_GUID = "deviceGUID"

        /**
         * One flag for all instances. If two instances exist, destroying one clears it while the
         * other is still running.
         */
        var isActive = false

        fun newIntent(context: Context, deviceGUID: String): Intent {

            val intent = Intent(context, DeviceMenuActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_GUID, deviceGUID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_menu)
        isActive = true

        // A non-null bundle means a restore, so the restored fragment and its state are kept
        // instead of being replaced by a fresh one.
        if (savedInstanceState == null) {
            showDeviceMenuFragment()
        }
    }

    override fun onDestroy() {
        isActive = false
        super.onDestroy()
    }

    /**
     * A missing GUID fails at once with a RuntimeException. An extra that is present but null
     * still reaches the !! below.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_DEVICE_GUID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_DEVICE_GUID")
        }
    }

    private fun showDeviceMenuFragment() {
        validateExtras(intent)
        val deviceGUID = intent.getStringExtra(EXTRA_DEVICE_GUID)!!
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer,
                DeviceMenuFragment.newInstance(deviceGUID),
                "DeviceMenuFragment")
            .commit()
    }
}
