/*
 * Hosts the settings screen as one tab of a bottom navigation bar that it shares with the live,
 * trips, statistics and routes screens. onCreate adds SettingsFragment only on a first launch and
 * marks the fifth menu entry as checked. When the activity is started through the shortcut intent,
 * it also opens UserActivity on top. Choosing another tab starts that activity with
 * FLAG_ACTIVITY_REORDER_TO_FRONT and no animation, so an existing instance comes forward instead
 * of a new one being created.
 */
package com.mirizo.link2.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.mirizo.link2.R
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.main.MainActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.settings.user.UserActivity
import com.mirizo.link2.ui.statistics.StatisticsActivity
import com.mirizo.link2.ui.trips.TripsActivity

class SettingsActivity : MainActivity(), NavigationBarView.OnItemSelectedListener {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }

        /**
         * The id is only stored, and onCreate checks that the ShortcutItem extra exists, not its
         * value.
         */
        fun newIntent(context: Context, shortcutId: Int): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("ShortcutItem", shortcutId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // After recreation the fragment manager restores the fragment, and replacing it here would
        // swap in a fresh instance.
        if (savedInstanceState == null) {
            showSettingsFragment()
        }

        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        bottomNavigation.setOnItemSelectedListener(this)
        // With this listener set, tapping the selected tab comes here instead of reaching
        // onNavigationItemSelected, so it does nothing.
        bottomNavigation.setOnItemReselectedListener { item -> }
        // A null tint keeps the menu icons' own colours.
        bottomNavigation.itemIconTintList = null
        // Selects by index rather than by R.id.settingsButton, so this depends on the menu's
        // order.
        val settingsNavigationItem: MenuItem = bottomNavigation.menu.getItem(4)
        settingsNavigationItem.isChecked = true

        // The savedInstanceState check keeps UserActivity from opening again when this activity is
        // recreated.
        if (savedInstanceState == null && intent.hasExtra("ShortcutItem")) {
            startActivityWithSlideTransitionToLeft(Intent(this, UserActivity::class.java))
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.liveButton -> {
                val liveActivityIntent = Intent(this, LiveActivity::class.java)
                liveActivityIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(liveActivityIntent)
            }
            R.id.tripsButton -> {
                val tripsActivityIntent = Intent(this, TripsActivity::class.java)
                tripsActivityIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(tripsActivityIntent)
            }
            R.id.statisticsButton -> {
                val statisticsActivityIntent = Intent(this, StatisticsActivity::class.java)
                statisticsActivityIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(statisticsActivityIntent)
            }
            R.id.routesButton -> {
                val routesActivityIntent = Intent(this, RoutesActivity::class.java)
                routesActivityIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(routesActivityIntent)
            }
            R.id.settingsButton -> {
            }
        }
        // Returning false leaves the bar's selection unchanged, so Settings stays checked here
        // while the other activity comes forward.
        return false
    }

    private fun showSettingsFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SettingsFragment.newInstance(), "SettingsFragment")
            .commit()
    }
}
