/*
 * Hosts the route list and imports route files opened from other apps. onCreate sets up the view
 * model and shows a RoutesFragment on a fresh start, then enters one of two modes. In selection
 * mode the bottom bar is hidden and the screen closes once a start-track event with a non-empty
 * guid arrives on the EventBus. Otherwise the bottom navigation is wired to the other screens. An
 * ACTION_VIEW intent goes to importRouteFromIntent, which picks a parser by file extension, stores
 * the parsed route off the main thread through the view model and then opens it with openRoute.
 * EventBus subscriptions are disposed in onDestroy, and the import dialog is dismissed in onStop
 * or when an error is shown.
 */
package com.mirizo.link2.ui.routes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.FitRuntimeException
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.snackbar.Snackbar
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ActivityRoutesBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.ui.FileImportActivity
import com.mirizo.link2.ui.custom.AnimationModel
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.main.MainActivity
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.routeoverview.RouteOverviewActivity
import com.mirizo.link2.ui.routes.filter.RoutesFilterChangeEvent
import com.mirizo.link2.ui.routes.filter.RoutesSortFragment
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.statistics.StatisticsActivity
import com.mirizo.link2.ui.trips.TripsActivity
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParserException

class RoutesActivity : MainActivity(), NavigationBarView.OnItemSelectedListener, RoutesSortFragment.RoutesSortFragmentListener {

    lateinit var routesViewModel: RoutesViewModel
    private lateinit var binding: ActivityRoutesBinding

    /**
     * Read once, lazily, from the launch intent; it is false when the extra or the intent is
     * missing. It decides between selection mode and normal navigation for the whole life of the
     * activity.
     */
    val forSelection by lazy { intent?.getBooleanExtra(EXTRA_FOR_SELECTION, false) ?: false }

    /**
     * Kept so that sort and filter changes can be forwarded to the list; it stays null if the
     * container holds some other fragment after recreation.
     */
    private var routeFragment: RoutesFragment? = null
    private var startTrackDisposable: Disposable? = null
    private var routesFilterChangedDisposable: Disposable? = null
    private var routeImportWaitingDialog: LoadingIndicatorDialog? = null

    /**
     * Hides the bottom bar whenever a fragment other than RoutesFragment is shown; nothing in this
     * method makes the bar visible again.
     */
    override fun showFragment(fragment: Fragment, modus: FragmentModus, addToBackStack: Boolean, tag: String, animationModel: AnimationModel?) {
        if (fragment !is RoutesFragment) {
            binding.bottom.visibility = View.GONE
        }
        super.showFragment(fragment, modus, addToBackStack, tag, animationModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRoutesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A factory is needed because the view model takes the repository, prefs and application;
        // ViewModelProvider returns the same instance across configuration changes.
        routesViewModel = ViewModelProvider(this, RoutesViewModelFactory(DataRepository.getInstance(this), prefs, this.application)).get(RoutesViewModel::class.java)

        // A fresh start adds the list fragment, while a recreated activity only recovers the
        // reference the fragment manager restored. A recreated selection screen closes itself and
        // returns early, so no subscriptions or listeners are set up.
        if (savedInstanceState == null) {
            showRoutesFragment()
        } else if (forSelection) {
            finish()
            return
        } else if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RoutesFragment) {
            routeFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as RoutesFragment
        }

        if (forSelection) {
            openActivityWithSlideTransitionToUp()
        }

        // A file handed over by another app arrives as ACTION_VIEW, and app and foreground service
        // setup is requested before the import runs.
        if(intent?.action == Intent.ACTION_VIEW) {
            initializeAppAndForegroundService()
            importRouteFromIntent(intent)
        }

        // Filter change events from anywhere on the bus refresh the fragment's source filter; the
        // subscription is kept so onDestroy can dispose it.
        routesFilterChangedDisposable = EventBus.publisher.filter { it is RoutesFilterChangeEvent }.map { it as RoutesFilterChangeEvent }.subscribe {
            routeFragment?.updateSourceFilter()
        }

        if (forSelection) {
            // selectionActive lives in the companion, so it is shared by every instance and stays
            // set until a track starts or onDestroy runs.
            selectionActive = true

            findViewById<LinearLayout>(R.id.bottom).visibility = View.GONE

            // Only a start event whose guid is non-empty ends selection; events with an empty guid
            // are ignored.
            startTrackDisposable = EventBus.publisher.filter { it is ForegroundServiceBleHandler.StartTrackEvent }.map { it as ForegroundServiceBleHandler.StartTrackEvent }.subscribe {
                if (it.guid.isNotEmpty()) {
                    selectionActive = false

                    if (LiveTripManager.isLiveTraining()) {
                        finishActivityWithSlideTransitionToDown()
                    } else {
                        finishWithoutAnimation()
                    }
                }
            }
        } else {
            val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
            bottomNavigation.setOnItemSelectedListener(this)

            // An empty reselect listener, so tapping the current tab does nothing.
            bottomNavigation.setOnItemReselectedListener { }

            // keep the original icon colors instead of tinting them
            bottomNavigation.itemIconTintList = null

            // Checks the fourth menu item at start, since the listener below never changes the
            // checked item.
            bottomNavigation.menu.getItem(3).isChecked = true
        }
    }

