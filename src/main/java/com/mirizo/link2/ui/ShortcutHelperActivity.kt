/*
 * Turns a launcher shortcut intent built by newIntent into the matching screen. The id is read
 * back, resolved to a ShortcutHelper.Shortcut and forwarded under the same extra. Navigation
 * shortcuts open the live screen; add shortcuts open settings.
 */
package com.mirizo.link2.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.ShortcutHelper
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import kotlin.NoWhenBranchMatchedException

/**
 * ShortcutHelperActivity handles the launcher shortcuts and forwards them to the matching activity.
 */
class ShortcutHelperActivity : InitialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(EXTRA_SHORTCUT)) {
            handleShortcut()
        }
    }

    private fun handleShortcut() {
        // Every shortcut launch is logged to Crashlytics as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(Exception("handleShortcut"))

        // A missing extra falls back to id 3. An id that getById cannot resolve gives null, and
        // nothing is started.
        val shortcutId = intent.getIntExtra(EXTRA_SHORTCUT, 3)
        val shortcut = ShortcutHelper.Shortcut.getById(shortcutId)

        val intent = when (shortcut) {
            null -> null
            ShortcutHelper.Shortcut.NAVIGATE_HOME -> {
                Intent(applicationContext, LiveActivity::class.java)
            }
            ShortcutHelper.Shortcut.NAVIGATE_WORK -> {
                Intent(applicationContext, LiveActivity::class.java)
            }
            ShortcutHelper.Shortcut.ADD_HOME -> {
                Intent(applicationContext, SettingsActivity::class.java)
            }
            ShortcutHelper.Shortcut.ADD_WORK -> {
                Intent(applicationContext, SettingsActivity::class.java)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // The assertion is reached only when intent is non-null, which requires a resolved
        // shortcut.
        intent?.putExtra(EXTRA_SHORTCUT, shortcut!!.id)
        intent?.let { startActivity(it) }
    }

    companion object {
        const val EXTRA_SHORTCUT = "ShortcutItem"

        /**
         * Creates a new intent.
         *
         * @param context the context.
         * @param shortcutId the shortcut id
         * @return the intent.
         */
        fun newIntent(context: Context, shortcutId: Int): Intent {
            val intent = Intent(context, ShortcutHelperActivity::class.java)
            intent.putExtra(EXTRA_SHORTCUT, shortcutId)

            return intent
        }
    }
}
