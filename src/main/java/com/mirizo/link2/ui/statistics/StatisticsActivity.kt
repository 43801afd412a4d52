/*
 * Hosts the statistics screen inside a single fragment container, with a bottom navigation bar
 * that moves to the other top-level screens. On first creation it builds and adds a new
 * StatisticsFragment. After recreation it only looks up the fragment the fragment manager
 * restored. That reference is what sport filter changes are passed to, so when it is null those
 * changes are dropped. Other screens are brought forward by intent instead of being stacked again.
 */
package com.mirizo.link2.ui.statistics

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationBarView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityStatisticsBinding
import com.mirizo.link2.ui.custom.AnimationModel
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.main.MainActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.trips.TripsActivity
import com.mirizo.link2.ui.trips.filter.SportFilterFragment

class StatisticsActivity : MainActivity(), NavigationBarView.OnItemSelectedListener, SportFilterFragment.SportFilterFragmentListener {
    private lateinit var binding: ActivityStatisticsBinding

    private var statisticsFragment: StatisticsFragment? = null

    override fun showFragment(
        fragment: Fragment,
        modus: FragmentModus,
        addToBackStack: Boolean,
        tag: String,
        animationModel: AnimationModel?
    ) {
        // Any fragment other than StatisticsFragment hides the bottom bar before the base class
        // shows it.
        if (fragment !is StatisticsFragment) binding.bottom.visibility = View.GONE
        super.showFragment(fragment, modus, addToBackStack, tag, animationModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStatisticsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Create and show the StatisticsFragment only on first creation
        if (savedInstanceState == null) {
            showStatisticsFragment()
        } else {
            // After recreation the fragment manager has already restored the fragment, so only the
            // reference is recovered; if another fragment fills the container, statisticsFragment
            // stays null.
            if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is StatisticsFragment)
                statisticsFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as StatisticsFragment
        }

        binding.bottomNavigation.setOnItemSelectedListener(this)
        // An empty reselect listener makes tapping the already selected item do nothing.
        binding.bottomNavigation.setOnItemReselectedListener { }
        // A null tint list leaves the menu icons in their own drawable colors.
        binding.bottomNavigation.itemIconTintList = null
        // The item at index 2, the third in the menu, is checked by hand because
        // onNavigationItemSelected never returns true.
        binding.bottomNavigation.menu.getItem(2).isChecked = true
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.liveButton -> {
                val intent = Intent(this, LiveActivity::class.java)
                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // creating a new one.
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }

            R.id.tripsButton -> {
                val intent = Intent(this, TripsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }

            // Selecting this screen's own item starts nothing.
            R.id.statisticsButton -> {

            }

            R.id.routesButton -> {
                val intent = Intent(this, RoutesActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }

            R.id.settingsButton -> {
                val intent = Intent(this, SettingsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }
        }
        // Returning false tells the navigation bar not to mark the tapped item as selected, so the
        // checked item set in onCreate stays.
        return false
    }

    /**
     * Uses replace with the tag "StatisticsFragment"; the commit runs asynchronously, but the
     * field is set at once.
     */
    private fun showStatisticsFragment() {
        statisticsFragment = StatisticsFragment.newInstance()

        statisticsFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, it, "StatisticsFragment")
                .commit()
        }
    }

    /**
     * Callback from SportFilterFragment; it does nothing while statisticsFragment is null.
     */
    override fun onSportFilterChanged() {
        statisticsFragment?.updateSportFilter()
    }
}
