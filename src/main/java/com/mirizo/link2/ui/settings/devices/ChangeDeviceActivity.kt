/*
 * Hosts the change-device screen. onCreate sets the layout and, on a fresh start only, places a
 * ChangeDeviceFragment in the container.
 */
package com.mirizo.link2.ui.settings.devices

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class ChangeDeviceActivity : FragmentListenerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_device)

        // After recreation the fragment manager restores the existing fragment, and another
        // replace would create a second one.
        if (savedInstanceState == null) {
            showChangeDeviceFragment()
        }
    }

    private fun showChangeDeviceFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, ChangeDeviceFragment.newInstance(), "ChangeDeviceFragment")
            .commit()
    }

}
