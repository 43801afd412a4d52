/*
 * Shows the launch splash and then hands off to the right first screen. On Android 12 and later it
 * installs the system splash screen and blocks drawing of the content view until isReady is set. A
 * callback posted on the main-thread handler runs after a delay of 1500 ms on the first app start
 * and no delay otherwise. The callback initializes the app, releases the splash, starts the
 * migration error, setup wizard or live screen, and finishes this activity. onDestroy drops the
 * callback if it has not yet run.
 */
package com.mirizo.link2.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.FcmKeyType
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.migrationerror.MigrationErrorActivity
import com.mirizo.link2.ui.setupwizard.SetupWizardActivity

class SplashActivity: InitialActivity() {
    private lateinit var prefs: Prefs

    /**
     * Read by the pre-draw listener; while false, every draw pass is cancelled so the splash
     * screen stays visible.
     */
    private var isReady :Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    companion object {
        const val TAG = "SplashActivity"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The splash screen library requires this call before super.onCreate, which is why it
            // comes first.
            installSplashScreen()
            val content: View = findViewById(android.R.id.content)
            content.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    // Returning false skips this frame. Once ready, the listener removes itself so
                    // later frames draw normally without re-checking.
                    override fun onPreDraw(): Boolean {
                        // Keep the splash screen on screen until the app is ready
                        return if (isReady) {
                            content.viewTreeObserver.removeOnPreDrawListener(this)
                            true
                        } else false
                    }
                }
            )
        }
        super.onCreate(savedInstanceState)

        // Retrieve the preferences
        prefs = Prefs(this)

        // Setup quick actions
        ShortcutHelper.addShortcuts(applicationContext)

        scheduleSplashScreen()
    }

    override fun onDestroy() {
        // Cancels a routing callback that has not run yet, so a destroyed splash never starts
        // another screen or finishes itself late.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun scheduleSplashScreen() {
        val activity = this
        // Even with a 0 ms delay the work is posted, so it runs after onCreate has returned.
        handler.postDelayed({
            initializeAppAndForegroundService()
            isReady = true
            routeToAppropriatePage()
            activity.finishWithoutAnimation()
        }, getSplashScreenDuration())
    }

    private fun getSplashScreenDuration(): Long {
        var duration: Long = 0

        // The flag is cleared as soon as it is read, so only the very first launch waits 1500 ms,
        // even if that launch is destroyed before the callback runs.
        if (prefs.isFirstAppStart) {
            // Save the information that first start has been done
            prefs.isFirstAppStart = false
            duration = 1500
        }

        return duration
    }

    private fun routeToAppropriatePage() {
        // Start the appropriate activity
        if (!(application as Link2Application).dataRepositoryInitialized) {
            val intent = Intent(this, MigrationErrorActivity::class.java)
            startActivity(intent)
        }
        else if (!prefs.isSetupWizardComplete) {
            // Start the WizardActivity
            val intent = Intent(this, SetupWizardActivity::class.java)
            startActivityWithoutAnimation(intent)
        }
        else {
            // LiveActivity
            // this method keeps the keys of the incoming intent
            showLiveActivity()
        }
    }

    private fun showLiveActivity() {
        val newliveintent = Intent(this, LiveActivity::class.java)
        // put all keys from the intent of the splash activity into the activity
        FcmKeyType.interpretAllKeys(intent).forEach {
            when (val value = it.value) {
                is Boolean -> newliveintent.putExtra(it.key.key, value)
                is String -> newliveintent.putExtra(it.key.key, value)
                is Int -> newliveintent.putExtra(it.key.key, value)
                is Double -> newliveintent.putExtra(it.key.key, value)
                is Float -> newliveintent.putExtra(it.key.key, value)
            }
        }
        startActivityWithoutAnimation(newliveintent)
    }
}
