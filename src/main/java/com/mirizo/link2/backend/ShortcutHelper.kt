/*
 * Publishes two launcher shortcuts, one for home and one for work. Each either navigates to the
 * stored address or offers to add it. The shortcut's numeric id travels in the intent to
 * ShortcutHelperActivity, and getById turns such a number back into the enum.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.mirizo.link2.R
import com.mirizo.link2.ui.ShortcutHelperActivity

/**
 * Launcher shortcuts for the home and work addresses: "navigate" when the address is set,
 * "add" otherwise.
 */
object ShortcutHelper {

    enum class Shortcut(val id: Int) {
        NAVIGATE_HOME(0),
        NAVIGATE_WORK(1),
        ADD_HOME(2),
        ADD_WORK(3);

        companion object {
            fun getById(id: Int): Shortcut? {
                // Returns null for a number that no entry carries.
                return entries.find { it.id == id }
            }
        }
    }

    /**
     * Each call replaces the whole set of dynamic shortcuts with these two. It must run again
     * after either address changes, so that the label switches between navigate and add.
     */
    fun addShortcuts(context: Context) {
        val prefs = Prefs(context)
        // A null or empty address counts as unset.
        val home = if (prefs.userHomeAddress.isNullOrEmpty()) Shortcut.ADD_HOME else Shortcut.NAVIGATE_HOME
        val work = if (prefs.userWorkAddress.isNullOrEmpty()) Shortcut.ADD_WORK else Shortcut.NAVIGATE_WORK
        val shortcuts = listOf(
            buildShortcut(context, home, R.drawable.ic_user_address_home_red),
            buildShortcut(context, work, R.drawable.ic_user_address_work_red)
        )
        ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
    }

    private fun buildShortcut(context: Context, shortcut: Shortcut, iconId: Int): ShortcutInfoCompat {
        val label = context.getString(
            when (shortcut) {
                Shortcut.NAVIGATE_HOME -> R.string.routing_quick_action_navigate_home
                Shortcut.NAVIGATE_WORK -> R.string.routing_quick_action_navigate_work
                Shortcut.ADD_HOME -> R.string.routing_quick_action_add_home
                Shortcut.ADD_WORK -> R.string.routing_quick_action_add_work
            }
        )
        val intent = ShortcutHelperActivity.newIntent(context, shortcut.id)
            .setAction(Intent.ACTION_VIEW)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The shortcut id is the enum name, so the navigate and add shortcuts for the same place
        // have different ids.
        return ShortcutInfoCompat.Builder(context, shortcut.name)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, iconId))
            .setIntent(intent)
            .build()
    }
}
