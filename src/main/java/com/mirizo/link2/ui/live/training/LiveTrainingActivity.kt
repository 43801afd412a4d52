/*
 * Hosts the live training flow in one fragment container. onCreate picks the live fragment once,
 * and the hosted fragments then call back through the listener methods to add the map or workouts
 * on top, to open other activities, or to replace everything with the finished screen. The status
 * field makes that replacement happen at most once. popOnCancelNavigationFlag defers closing the
 * screen to onResume, so it needs setPopOnCancelNavigationFlag first and a resume afterwards.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.base.BaseMapboxLiveTrainingFragment
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.SlideBottomToTopAnimation
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.live.finished.LiveTrainingFinishedFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsFragment
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortFragment
import com.mirizo.link2.ui.sharetrip.SharingActivity
import com.mirizo.link2.ui.tripoverview.TripOverviewActivity

/**
 * The live training screen: LiveTrainingVBCFragment when the phone is the bike computer, else
 * LiveTrainingFragment; over it the full-screen map, the workouts and the sport profile editor.
 * When the training is saved it shows the training-finished screen.
 */
class LiveTrainingActivity : FragmentListenerActivity(),
    BaseMapboxLiveTrainingFragment.BaseMapboxLiveTrainingFragmentListener,
    LiveTrainingFinishedFragment.LiveTrainingFinishedFragmentListener,
    WorkoutsSortFragment.WorkoutsSortFragmentListener {

    /**
     * Training until the finished screen is shown or popOnCancelNavigation closes the screen;
     * FinishedTraining turns later onTrainingFinished calls into no-ops.
     */
    enum class Status {
        Training,
        FinishedTraining
    }

    /**
     * Not stored in the saved state, so a recreated activity starts again at Training.
     */
    private var status = Status.Training

    /**
     * Set while the state is saved: the navigation was cancelled, and the screen closes on the
     * next resume.
     */
    private var popOnCancelNavigationFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_training)
        openActivityWithSlideTransitionToUp()

        // On recreation the fragment manager restores the fragment under TAG_LIVE_TRAINING, and
        // replacing it would throw that state away.
        if (savedInstanceState == null) {
            showLiveTrainingFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared before closing, so one set flag gives exactly one close.
        if (popOnCancelNavigationFlag) {
            popOnCancelNavigationFlag = false
            popOnCancelNavigation()
        }
    }

    private fun showLiveTrainingFragment() {
        // Read from the service handler when the screen is built. A null primary device or a
        // non-virtual one gives LiveTrainingFragment.
        val fragment: Fragment = if (ForegroundServiceBleHandler.primaryDevice?.isVirtualBC == true) {
            LiveTrainingVBCFragment.newInstance()
        } else {
            LiveTrainingFragment.newInstance()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG_LIVE_TRAINING)
            .commit()
    }

    /**
     * Lets fragments move the state themselves. Setting FinishedTraining here also makes
     * onTrainingFinished return without showing the finished screen.
     */
    fun setStatus(status: Status) {
        Log.d(TAG, "status: $status")
        this.status = status
    }

    /**
     * Set to true when the screen cannot close now; the next onResume then calls
     * popOnCancelNavigation once.
     */
    fun setPopOnCancelNavigationFlag(flag: Boolean) {
        popOnCancelNavigationFlag = flag
    }

    /**
     * The training was saved: the finished screen replaces the live training.
     */
    override fun onTrainingFinished() {
        super.onTrainingFinished()
        // A commit after the state is saved throws IllegalStateException, so the call returns
        // instead. status stays Training in that case, so a later call can still switch.
        if (status == Status.FinishedTraining || supportFragmentManager.isStateSaved) return
        status = Status.FinishedTraining
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, such as the map or workouts,
        // so only the finished fragment remains.
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, LiveTrainingFinishedFragment.newInstance(), TAG_LIVE_TRAINING_FINISHED)
            .commit()
    }

    // BaseMapboxLiveTrainingFragmentListener
    override fun showLiveTrainingMapFragment() {
        // Tagged with TAG_LIVE_TRAINING_MAP so that closeLiveTrainingMapFragment can find the same
        // entry.
        showFragment(LiveTrainingMapFragment.newInstance(), FragmentModus.ADD, true, TAG_LIVE_TRAINING_MAP, SlideBottomToTopAnimation)
    }

    override fun closeLiveTrainingMapFragment() {
        // Uses the tag the map was shown with.
        popBackStackUntilFragment(TAG_LIVE_TRAINING_MAP)
    }

    /**
     * A navigation without a training was cancelled: nothing is left to show.
     */
    override fun popOnCancelNavigation() {
        // Set first, so an onTrainingFinished arriving while the activity finishes does not
        // replace the content.
        status = Status.FinishedTraining
        finishLiveTraining()
    }

    override fun showCustomizeSportprofile(sportprofileGUID: String) {
        startActivityWithSlideTransitionToUp(DeviceSportProfileDetailActivity.newIntent(this, sportprofileGUID))
    }

    override fun showWorkoutsFragment() {
        showFragment(WorkoutsFragment.newInstance(), FragmentModus.ADD, true, TAG_WORKOUTS, SlideRightToLeftAnimationModel)
    }

    // LiveTrainingFinishedFragmentListener
    override fun finishLiveTraining() {
        finishActivityWithSlideTransitionToDown()
    }

    override fun showTripDetailsFragment(tripId: Long, sportId: Short) {
        startActivityWithSlideTransitionToLeft(TripOverviewActivity.newIntent(this, tripId, sportId))
    }

    override fun showFinishedTripShareDialog(tripId: Long) {
        startActivityWithSlideTransitionToUp(SharingActivity.newIntent(this, tripId))
    }

    // WorkoutsSortFragmentListener
    override fun onSortChanged() {
        (supportFragmentManager.findFragmentByTag(TAG_WORKOUTS) as? WorkoutsFragment)?.updateSort()
    }

    /**
     * The as? cast gives null when no WorkoutsFragment is tagged TAG_WORKOUTS, and then nothing
     * happens. onSortChanged works the same way.
     */
    override fun refreshUIModel() {
        (supportFragmentManager.findFragmentByTag(TAG_WORKOUTS) as? WorkoutsFragment)?.refreshUIModel()
    }

    companion object {
        const val TAG = "LiveTrainingActivity"
        /**
         * Keys under which newIntent stores its arguments.
         */
        const val EXTRA_GUID = "guid"
        const val EXTRA_NEW_ROUTE_SELECTED = "newRouteSelected"
        /**
         * Tags by which the fragments are found again; a showFragment, popBackStackUntilFragment
         * or findFragmentByTag call must use the same constant.
         */
        private const val TAG_LIVE_TRAINING = "LiveTrainingFragment"
        private const val TAG_LIVE_TRAINING_MAP = "LiveTrainingMapFragment"
        private const val TAG_LIVE_TRAINING_FINISHED = "LiveTrainingFinishedFragment"
        private const val TAG_WORKOUTS = "WorkoutsFragment"

        /**
         * @param guid the guid of the track the device navigates
         * @param newRouteSelected true when the track was just selected for the navigation
         */
        fun newIntent(context: Context, guid: String, newRouteSelected: Boolean): Intent {
            val intent = Intent(context, LiveTrainingActivity::class.java)
            intent.putExtra(EXTRA_GUID, guid)
            intent.putExtra(EXTRA_NEW_ROUTE_SELECTED, newRouteSelected)
            // an open live training comes to the front instead of a second one
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            return intent
        }
    }
}
