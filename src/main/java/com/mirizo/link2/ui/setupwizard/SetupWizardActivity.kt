/*
 * Runs the first-run setup flow in a single fragment container, and on a fresh start the first
 * page is PrivacyPolicyFragment. Each settings or portal fragment reports a finished choice
 * through its listener interface, and the activity mostly answers by popping the back stack to
 * reveal the screen underneath. Whether the navigation bar shows depends on whether the fragment
 * just attached or now on top is a NavigationBarFragment. Login results that arrive while the
 * activity is not resumed wait in lastLoggedIn until onResume replays them. onCompletePressed ends
 * the flow by persisting completion and starting sync and the statistics upload, then hands over
 * to LiveActivity.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.IBindForegroundService
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.custom.Appearance
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.SlideRightToLeftThenFadeoutAnimationModel
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.connections.ConnectionsFragment
import com.mirizo.link2.ui.settings.connections.HealthConnectFragment
import com.mirizo.link2.ui.settings.connections.KomootFragment
import com.mirizo.link2.ui.settings.connections.OAuth
import com.mirizo.link2.ui.settings.connections.PortalInfoFragment
import com.mirizo.link2.ui.settings.connections.SamsungHealthFragment
import com.mirizo.link2.ui.settings.connections.SigmaCloudFragment
import com.mirizo.link2.ui.settings.connections.SigmaCloudSyncDurationHintFragment
import com.mirizo.link2.ui.settings.connections.StravaFragment
import com.mirizo.link2.ui.settings.connections.TrainingPeaksFragment
import com.mirizo.link2.ui.settings.generalsettings.AltitudeUnitFragment
import com.mirizo.link2.ui.settings.generalsettings.AppearanceFragment
import com.mirizo.link2.ui.settings.generalsettings.ClockFormatFragment
import com.mirizo.link2.ui.settings.generalsettings.DateFormatFragment
import com.mirizo.link2.ui.settings.generalsettings.HeightUnitFragment
import com.mirizo.link2.ui.settings.generalsettings.LanguageFragment
import com.mirizo.link2.ui.settings.generalsettings.ScaleUnitFragment
import com.mirizo.link2.ui.settings.generalsettings.SpeedUnitFragment
import com.mirizo.link2.ui.settings.generalsettings.TemperatureUnitFragment
import com.mirizo.link2.ui.settings.generalsettings.WeightUnitFragment
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyFragment
import com.mirizo.link2.ui.settings.user.GenderFragment
import com.mirizo.link2.ui.settings.user.HrMaxOptionFragment
import io.reactivex.rxjava3.disposables.Disposable

class SetupWizardActivity :
    FragmentListenerActivity(),
    IBindForegroundService,
    NavigationFragmentListener,
    FragmentOnAttachListener,
    SetupCompleteListener,
    FragmentManager.OnBackStackChangedListener,
    AltitudeUnitFragment.AltitudeUnitFragmentListener,
    ClockFormatFragment.ClockFormatFragmentListener,
    LanguageFragment.LanguageFragmentListener,
    AppearanceFragment.AppearanceFragmentListener,
    DateFormatFragment.DateFormatFragmentListener,
    HeightUnitFragment.HeightUnitFragmentListener,
    ScaleUnitFragment.ScaleUnitFragmentListener,
    SpeedUnitFragment.SpeedUnitFragmentListener,
    TemperatureUnitFragment.TemperatureUnitFragmentListener,
    WeightUnitFragment.WeightUnitFragmentListener,
    GenderFragment.GenderFragmentListener,
    HrMaxOptionFragment.HrMaxOptionFragmentListener,
    ConnectionsFragment.ILoginListener,
    KomootFragment.KomootFragmentListener,
    SigmaCloudFragment.SigmaCloudFragmentListener,
    StravaFragment.StravaFragmentListener,
    TrainingPeaksFragment.TrainingPeaksFragmentListener,
    SamsungHealthFragment.SamsungHealthFragmentListener,
    HealthConnectFragment.HealthConnectFragmentListener {


    /**
     * Both views stay null until setupUi runs, and every use goes through a safe call, so an
     * update that arrives earlier leaves the bar untouched.
     */
    private var navigationBar: NavigationBar? = null
    private var navigationBarShadow: View? = null
    /**
     * Holds a subscription waiting for the next configuration-change event after an appearance
     * change. It is disposed when the event fires, when a newer change replaces it, or in
     * onDestroy.
     */
    private var appearanceDisposable: Disposable? = null
    /**
     * This is true only between onResume and the next onPause or onStop. showFragmentAfterLoggedIn
     * checks it so that no fragment is shown while the activity is in the background.
     */
    var resumed = false
    /**
     * Holds at most one pending login, so a second result arriving while paused overwrites the
     * first.
     */
    var lastLoggedIn: OAuth? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_wizard)

        // On recreation the FragmentManager restores its own fragments, so adding here again would
        // stack a second privacy policy page.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, PrivacyPolicyFragment.newInstance())
                .commit()
        }

        // Registration is paired with unregisterActivity in onDestroy.
        HealthConnectManager.setActivity(this)
        openActivityWithoutAnimation()
        // commit() above is asynchronous, so the attach listener registered here still sees the
        // initial fragment attach.
        supportFragmentManager.addFragmentOnAttachListener(this)
        supportFragmentManager.addOnBackStackChangedListener(this)
        setupUi()
    }

    private fun setupUi(){
        navigationBarShadow = findViewById(R.id.navigation_bar_shadow)
        navigationBar = findViewById(R.id.navigationBar)
    }

    override fun onDestroy() {
        // Everything registered in onCreate is undone here, so neither the fragment manager, the
        // event bus nor HealthConnectManager keeps a reference to the destroyed activity.
        appearanceDisposable?.dispose()
        supportFragmentManager.removeOnBackStackChangedListener(this)
        supportFragmentManager.removeFragmentOnAttachListener(this)
        HealthConnectManager.unregisterActivity()
        super.onDestroy()
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        // Every wizard page has its back arrow hidden, because stepping back is driven by the
        // listener callbacks below.
        if (fragment is NavigationBarFragment) {
            fragment.showBackNavigation = false
            updateNavigationBar(fragment)
        }
        super.onAttachFragment(fragmentManager, fragment)

    }

    override fun onPause() {
        Log.d("BaseActivity", "onPause")

        resumed = false
        super.onPause()
    }

    override fun onStop() {
        Log.d("BaseActivity", "onStop")

        resumed = false
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        Log.d("BaseActivity", "onResume")

        resumed = true
        lastLoggedIn?.let {
            showFragmentAfterLoggedIn(it)
            lastLoggedIn = null
        }
    }

    /**
     * This runs after every push and pop. For example, after a unit picker is popped, the bar
     * follows the fragment that is exposed again.
     */
    override fun onBackStackChanged() {
        updateNavigationBar(supportFragmentManager.findFragmentById(R.id.fragmentContainer))
    }

    /**
     * A NavigationBarFragment gets a visible bar and shadow. For any other fragment, or an empty
     * container (null), the bar becomes GONE and frees its space, while the shadow becomes only
     * INVISIBLE and keeps its space.
     */
    private fun updateNavigationBar(fragment: Fragment?) {
        navigationBar?.let { navBar ->
            navBar.visibility = if (fragment is NavigationBarFragment) {
                navigationBarShadow?.visibility = View.VISIBLE
                View.VISIBLE
            } else {
                navigationBarShadow?.visibility = View.INVISIBLE
                View.GONE
            }
        }
    }

    private fun showMainActivity() {
        val intent = Intent(this, LiveActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The main button is reset to visible each time a page view is created, so a page that hid it
     * does not leave it hidden for the next page. The page may then change it again in
     * setupNavigationBar.
     */
    override fun onFragmentViewCreated(fragment: NavigationFragment?) {
        navigationBar?.let { bar ->
            bar.navigationBarButton.visibility = View.VISIBLE
            fragment?.setupNavigationBar(bar)
        }
    }

    /**
     * The order matters: the completion flag is written first, then sync and the statistics upload
     * start, and showMainActivity finishes this activity last.
     */
    override fun onCompletePressed() {
        Prefs(this).isSetupWizardComplete = true

        DeviceSyncHandler.startSync()
        (application.applicationContext as Link2Application).promotionManager.uploadStatistics()

        showMainActivity()
    }

    /**
     * Each choice callback below, and each logout callback after it, pops one entry so the user
     * returns to the screen that opened that page.
     */
    override fun onAltitudeUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onClockFormatChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onLanguageChanged() {
        supportFragmentManager.popBackStack()
    }

    /**
     * On API 31 (S) and later, the new mode is stored persistently and the night mode is applied
     * to the delegate only when the resulting ConfigChangedEvent arrives. Older versions apply it
     * directly through the delegate.
     */
    override fun onAppearanceChanged() {
        supportFragmentManager.popBackStack()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // apply the night mode once, after the resulting configuration change has arrived
            appearanceDisposable?.dispose()
            // The subscription is in place before setPersistentModeFromType runs, so an event
            // published as a result of that call is not missed.
            appearanceDisposable = EventBus.publisher.filter { it is Link2Application.ConfigChangedEvent }
                .map { it as Link2Application.ConfigChangedEvent }
                .subscribe {
                    appearanceDisposable?.dispose()
                    Appearance.setCurrentNightMode(delegate, Prefs(this))
                }

            Appearance.setPersistentModeFromType(Prefs(this).appAppearance)
        } else {
            Appearance.setModeFromType(Prefs(this).appAppearance, delegate)
        }
    }

    override fun onDateFormatChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onHeightUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onScaleUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onSpeedUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onTemperatureUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onWeightUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onGenderChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onHrMaxOptionChanged() {
        supportFragmentManager.popBackStack()
    }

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

    /**
     * The page is added on top, not replaced, so popping it reveals the connections list again.
     */
    override fun showPortalInfoFragment(oAuth: OAuth) {
        showFragment(PortalInfoFragment.newInstance(oAuth), FragmentModus.ADD, tag = "IPortalInfoFragmentListener", animationModel = SlideRightToLeftAnimationModel)
    }

    /**
     * When the activity is not resumed, the result is stored and onResume calls this again.
     * Example: a Strava login finishes while paused, so lastLoggedIn becomes STRAVA; onResume then
     * shows StravaFragment and clears the field.
     */
    override fun showFragmentAfterLoggedIn(oAuth: OAuth) {
        if (!resumed) {
            lastLoggedIn = oAuth
        } else {
            when (oAuth) {
                OAuth.SIGMA_CLOUD -> {
                    showFragment(SigmaCloudFragment.newInstance(), FragmentModus.ADD, tag = "SigmaCloudFragment", animationModel = SlideRightToLeftAnimationModel)
                }
                OAuth.KOMOOT -> {
                    showFragment(KomootFragment.newInstance(), FragmentModus.ADD, tag = "KomootFragment", animationModel = SlideRightToLeftAnimationModel)
                }
                OAuth.STRAVA -> {
                    showFragment(StravaFragment.newInstance(), FragmentModus.ADD, tag = "StravaFragment", animationModel = SlideRightToLeftAnimationModel)
                }
                OAuth.TRAININGPEAKS -> {
                    showFragment(TrainingPeaksFragment.newInstance(), FragmentModus.ADD, tag = "TrainingPeaksFragment", animationModel = SlideRightToLeftAnimationModel)
                }
                OAuth.SAMSUNG_HEALTH -> {
                    showFragment(SamsungHealthFragment.newInstance(), FragmentModus.ADD, tag = "SamsungHealthFragment", animationModel = SlideRightToLeftAnimationModel)
                }
                OAuth.GOOGLE_HEALTH_CONNECT -> {
                    showFragment(HealthConnectFragment.newInstance(), FragmentModus.ADD, tag = "HealthConnectFragment", animationModel = SlideRightToLeftAnimationModel)
                }
            }

            // The sync-duration hint appears only the first time. The flag is cleared before the
            // hint is shown, and the hint is added after SigmaCloudFragment so it sits on top of
            // it.
            if (oAuth == OAuth.SIGMA_CLOUD) {
                val prefs = Prefs(this)
                if (prefs.showCloudSyncHint) {
                    prefs.showCloudSyncHint = false
                    showFragment(SigmaCloudSyncDurationHintFragment(), FragmentModus.ADD, tag = "SigmaCloudSyncDurationHintFragment", animationModel = SlideRightToLeftThenFadeoutAnimationModel)
                }
            }
        }
    }
}
