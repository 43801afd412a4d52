/*
 * Hosts AccessoryMenuFragment for one accessory, identified by the GUID string that newIntent puts
 * in the launching intent. On a fresh start it checks that the extra is present and places the
 * fragment in fragmentContainer; after recreation, the fragment manager restores the existing
 * fragment instead. The shared isActive flag is true between onCreate and onDestroy, so other code
 * can check whether an instance is running.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class AccessoryMenuActivity : FragmentListenerActivity()
{
    companion object
    {
        const val EXTRA_ACCESSORY_GUID = "accessoryGUID"

        var isActive = false

        fun newIntent(context: Context, deviceGUID: String): Intent
        {
            val intent = Intent(context, AccessoryMenuActivity::class.java)
            intent.putExtra(EXTRA_ACCESSORY_GUID, deviceGUID)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_accessory_menu)

        isActive = true

        // Skipping this step on recreation avoids adding a second fragment on top of the restored
        // one.
        if (savedInstanceState == null)
            showAccessoryMenuFragment()
    }

    override fun onDestroy()
    {
        isActive = false

        super.onDestroy()
    }

    private fun validateExtras(intent: Intent)
    {
        if (!intent.hasExtra(EXTRA_ACCESSORY_GUID))
            throw RuntimeException("Missing arguments: No value passed for EXTRA_ACCESSORY_GUID")
    }

    private fun showAccessoryMenuFragment() {
        validateExtras(intent)

        val deviceGUID = intent.getStringExtra(EXTRA_ACCESSORY_GUID)

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainer,
                AccessoryMenuFragment.newInstance(deviceGUID!!),
                "AccessoryMenuFragment"
            )
            .commit()
    }
}
