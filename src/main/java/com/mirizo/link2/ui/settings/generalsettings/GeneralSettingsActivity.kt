/*
 * Hosts the general settings screen: on first creation it puts the settings list fragment into the
 * container, and each option fragment reports back through its listener callback so the activity
 * can pop back to the previous screen. It also observes the view model's settings, language and
 * appearance data, logging each change. When the appearance changes on API 31 or later, it stores
 * a new mode and waits for a configuration-changed event on the event bus before applying night
 * mode to its delegate. That subscription lives in a field and is disposed after the first event,
 * on the next appearance change, or in onDestroy.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.custom.Appearance
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import io.reactivex.rxjava3.disposables.Disposable

class GeneralSettingsActivity : FragmentListenerActivity(),
    AltitudeUnitFragment.AltitudeUnitFragmentListener,
    ClockFormatFragment.ClockFormatFragmentListener,
    LanguageFragment.LanguageFragmentListener,
    AppearanceFragment.AppearanceFragmentListener,
    DateFormatFragment.DateFormatFragmentListener,
    HeightUnitFragment.HeightUnitFragmentListener,
    ScaleUnitFragment.ScaleUnitFragmentListener,
    SpeedUnitFragment.SpeedUnitFragmentListener,
    TemperatureUnitFragment.TemperatureUnitFragmentListener,
    WeightUnitFragment.WeightUnitFragmentListener
{
    // Pending one-shot event bus subscription for the API 31+ appearance path; null when none has
    // been made or after onDestroy.
    private var appearanceDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_settings)
        // A restored state already has the fragment in the container, so it is only added on a
        // fresh start.
        if (savedInstanceState == null) {
            showGeneralSettingsFragment()
        }
        val viewModel = ViewModelProvider(this)[GeneralSettingsViewModel::class.java]

        viewModel.getSettings().observe(this) {
            Log.println(Log.INFO, "Setting changed","")
        }
        viewModel.appLanguageLiveData.observe(this) {
            Log.d("BaseActivity", "Language changed: $it")
        }
        viewModel.appAppearanceLiveData.observe(this) {
            Log.d("BaseActivity", "Appearance changed: ${it.matchCode}")
            if (Build.VERSION.SDK_INT >= 31) {
                // Apply the night mode once the resulting configuration change has been reported
                appearanceDisposable?.dispose()
                // Subscribed before the persistent mode is set below, so a configuration-change
                // event published after that call is caught.
                appearanceDisposable = EventBus.publisher
                    .filter { it is Link2Application.ConfigChangedEvent }
                    .map { it as Link2Application.ConfigChangedEvent }
                    .subscribe {
                        // Disposes itself on the first matching event, so night mode is applied
                        // once per appearance change.
                        appearanceDisposable?.dispose()
                        Appearance.setCurrentNightMode(this.delegate, Prefs(this))
                    }
                Appearance.setPersistentModeFromType(Prefs(this).appAppearance)
            } else {
                // Below API 31 the mode is applied directly through the delegate, with no wait for
                // an event.
                Appearance.setModeFromType(Prefs(this).appAppearance, this.delegate)
            }
        }
    }

    // Stops a still-pending subscription from calling into this activity's delegate after
    // destruction.
    override fun onDestroy() {
        appearanceDisposable?.dispose()
        appearanceDisposable = null
        super.onDestroy()
    }

    private fun showGeneralSettingsFragment() {
        // Not added to the back stack, so popBackStack never removes this root fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, GeneralSettingsFragment.newInstance(), "GeneralSettingsFragment").commit()
    }

    // Each option callback pops the top back stack entry to return to the previous screen; with an
    // empty back stack nothing is popped.
    override fun onAltitudeUnitChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onClockFormatChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onLanguageChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onAppearanceChanged() {
        supportFragmentManager.popBackStack()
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
}
