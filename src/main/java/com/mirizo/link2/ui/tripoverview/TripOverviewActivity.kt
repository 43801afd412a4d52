/*
 * Hosts a single trip's overview screen and routes navigation between the fragments it contains.
 * It starts with TripOverviewFragment, built from the trip and sport ids in its launching intent.
 * It then reacts to callbacks from that fragment and from the heatmap, lap, sport type, feeling,
 * wind and weather fragments. Detail fragments are added on top of the current one with a
 * back-stack entry, so the matching close or change callback only has to pop the back stack to
 * return. Chart details and sharing open separate activities keyed by the same trip id.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.SlideBottomToTopAnimation
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.sharetrip.SharingActivity
import com.mirizo.link2.ui.tripoverview.chartdetail.ChartDetailActivity
import com.mirizo.link2.ui.tripoverview.laps.detail.LapDetailsFragment
import com.mirizo.link2.ui.tripoverview.laps.detail.LapHeatmapFragment
import com.mirizo.link2.ui.tripoverview.tripheatmap.TripHeatmapFragment
import com.mirizo.link2.ui.utils.ChartsCache

class TripOverviewActivity : FragmentListenerActivity(), TripOverviewFragment.TripOverviewFragmentListener, TripHeatmapFragment.TripHeatmapFragmentListener, LapDetailsFragment.LapDetailsFragmentListener, LapHeatmapFragment.LapHeatmapFragmentListener, SporttypeFragment.SporttypeFragmentListener, FeelingFragment.FeelingFragmentListener, WindFragment.WindFragmentListener, WeatherFragment.WeatherFragmentListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_overview)
        // On recreation the fragment manager restores the existing fragments, so adding the
        // overview again would put a second copy in the container.
        if (savedInstanceState == null) {
            showTripOverviewFragment()
        }
    }

    private fun showTripOverviewFragment() {
        // Fails fast before the ids are read, so the default of 0 below is never used on a fresh
        // start.
        validateExtras(intent)
        val tripId = intent.getLongExtra(EXTRA_TRIP_ID, 0)
        val sportId = intent.getShortExtra(EXTRA_SPORT_ID, 0)
        val fragment: Fragment = TripOverviewFragment.newInstance(tripId, sportId)
        val transaction = supportFragmentManager.beginTransaction()
        // Uses replace without a back-stack entry, so the overview becomes the base of the
        // container and pressing back from it leaves the activity.
        transaction.replace(R.id.fragmentContainer, fragment, "TripOverviewFragment")
        transaction.commit()
    }

    private fun validateExtras(intent: Intent) {
        // newIntent always sets both extras. An intent built any other way without them crashes
        // here.
        if (!intent.hasExtra(EXTRA_TRIP_ID)) throw RuntimeException("Missing arguments: No value passed for EXTRA_TRIP_ID")
        if (!intent.hasExtra(EXTRA_SPORT_ID)) throw RuntimeException("Missing arguments: No value passed for EXTRA_SPORT_ID")
    }

    override fun showHeatmap() {
        // findFragmentById returns the fragment most recently added to the container. The trip
        // heatmap therefore opens only when the overview itself is on top; if another fragment,
        // such as lap details, has been added over it, the lap heatmap opens instead.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) is TripOverviewFragment) {
            val fragment: Fragment = TripHeatmapFragment.newInstance()
            // Adding with a back-stack entry keeps the underlying fragment alive, so the
            // popBackStack in onCloseHeatmap returns to it.
            supportFragmentManager.beginTransaction().setCustomAnimations(SlideBottomToTopAnimation.enter, SlideBottomToTopAnimation.exit, SlideBottomToTopAnimation.popEnter, SlideBottomToTopAnimation.popExit).add(R.id.fragmentContainer, fragment, "TripHeatmapFragment").addToBackStack(null).commit()
        } else {
            val fragment: Fragment = LapHeatmapFragment.newInstance()
            supportFragmentManager.beginTransaction().setCustomAnimations(SlideBottomToTopAnimation.enter, SlideBottomToTopAnimation.exit, SlideBottomToTopAnimation.popEnter, SlideBottomToTopAnimation.popExit).add(R.id.fragmentContainer, fragment, "LapHeatmapFragment").addToBackStack(null).commit()
        }
    }

    override fun showChartDetail(valueMode: ValueMode) {
        // The trip id is read again from the launching intent without validation. If the extra
        // were missing, 0 would be passed on.
        val tripId = intent.getLongExtra(EXTRA_TRIP_ID, 0)
        startActivity(ChartDetailActivity.newIntent(this, tripId, valueMode))
    }

    /**
     * Lap variant: passes the same trip id plus the lap id to ChartDetailActivity.
     */
    override fun showChartDetail(lapId: Long, valueMode: ValueMode) {
        val tripId = intent.getLongExtra(EXTRA_TRIP_ID, 0)
        startActivity(ChartDetailActivity.newIntent(this, tripId, valueMode, lapId))
    }

    override fun onCloseHeatmap() {
        // Both cache tags are cleared whichever heatmap was open. They match the tags used in
        // showHeatmap.
        ChartsCache.clear("TripHeatmapFragment")
        ChartsCache.clear("LapHeatmapFragment")
        supportFragmentManager.popBackStack()
    }

    override fun showLapDetails(lapId: Long) {
        showFragment(LapDetailsFragment.newInstance(lapId), FragmentModus.ADD, true, "LapDetailsFragment", SlideRightToLeftAnimationModel)
    }

    override fun onTripDeleted() {
        // Once the trip is gone there is nothing left to show, so the activity finishes and
        // returns to its caller.
        finish()
    }

    override fun showShareDialog() {
        val tripId = intent.getLongExtra(EXTRA_TRIP_ID, 0)
        startActivityWithSlideTransitionToUp(SharingActivity.newIntent(this, tripId))
    }

    override fun showSporttypeFragment() {
        // Follows the same add-with-back-stack pattern as showHeatmap, so onSporttypeChanged can
        // return by popping.
        supportFragmentManager.beginTransaction().setCustomAnimations(SlideRightToLeftAnimationModel.enter, SlideRightToLeftAnimationModel.exit, SlideRightToLeftAnimationModel.popEnter, SlideRightToLeftAnimationModel.popExit).add(R.id.fragmentContainer, SporttypeFragment.newInstance(), "SporttypeFragment").addToBackStack(null).commit()
    }

    override fun onSporttypeChanged() {
        // This and the other change callbacks pop only the top back-stack entry, removing the
        // fragment added over the overview.
        supportFragmentManager.popBackStack()
    }

    override fun showWeatherInfos() {
        supportFragmentManager.beginTransaction().setCustomAnimations(SlideRightToLeftAnimationModel.enter, SlideRightToLeftAnimationModel.exit, SlideRightToLeftAnimationModel.popEnter, SlideRightToLeftAnimationModel.popExit).add(R.id.fragmentContainer, WeatherInfosFragment.newInstance(), "WeatherInfosFragment").addToBackStack(null).commit()
    }

    override fun onFeelingChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onWeatherChanged() {
        supportFragmentManager.popBackStack()
    }

    override fun onWindChanged() {
        supportFragmentManager.popBackStack()
    }

    companion object {
        /**
         * These keys are shared by newIntent and the getters. sportId is stored as a Short, so it
         * must be read with getShortExtra; a getter of another type would return its default
         * instead.
         */
        const val EXTRA_TRIP_ID = "tripId"
        const val EXTRA_SPORT_ID = "sportId"

        fun newIntent(context: Context, tripId: Long, sportId: Short): Intent {
            val intent = Intent(context, TripOverviewActivity::class.java)
            intent.putExtra(EXTRA_TRIP_ID, tripId)
            intent.putExtra(EXTRA_SPORT_ID, sportId)
            return intent
        }
    }
}
