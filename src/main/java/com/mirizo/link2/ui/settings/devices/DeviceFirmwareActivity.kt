/*
 * Hosts DeviceFirmwareFragment when the activity is first created. It forwards the firmware-update
 * running flag to foregroundService, provided by FragmentListenerActivity. When recreated with
 * saved state, it finishes instead of restoring the fragment.
 */
package com.mirizo.link2.ui.settings.devices

import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class DeviceFirmwareActivity : FragmentListenerActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_device_firmware)

		if (savedInstanceState == null) {
			showDeviceFirmwareFragment()
		} else {
			// on activity recreation we just close activity
			finish()
		}
	}

	private fun showDeviceFirmwareFragment() {
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.fragmentContainer, DeviceFirmwareFragment.newInstance(), "DeviceFirmwareFragment")
			.commit()
	}

	fun setFwUpdateRunning(fwUpdateRunning: Boolean) {
		// If foregroundService is null, nothing is forwarded.
		foregroundService?.setFwUpdateRunning(fwUpdateRunning)
	}
}
