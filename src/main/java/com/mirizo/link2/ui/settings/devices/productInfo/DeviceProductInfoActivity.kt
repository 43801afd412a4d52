/*
 * Hosts the device product info screens: it reads the device GUID from the launching intent and
 * puts a DeviceProductInfoFragment for that device into the fragment container. Callers should
 * build the intent with newIntent so the GUID extra is present.
 */
package com.mirizo.link2.ui.settings.devices.productInfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityDeviceProductInfoBinding
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class DeviceProductInfoActivity : FragmentListenerActivity() {
    private lateinit var binding: ActivityDeviceProductInfoBinding

    companion object {
        const val EXTRA_DEVICE_GUID = "deviceGUID"
        fun newIntent(context: Context, deviceGuid: String) = Intent(context, DeviceProductInfoActivity::class.java)
            .putExtra(EXTRA_DEVICE_GUID, deviceGuid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceProductInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showProductInfoFragment()
        }
    }

    private fun showProductInfoFragment() {
        validateExtras(intent)
        val deviceGuid = intent.getStringExtra(EXTRA_DEVICE_GUID)!!
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, DeviceProductInfoFragment.newInstance(deviceGuid), "DeviceProductInfoFragment")
            .commit()
    }

    /**
     * Throws when the GUID extra is absent, so the !! above is reached only with the key present.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_DEVICE_GUID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_DEVICE_GUID")
        }
    }
}