    /**
     * In selection mode every finish, including the one in onCreate, goes through
     * finishActivityWithSlideTransitionToDown.
     */
    override fun finish() {
        if (forSelection) {
            finishActivityWithSlideTransitionToDown()
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the shared flag so a destroyed selection screen does not leave it set.
        selectionActive = false
        startTrackDisposable?.dispose()
        routesFilterChangedDisposable?.dispose()
    }

    override fun onStop() {
        super.onStop()

        // The dialog is dismissed when the screen stops, even though the import coroutine may
        // still be running.
        if (routeImportWaitingDialog?.isShowing == true) {
            routeImportWaitingDialog?.dismiss()
        }
    }

    companion object {
        /**
         * isMyTracks is stored as the forSelection extra; the default false gives normal browsing.
         */
        fun newIntent(context: Context, isMyTracks: Boolean = false): Intent {
            return Intent(context, RoutesActivity::class.java).apply {
                putExtra(EXTRA_FOR_SELECTION, isMyTracks)
            }
        }

        var selectionActive = false
        const val EXTRA_FOR_SELECTION = "forSelection"
    }

    /**
     * Every other screen is started with REORDER_TO_FRONT, which brings an existing instance in
     * the task forward instead of stacking a new one. The routes item does nothing because this
     * screen is already shown. Returning false for every item tells the bar not to mark the tapped
     * item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.liveButton -> {
                Intent(this, LiveActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivityWithoutAnimation(this)
                }
            }
            R.id.tripsButton -> {
                Intent(this, TripsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivityWithoutAnimation(this)
                }
            }
            R.id.statisticsButton -> {
                Intent(this, StatisticsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivityWithoutAnimation(this)
                }
            }
            R.id.routesButton -> {}
            R.id.settingsButton -> {
                Intent(this, SettingsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivityWithoutAnimation(this)
                }
            }
        }

        return false
    }

    /**
     * replace leaves only this fragment in the container, and the "RoutesFragment" tag lets it be
     * looked up later.
     */
    private fun showRoutesFragment() {
        routeFragment = RoutesFragment.newInstance()
        routeFragment?.let { r ->
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, r, "RoutesFragment").commit()
        }
    }

    /**
     * Called by RoutesSortFragment through its listener interface.
     */
    override fun onSortChanged() {
        routeFragment?.updateSort()
    }

