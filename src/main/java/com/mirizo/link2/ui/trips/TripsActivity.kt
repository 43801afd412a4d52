/*
 * Hosts the trips screen. It places a TripsFragment in the fragment container and wires a bottom
 * navigation bar that opens the other top-level screens. The sport, device and trips filter
 * fragments call back into this activity, which forwards each change to the TripsFragment it
 * holds. tripFragment is set either when the fragment is first created or, after recreation, by
 * looking it up in the container, so filter changes keep reaching it.
 */
package com.mirizo.link2.ui.trips

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ActivityTripsBinding
import com.mirizo.link2.ui.custom.AnimationModel
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.main.MainActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.statistics.StatisticsActivity
import com.mirizo.link2.ui.trips.filter.DeviceFilterFragment
import com.mirizo.link2.ui.trips.filter.SportFilterFragment
import com.mirizo.link2.ui.trips.filter.TripsFilterFragment

class TripsActivity : MainActivity(), NavigationBarView.OnItemSelectedListener,
    SportFilterFragment.SportFilterFragmentListener,
    DeviceFilterFragment.DeviceFilterFragmentListener,
    TripsFilterFragment.TripsFilterFragmentListener {

    private lateinit var binding: ActivityTripsBinding

    /**
     * Null when the container holds a different fragment after recreation. In that case the filter
     * callbacks do nothing.
     */
    private var tripFragment: TripsFragment? = null

    override fun showFragment(
        fragment: Fragment,
        modus: FragmentModus,
        addToBackStack: Boolean,
        tag: String,
        animationModel: AnimationModel?
    ) {

        // Any other fragment hides the bottom area, and nothing in this class makes it visible
        // again.
        if (fragment !is TripsFragment) {
            binding.bottom.visibility = View.GONE
        }
        super.showFragment(fragment, modus, addToBackStack, tag, animationModel)
    }

    override fun onSportFilterChanged() {
        tripFragment?.updateFilter()
    }

    override fun onDeviceFilterChanged() {
        tripFragment?.updateFilter()
    }

    override fun onTripsFilterChanged() {
        tripFragment?.updateFilter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTripsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs only on a fresh start. After recreation the fragment manager has already restored
        // the container, and a new fragment would replace the restored one along with its state.
        if (savedInstanceState === null) {
            showTripsFragment()
        } else {
            if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is TripsFragment) {
                tripFragment =
                    supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TripsFragment
            }

        }


        val tripsNavigationView =
            findViewById<BottomNavigationView>(R.id.bottomNavigation)
        tripsNavigationView.setOnItemSelectedListener(this)
        // Empty, so tapping the current tab again does nothing.
        tripsNavigationView.setOnItemReselectedListener { }
        // Setting null turns off tinting, so the menu icons keep their own colors.
        tripsNavigationView.itemIconTintList = null
        // Marks the second menu item as checked, selecting it by position rather than by id.
        tripsNavigationView.menu.getItem(1).isChecked = true

    }

    // NavigationView Listener
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.liveButton -> {
                val intent = Intent(this, LiveActivity::class.java)
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of starting another one.
                intent.flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }
            // Already on this screen, so there is nothing to do.
            R.id.tripsButton -> {
            }
            R.id.statisticsButton -> {
                val intent = Intent(this, StatisticsActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }
            R.id.routesButton -> {
                val intent = Intent(this, RoutesActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }
            R.id.settingsButton -> {
                val intent = Intent(this, SettingsActivity::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(intent)
            }
        }
        // Returning false leaves the checked item unchanged, so this screen's tab stays
        // highlighted when another screen is opened.
        return false
    }

    private fun showTripsFragment() {
        tripFragment = TripsFragment.newInstance()
        tripFragment?.let {
            // Tagged "TripsFragment". The replace call removes whatever the container held before.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, it, "TripsFragment")
                .commit()
        }
    }

}
