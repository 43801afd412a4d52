/*
 * Maps the app's AppearanceType setting (LIGHT, DARK, SYSTEM) to night-mode constants and applies
 * them, either persistently through the system UiModeManager or for the running process through
 * AppCompatDelegate. setCurrentNightMode reads the stored preference from Prefs and resolves
 * SYSTEM to a concrete type when the UiModeManager reports a fixed night mode. It then passes the
 * result to setModeFromType. Every method except getMode dereferences Link2Application.appContext
 * with !!, so it must be set before they are called.
 */
package com.mirizo.link2.ui.custom

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.mirizo.core.type.AppearanceType
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs

object Appearance {

    /** Immediate persistent storage. Creates new Activity incl. resources. */
    fun setPersistentModeFromType(appearanceType: AppearanceType)
    {
        val mode = when (appearanceType) {
            AppearanceType.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppearanceType.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            // SYSTEM uses UiModeManager's auto constant, because the value goes to
            // setApplicationNightMode, which takes UiModeManager modes and not AppCompatDelegate
            // ones.
            AppearanceType.SYSTEM -> UiModeManager.MODE_NIGHT_AUTO
        }
        (Link2Application.appContext!!.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).let { uiModeManager ->
            uiModeManager.setApplicationNightMode(mode)
        }
    }

    @Deprecated("deprecated mit Version S")
    fun getSystemMode(): Int {
        // Masking keeps only the night bits of uiMode; a null configuration or an undefined night
        // value falls through to FOLLOW_SYSTEM.
        return when (Link2Application.appContext!!.resources?.configuration?.uiMode?.and(
            Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> AppCompatDelegate.MODE_NIGHT_YES
            Configuration.UI_MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    fun getMode(appearanceType: AppearanceType): Int {
        return when (appearanceType) {
            AppearanceType.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppearanceType.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            AppearanceType.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    fun setModeFromType(value: AppearanceType, delegate: AppCompatDelegate) {
        AppCompatDelegate.setDefaultNightMode(
            getMode(value)
        )
        // setDefaultNightMode only changes the process-wide default; applyDayNight makes this
        // delegate apply it now.
        delegate.applyDayNight()
    }

    @Suppress("DEPRECATION")
    fun setCurrentNightMode(delegate: AppCompatDelegate, prefs: Prefs) {

        (Link2Application.appContext!!.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).let { uiModeManager ->
            val appearanceType = if (prefs.appAppearance == AppearanceType.SYSTEM) {
                // A stored SYSTEM preference is narrowed by the manager's current mode. For
                // example, MODE_NIGHT_YES becomes DARK, so FOLLOW_SYSTEM is used only for auto or
                // other modes.
                when (uiModeManager.nightMode) {
                    UiModeManager.MODE_NIGHT_YES -> AppearanceType.DARK
                    UiModeManager.MODE_NIGHT_NO -> AppearanceType.LIGHT
                    else -> AppearanceType.SYSTEM
                }
            } else {
                prefs.appAppearance
            }
            setModeFromType(appearanceType, delegate)
        }
    }
}
