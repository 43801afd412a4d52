/*
 * Shows one route's overview screen in a single fragment container, with the sports-selection and
 * map screens stacked on top of it as fragments when the listener callbacks ask for them. Callers
 * build the launch intent with newIntent, which carries the route id and the selection flag. On a
 * fresh start the activity puts RouteOverviewFragment in the container and subscribes to the event
 * bus. When external tracks are removed and the view model's route is missing or no longer valid,
 * the activity finishes. onDestroy disposes of that subscription.
 */
package com.mirizo.link2.ui.routeoverview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.portal.ExternalTracksRemoved
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.hasBecameInvalid
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.SlideBottomToTopAnimation
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.routeoverview.suitableSports.SuitableSportsFragment
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderSuitableSports
import com.mirizo.link2.ui.sharetrack.TrackSharingActivity
import com.mirizo.link2.ui.utils.ChartsCache
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Implements the listener interfaces of the overview fragment, the suitable-sports view holder and
 * the map fragment, so those children drive navigation through the callbacks below.
 */
class RouteOverviewActivity : FragmentListenerActivity(),
    RouteOverviewFragment.RouteOverviewFragmentListener,
    RouteOverviewViewHolderSuitableSports.RouteOverviewViewHolderSuitableSportsListener,
    RouteMapFragment.RouteMapFragmentListener {

    companion object {
        const val EXTRA_ROUTE_ID = "routeId"
        const val EXTRA_FOR_SELECTION = "forSelection"

        /**
         * forSelection defaults to false, so a plain launch opens the overview without the
         * selection transitions.
         */
        fun newIntent(
            context: Context,
            routeId: Long,
            forSelection: Boolean = false
        ): Intent {
            val intent = Intent(context, RouteOverviewActivity::class.java)
            intent.putExtra(EXTRA_ROUTE_ID, routeId)
            intent.putExtra(EXTRA_FOR_SELECTION, forSelection)
            return intent
        }
    }

    /**
     * Filled in onCreate before any fragment or event callback can read viewModel.route.
     */
    private lateinit var viewModel: RouteOverviewViewModel
    private var routeOverviewFragment: RouteOverviewFragment? = null
    private var externalTracksRemovedDisposable: Disposable? = null

    /**
     * A null intent gives null here, and comparing with true turns that into false.
     */
    private val forSelection: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_FOR_SELECTION, false) == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_route_overview)
        viewModel = ViewModelProvider(
            this,
            RouteOverviewViewModelFactory(DataRepository.getInstance(this), application)
        )[RouteOverviewViewModel::class.java]

        // A null bundle means a fresh start, so the fragment is added here; after recreation the
        // fragment manager restores its own fragments instead.
        if (savedInstanceState == null) {
            showRouteOverviewFragment()
            setRemovedDisposable()
        } else {
            // On recreation, a selection launch or a visible map screen ends the activity rather
            // than restoring it.
            if (forSelection == true || supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RouteMapFragment) {
                finish()
                return
            }
        }

        if (forSelection == true) {
            // overrideActivityTransition is only called on API 34 and above, so older devices keep
            // the default animations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                overrideActivityTransition(
                    OVERRIDE_TRANSITION_OPEN,
                    R.anim.slide_from_right_complete,
                    R.anim.slide_to_left_uncomplete,
                    getColor(R.color.transparent)
                )
                overrideActivityTransition(
                    OVERRIDE_TRANSITION_CLOSE,
                    R.anim.stay,
                    R.anim.slide_down,
                    getColor(R.color.transparent)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops bus events from calling finish on an activity that is already destroyed;
        // it does nothing when no subscription was made.
        externalTracksRemovedDisposable?.dispose()
    }

    private fun showRouteOverviewFragment() {
        // Must run before the id is read, so a missing route id fails with a clear message instead
        // of silently loading route 0.
        validateExtras(intent)

        val routeId = intent.getLongExtra(EXTRA_ROUTE_ID, 0)
        routeOverviewFragment = RouteOverviewFragment.newInstance(routeId)
        // replace rather than add, so the overview is always the bottom fragment that later
        // back-stack entries pop back to.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, routeOverviewFragment!!, "RouteOverviewFragment")
            .commit()
    }

    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_ROUTE_ID)) {
            throw RuntimeException("Missing arguments: No value passed for EXTRA_ROUTE_ID")
        }
    }

    private fun setRemovedDisposable() {
        // Keeps only ExternalTracksRemoved events and casts them, so the subscriber sees just that
        // type.
        externalTracksRemovedDisposable = EventBus.getPublisher()
            .filter { it is ExternalTracksRemoved }
            .map { it as ExternalTracksRemoved }
            .subscribe {
                // A null route falls back to true through the elvis operator, so a route that was
                // never loaded also closes the screen.
                if (viewModel.route?.hasBecameInvalid(application as Link2Application) ?: true) {
                    onRouteDeleted()
                }
            }
    }

    override fun onRouteDeleted() {
        finish()
    }

    override fun showShareDialog() {
        val routeId = intent.getLongExtra(EXTRA_ROUTE_ID, 0)
        // Reads the same id checked in onCreate; if the extra is missing, getLongExtra returns 0.
        startActivityWithSlideTransitionToLeft(TrackSharingActivity.newIntent(this, routeId))
    }

    override fun showSportTypeFragment() {
        // add with addToBackStack leaves the overview underneath, so Back pops the sports list and
        // plays popExit.
        supportFragmentManager.beginTransaction().setCustomAnimations(
                SlideRightToLeftAnimationModel.enter,
                SlideRightToLeftAnimationModel.exit,
                SlideRightToLeftAnimationModel.popEnter,
                SlideRightToLeftAnimationModel.popExit
        ).add(R.id.fragmentContainer, SuitableSportsFragment.newInstance(), "SportFilterFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun showMap() {
        // Same back-stack pattern as the sports screen, but with bottom-to-top animations for the
        // map.
        supportFragmentManager.beginTransaction().setCustomAnimations(
                SlideBottomToTopAnimation.enter,
                SlideBottomToTopAnimation.exit,
                SlideBottomToTopAnimation.popEnter,
                SlideBottomToTopAnimation.popExit
        ).add(R.id.fragmentContainer, RouteMapFragment.newInstance(), "RouteMapFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun changeSportsClicked() {
        supportFragmentManager.beginTransaction().setCustomAnimations(
                SlideRightToLeftAnimationModel.enter,
                SlideRightToLeftAnimationModel.exit,
                SlideRightToLeftAnimationModel.popEnter,
                SlideRightToLeftAnimationModel.popExit
        ).add(R.id.fragmentContainer, SuitableSportsFragment.newInstance(), "SportFilterFragment")
            .addToBackStack(null)
            .commit()
    }

    override fun onCloseMap() {
        // Clears cached chart data under the map's key before popping, so the next map opening
        // does not reuse it.
        ChartsCache.clear("RouteMapFragment")
        supportFragmentManager.popBackStack()
    }

}
