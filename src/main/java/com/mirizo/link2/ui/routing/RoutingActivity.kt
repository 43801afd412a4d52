/*
 * Hosts the routing screen: companion helpers build launch intents carrying one kind of
 * destination, or a mode with an optional route to edit, and onCreate reads them to set the view
 * model's mode and choose which RoutingFragment to add. Touches anywhere first clear the
 * fragment's search focus, and a track-start event from the event bus closes the activity.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ActivityRoutingBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.routeoverview.RouteOverviewActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import io.reactivex.rxjava3.disposables.Disposable

class RoutingActivity : FragmentListenerActivity() {

    companion object {
        const val TAG = "RoutingActivity"
        const val EXTRA_ROUTING_MODE = "routingMode"
        const val TARGET_SEARCH_ITEM = "target_search_item"
        const val GEO_URI = "geo_uri"

        fun newTargetItemIntent(context: Context, targetSearchItem: String): Intent {
            return Intent(context, RoutingActivity::class.java).apply {
                putExtra(TARGET_SEARCH_ITEM, targetSearchItem)
            }
        }

        fun newGeoIntent(context: Context, uriString: String): Intent {
            return Intent(context, RoutingActivity::class.java).apply {
                putExtra(GEO_URI, uriString)
            }
        }

        fun newSearchIntent(context: Context, text: String): Intent {
            return Intent(context, RoutingActivity::class.java).apply {
                putExtra(Intent.EXTRA_TEXT, text)
            }
        }

        /**
         * The mode travels as its ordinal and is turned back into an enum in onCreate via entries,
         * so both sides rely on the same enum order; the "routeId" key must match the literal read
         * in showRoutingFragment.
         */
        fun newIntent(context: Context,
                      mode: RoutingViewModel.Mode,
                      editRouteId: Long? = null): Intent {
            return Intent(context, RoutingActivity::class.java).apply {
                if (editRouteId != null) putExtra("routeId", editRouteId)
                putExtra(EXTRA_ROUTING_MODE, mode.ordinal)
            }
        }
    }


    private lateinit var binding: ActivityRoutingBinding
    private lateinit var viewModel: RoutingViewModel

    /**
     * Lazy so DataRepository and the application are only touched once onCreate first asks for the
     * factory, after the activity is attached.
     */
    val viewModelFactory: RoutingViewModelFactory by lazy {
        val dataRepository = DataRepository.getInstance(this)
        val application = application
        RoutingViewModelFactory(dataRepository, application)
    }

    private var startTrackDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d(TAG, "onCreate")

        binding = ActivityRoutingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        viewModel = ViewModelProvider(this, viewModelFactory)[RoutingViewModel::class.java]
        if (intent.hasExtra(EXTRA_ROUTING_MODE)) {
            val mode = RoutingViewModel.Mode.entries[intent.getIntExtra(EXTRA_ROUTING_MODE, 0)]
            viewModel.mode = mode
        }

        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first creation avoids a duplicate.
        if (savedInstanceState == null) {
            showRoutingFragment()
        }

        if (!intent.hasExtra(TARGET_SEARCH_ITEM) &&
                !intent.hasExtra(GEO_URI) &&
                !intent.hasExtra(Intent.EXTRA_TEXT))
            openActivityWithSlideTransitionToUp()  //if intent contains an additional destination information show routing without animation
        // Disposed in onDestroy; without that the subscription would keep the activity referenced
        // after it is destroyed.
        startTrackDisposable = EventBus.publisher
                .filter { it is ForegroundServiceBleHandler.StartTrackEvent }
                .map { it as ForegroundServiceBleHandler.StartTrackEvent }
                .subscribe {
                    // Events with an empty guid are ignored; live training closes with the
                    // slide-down transition, anything else closes without animation.
                    if (it.guid.isNotEmpty()) {
                        if (LiveTripManager.isLiveTraining)
                            finishActivityWithSlideTransitionToDown()
                        else
                            finishWithoutAnimation()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        startTrackDisposable?.dispose()
    }

    private
    var isPaused = false

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (!isPaused)
            return
        isPaused = false
    }

    private fun showRoutingFragment() {
        Log.d(TAG, "show RoutingFragment")
        // Checks run in this order, so an intent carrying several extras is handled by the first
        // match; the getLongExtra default is not reached because hasExtra is checked first.
        val fragment = when {
            intent.hasExtra(TARGET_SEARCH_ITEM) ->
                RoutingFragment.newTargetItemInstance(intent.getStringExtra(TARGET_SEARCH_ITEM)!!)
            intent.hasExtra(GEO_URI) -> RoutingFragment.newGeoInstance(intent.getStringExtra(GEO_URI)!!)
            intent.hasExtra(Intent.EXTRA_TEXT) -> RoutingFragment.newSearchInstance(intent.getStringExtra(Intent.EXTRA_TEXT)!!)
            intent.hasExtra("routeId") -> RoutingFragment.newInstance(intent.getLongExtra("routeId", 0L))
            else -> RoutingFragment.newInstance()
        }
        showFragment(fragment, FragmentModus.ADD, true, "RoutingFragment")
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // as? yields null while the container is empty or holds another fragment type, and then no
        // focus change happens.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? RoutingFragment

        if (fragment != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                fragment.hideSearchViewFocus()
            }
        }
        // The event is always passed on, so clearing focus does not swallow the touch.
        return super.dispatchTouchEvent(event)
    }

    fun openRouteOverview(routeId: Long) {
        // REORDER_TO_FRONT moves an existing RoutesActivity instance up instead of creating a
        // second one; the overview is then started on top of it, so leaving the overview returns
        // to the route list.
        val intent = Intent(this, RoutesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivityWithoutAnimation(intent)
        startActivityWithSlideTransitionToLeft(RouteOverviewActivity.newIntent(this, routeId))
    }
}
