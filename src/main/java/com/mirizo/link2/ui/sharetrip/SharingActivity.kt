/*
 * Hosts the trip sharing screen. It is started with a trip id extra, shows the sharing overview
 * fragment for that trip, and is registered with the Health Connect manager from onCreate until
 * onDestroy. The fragment calls back through the listener methods, which close the screen, and
 * onFinished first hands a non-null URL to an ACTION_SEND intent.
 */
package com.mirizo.link2.ui.sharetrip

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class SharingActivity : FragmentListenerActivity(), SharingOverviewFragment.SharingListener {

    companion object {
        const val EXTRA_TRIP_ID = "tripId"

        /**
         * Builds the launch intent; the id extra is required, because showSharingFragment throws
         * when it is missing.
         */
        fun newIntent(context: Context, tripId: Long): Intent {
            return Intent(context, SharingActivity::class.java).apply {
                putExtra(EXTRA_TRIP_ID, tripId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sharing)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment and its state, which a new replace would throw away.
        if (savedInstanceState == null) {
            showSharingFragment()
        }
        openActivityWithSlideTransitionToUp()
        HealthConnectManager.setActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        HealthConnectManager.unregisterActivity()
    }

    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_TRIP_ID)) throw RuntimeException("Missing arguments: No value passed for EXTRA_TRIP_ID")
    }

    private fun showSharingFragment() {
        validateExtras(intent)
        // The 0L default is never used, since validateExtras has already thrown when the extra is
        // absent.
        val tripId: Long = intent.getLongExtra(EXTRA_TRIP_ID, 0L)
        val fragment: Fragment = SharingOverviewFragment.newInstance(tripId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, "SharingOverviewFragment")
            .commit()
    }

    override fun onTrainingStatus(trainingEventId: SigmaEventProfile.TrainingEventID) {
        finishActivityWithSlideTransitionToDown()
    }

    override fun onFinished(url: String?) {
        // A null url skips the send intent; in both cases the activity then finishes with the
        // slide-down transition.
        if (url != null) {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
            startActivity(sendIntent)
        }
        finishActivityWithSlideTransitionToDown()
    }
}
