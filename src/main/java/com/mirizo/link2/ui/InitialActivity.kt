/*
 * Reapplies the stored light or dark choice on systems older than Android 12, inside the base
 * onCreate that each subclass calls first.
 */
package com.mirizo.link2.ui

import android.os.Build
import android.os.Bundle
import android.util.Log
import com.mirizo.core.type.AppearanceType
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.Appearance

/**
 * Base activity that applies the stored app appearance on devices below Android 12.
 */
open class InitialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val prefs = Prefs(this)
            val type = prefs.appAppearance
            // Applies only on a fresh launch, and only when a fixed choice differs from the system
            // mode. An instance recreated from saved state is left alone.
            if (savedInstanceState == null
                && type != AppearanceType.SYSTEM
                && Appearance.getMode(type) != Appearance.getSystemMode()
            ) {
                Log.d("SplashActivity", "onCreate: setAppearance, ${Appearance.getMode(type)}, ${Appearance.getSystemMode()}")
                Appearance.setModeFromType(type, delegate)
            }
        }
    }
}