    /**
     * Chooses a parser by the lower-cased extension, dot included, so "Tour.GPX" gives ".gpx". GPX
     * and KML results supply route and points through first and second, with the other two lists
     * left empty, while FIT results are passed on as they are. Any other extension throws
     * IOException, which importRouteFromIntent reports as an invalid file.
     */
    private fun readRouteFromInputStream(fileExtension: String, inputStream: InputStream, callback: (route: RouteMapper.RouteWithPointsAndPois) -> Unit) {
        when (fileExtension.lowercase(Locale.getDefault())) {
            ".gpx" -> {
                RouteMapper.fromGpx(inputStream, callback = {
                    callback(RouteMapper.RouteWithPointsAndPois(it.first, it.second, emptyList(), emptyList()))
                })
            }
            ".kml" -> {
                RouteMapper.fromKml(inputStream, callback = {
                    callback(RouteMapper.RouteWithPointsAndPois(it.first, it.second, emptyList(), emptyList()))
                })
            }
            ".fit" -> {
                RouteMapper.fromFit(inputStream, callback = {
                    callback(it)
                })
            }
            else ->
                throw IOException()
        }
    }

    fun importRouteFromIntent(intent: Intent) {
        intent.data?.let { data ->
            try {
                // use closes the stream when the block returns, including when a parser throws.
                contentResolver.openInputStream(data)?.use { stream ->
                    routeImportWaitingDialog = LoadingIndicatorDialog(this)
                    routeImportWaitingDialog?.show()

                    // The extension is the text from the last dot of the display name: "ride.kml"
                    // gives ".kml" and "a.b.fit" gives ".fit". A name without a dot falls back to
                    // ".gpx".
                    val fileExtension = FileImportActivity.getDisplayName(contentResolver, data).run {
                        val index = this.lastIndexOf(".")
                        if (index > -1) {
                            this.substring(index)
                        } else {
                            ".gpx"
                        }
                    }
                    readRouteFromInputStream(fileExtension, stream, callback = {
                        if (it.points.isEmpty()) {
                            showException(R.string.routes_invalid_gpx_file)
                        } else {
                            if (it.route.name.isNullOrEmpty()) {
                                it.route.name = getString(R.string.route_title)
                            }

                            // The database write runs on the IO dispatcher, and route.id is read
                            // after addRoute has run. The route is then opened on the main thread,
                            // and routes without routing info go to map matching first.
                            CoroutineScope(Dispatchers.IO).launch {
                                val route = it.route

                                routesViewModel.addRoute(route, it.points, it.pois)
                                withContext(Dispatchers.Main) {
                                    openRoute(route.id, !route.hasRoutingInfos)
                                }
                            }
                        }
                    })
                }
            } catch (se: SecurityException) {
                // The catches are tried from most specific to least, so the final Exception branch
                // only takes errors not matched by the ones above.
                showException(R.string.routes_import_gpx_security_exception)
            } catch (pe: XmlPullParserException) {
                showException(R.string.routes_invalid_gpx_file)
            } catch (ioe: IOException) {
                showException(R.string.routes_invalid_gpx_file)
            } catch (fe: FitRuntimeException) {
                showException(R.string.routes_import_file_corrupted)
            } catch (e: Exception) {
                showException(R.string.routes_import_gpx_file_not_found)
            }
        }
    }

    /**
     * needsMapMatching defaults to false. When it is true the route goes to map matching;
     * otherwise it opens in the overview, with forSelection passed along.
     */
    fun openRoute(routeId: Long, needsMapMatching: Boolean = false) {
        if (needsMapMatching) {
            startActivityWithSlideTransitionToUp(MapMatchingActivity.newIntent(applicationContext, routeId))
        } else {
            RouteOverviewActivity.newIntent(this, routeId, forSelection).run {
                startActivityWithSlideTransitionToLeft(this)
            }
        }
    }

    private fun showException(msgId: Int) {
        // Any import dialog is dismissed first. If the Snackbar cannot be made on the root view, a
        // Toast shows the same message instead.
        routeImportWaitingDialog?.dismiss()
        try {
            Snackbar.make(binding.root, msgId, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, msgId, Toast.LENGTH_LONG).show()
        }
    }
}
