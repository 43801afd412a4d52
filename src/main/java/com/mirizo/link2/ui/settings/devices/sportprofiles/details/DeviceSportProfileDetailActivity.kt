/*
 * Hosts the sport profile detail screen, which needs a profile GUID and an overlay flag in its
 * Intent. On first creation it places the detail fragment in its container. It finishes when the
 * fragment reports that the profile was deleted. When started from the live training screen, it
 * opens and closes with vertical slide transitions instead of the default ones.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.ChangeTemplateFragment

class DeviceSportProfileDetailActivity : FragmentListenerActivity(), DeviceSportProfileDetailFragment.ISportprofileDetailListener, ChangeTemplateFragment.ChangeTemplateFragmentListener {

    /**
     * Overlay instances leave with a downward slide; the flag comes from the launching Intent, so
     * it is fixed for the activity's lifetime.
     */
    override fun finish() {
        if (intent.getBooleanExtra(ARGUMENT_IS_OVERLAY, false)) {
            finishActivityWithSlideTransitionToDown()
        } else {
            super.finish()
        }
    }

    companion object {
        private const val ARGUMENT_SPORTPROFILE_GUID = "sportprofileGUID"
        const val ARGUMENT_IS_OVERLAY = "isOverlay"

        /**
         * Returns a new explicit Intent to call this Activity.
         *
         * @param context The context used to create the Intent.
         * @param sportprofileGUID The guid of the sportprofile.
         * @return The new explicit Intent.
         */
        fun newIntent(context: Context, sportprofileGUID: String): Intent {
            val intent = Intent(context, DeviceSportProfileDetailActivity::class.java)
            intent.putExtra(ARGUMENT_SPORTPROFILE_GUID, sportprofileGUID)
            // The overlay flag is derived from the caller: it is true only when the context is a
            // LiveTrainingActivity, so every other caller gets the normal transitions.
            intent.putExtra(ARGUMENT_IS_OVERLAY, context is LiveTrainingActivity)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sportprofile_detail)

        // Only on first creation; after a configuration change the fragment manager restores the
        // existing fragment, and replacing it here would throw away the restored instance's state.
        if (savedInstanceState == null) {
            validateExtras(intent)

            val sportProfileGUID = intent.getStringExtra(ARGUMENT_SPORTPROFILE_GUID)!!
            showDeviceSportprofilesDetailsFragment(sportProfileGUID, intent.getBooleanExtra(ARGUMENT_IS_OVERLAY, false))
        }

        // Runs on every creation, including recreation, so the entry slide plays again after a
        // rotation.
        if (intent.getBooleanExtra(ARGUMENT_IS_OVERLAY, false)) {
            openActivityWithSlideTransitionToUp()
        }
    }

    /**
     * Fails fast with a RuntimeException when either extra is absent, so a caller that builds its
     * own Intent without newIntent crashes at startup.
     */
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(ARGUMENT_SPORTPROFILE_GUID)) {
            throw RuntimeException("Missing arguments: No value passed for ARGUMENT_SPORTPROFILE_GUID")
        }
        if (!intent.hasExtra(ARGUMENT_IS_OVERLAY)) {
            throw RuntimeException("Missing arguments: No value passed for ARGUMENT_IS_OVERLAY")
        }
    }

    /**
     * Shows the sportprofile detail fragment in the fragment container.
     * @param sportprofileGUID The guid of the sportprofile.
     */
    private fun showDeviceSportprofilesDetailsFragment(sportprofileGUID: String, isOverlay: Boolean) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer, DeviceSportProfileDetailFragment.newInstance(sportprofileGUID, isOverlay),
                "DeviceSportProfileDetailFragment").commit()
    }

    override fun onSportprofileDeleted() {
        finish()
    }

    /**
     * Pops the back-stack entry named ChangeTemplateFragment together with every entry pushed
     * above it.
     */
    override fun onTemplateIdChanged() {
        supportFragmentManager.popBackStack("ChangeTemplateFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
