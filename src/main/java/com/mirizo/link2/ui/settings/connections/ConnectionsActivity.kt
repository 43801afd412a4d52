/*
 * Hosts the connections settings screen. It places the list fragment in a container and handles
 * callbacks from that list and from each portal fragment. A login result opens the matching
 * portal's fragment on top of the list, and each portal's logout callback pops the back stack.
 * Fragment transactions are not started while the activity is paused or stopped. A login that
 * arrives then is kept in lastLoggedIn and replayed in onResume. HealthConnectManager is given
 * this activity in onCreate and released in onDestroy.
 */
package com.mirizo.link2.ui.settings.connections

import android.os.Bundle
import android.util.Log
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.SlideRightToLeftThenFadeoutAnimationModel

class ConnectionsActivity : FragmentListenerActivity(),
    ConnectionsFragment.ILoginListener,
    KomootFragment.KomootFragmentListener,
    SigmaCloudFragment.SigmaCloudFragmentListener,
    StravaFragment.StravaFragmentListener,
    TrainingPeaksFragment.TrainingPeaksFragmentListener,
    SamsungHealthFragment.SamsungHealthFragmentListener,
    HealthConnectFragment.HealthConnectFragmentListener{

    /**
     * Holds a login that arrived while the activity was not resumed, until onResume shows it and
     * clears it; a later deferred login overwrites an earlier one.
     */
    private var lastLoggedIn: OAuth? = null
    /**
     * True only between onResume and the next onPause or onStop; it starts false, so logins before
     * the first resume are deferred.
     */
    private var resumed = false

    // -------------------------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connections)

        // On recreation the fragment manager restores the existing fragments, so the list is added
        // only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            showConnectionsFragment()
        }

        // Registered here and unregistered in onDestroy; keep the two calls paired.
        HealthConnectManager.setActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        HealthConnectManager.unregisterActivity()
    }

    // -------------------------------------------------------------------------------------------
    // Fragment Navigation
    // -------------------------------------------------------------------------------------------

    private fun showConnectionsFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer,
                ConnectionsFragment.newInstance(),
                "ConnectionsFragment"
            ).commit()
    }

    // -------------------------------------------------------------------------------------------
    // Login Listener (ConnectionsFragment.ILoginListener)
    // -------------------------------------------------------------------------------------------

    override fun showFragmentAfterLoggedIn(oAuth: OAuth) {
        // Example: a login callback during onPause stores oAuth here; onResume later calls this
        // method again with resumed true, and the portal fragment is shown then.
        if (!resumed) {
            lastLoggedIn = oAuth
        } else {
            when (oAuth) {
                OAuth.SIGMA_CLOUD -> showFragment(
                    SigmaCloudFragment.newInstance(), FragmentModus.ADD,
                    tag = "SigmaCloudFragment", animationModel = SlideRightToLeftAnimationModel
                )
                OAuth.KOMOOT -> showFragment(
                    KomootFragment.newInstance(), FragmentModus.ADD,
                    tag = "KomootFragment", animationModel = SlideRightToLeftAnimationModel
                )
                OAuth.STRAVA -> showFragment(
                    StravaFragment.newInstance(), FragmentModus.ADD,
                    tag = "StravaFragment", animationModel = SlideRightToLeftAnimationModel
                )
                OAuth.TRAININGPEAKS -> showFragment(
                    TrainingPeaksFragment.newInstance(), FragmentModus.ADD,
                    tag = "TrainingPeaksFragment", animationModel = SlideRightToLeftAnimationModel
                )
                OAuth.SAMSUNG_HEALTH -> showFragment(
                    SamsungHealthFragment.newInstance(), FragmentModus.ADD,
                    tag = "SamsungHealthFragment", animationModel = SlideRightToLeftAnimationModel
                )
                OAuth.GOOGLE_HEALTH_CONNECT -> showFragment(
                    HealthConnectFragment.newInstance(), FragmentModus.ADD,
                    tag = "HealthConnectFragment", animationModel = SlideRightToLeftAnimationModel
                )
            }

            // The Sigma Cloud hint is added after the portal fragment so it sits on top of it, and
            // the preference is cleared before showing so it appears at most once.
            if(oAuth == OAuth.SIGMA_CLOUD){
                val prefs = Prefs(this)
                if(prefs.showCloudSyncHint){
                    prefs.showCloudSyncHint = false
                    showFragment(
                        SigmaCloudSyncDurationHintFragment(), FragmentModus.ADD,
                        tag = "SigmaCloudSyncDurationHintFragment",
                        animationModel = SlideRightToLeftThenFadeoutAnimationModel
                    )
                }
            }
        }
    }

    override fun showPortalInfoFragment(oAuth: OAuth) {
        // findFragmentById returns the most recently added fragment in the container, so the info
        // screen opens only while the list is on top and is ignored otherwise.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (currentFragment is ConnectionsFragment) {
            showFragment(
                PortalInfoFragment.newInstance(oAuth), FragmentModus.ADD,
                tag = "IPortalInfoFragmentListener", animationModel = SlideRightToLeftAnimationModel
            )
        }
    }

    /**
     * All six logout callbacks do the same thing: popBackStack removes the top back stack entry
     * asynchronously, on the fragment manager's next pass.
     */
    override fun onKomootLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    override fun onSigmaCloudLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    override fun onStravaLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    override fun onTrainingPeaksLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    override fun onSamsungHealthLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    override fun onHealthConnectLoggedOut() {
        supportFragmentManager.popBackStack()
    }

    // -------------------------------------------------------------------------------------------
    // Activity Lifecycle
    // -------------------------------------------------------------------------------------------

    override fun onPause() {
        Log.d("ConnectionsActivity", "onPause")
        // Cleared before super so any login delivered from now on is deferred.
        resumed = false
        super.onPause()
    }

    override fun onStop() {
        Log.d("ConnectionsActivity", "onStop")
        // Cleared in onStop too, so the flag stays false in every non-resumed state.
        resumed = false
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        Log.d("ConnectionsActivity", "onResume")
        // Set after super.onResume so the replay below runs when fragment transactions are allowed
        // again.
        resumed = true

        // With resumed now true, replaying the deferred login shows the fragment instead of
        // storing it again.
        lastLoggedIn?.let { lastOAuth ->
            showFragmentAfterLoggedIn(lastOAuth)
            // Cleared after the call so a later resume does not open the same portal a second
            // time.
            lastLoggedIn = null
        }
    }
}
