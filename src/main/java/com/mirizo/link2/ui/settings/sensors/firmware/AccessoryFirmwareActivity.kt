/*
 * Hosts the accessory firmware screen: on a fresh start it places the firmware fragment in the
 * layout container, and it passes the update-running flag to the shared foreground service when
 * one exists.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class AccessoryFirmwareActivity: FragmentListenerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accessory_firmware)

        // When recreated from saved state, the activity closes itself instead of restoring the
        // fragment.
        if (savedInstanceState == null) {
            showAccessoryFirmwareFragment()
        } else {
            finish()
        }

    }

    private fun showAccessoryFirmwareFragment() {
        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer, AccessoryFirmwareFragment.newInstance(),
            AccessoryFirmwareFragment::class.java.simpleName
        ).commit()
    }

    fun setFwUpdateRunning(fwUpdateRunning:Boolean) {
        BaseActivity.foregroundService?.setFwUpdateRunning(fwUpdateRunning)
    }

}
