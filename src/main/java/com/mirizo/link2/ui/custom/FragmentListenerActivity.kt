/*
 * Routes live-training and track events from the app's EventBus to the current screen, and hosts
 * fragments in one shared container. While the screen is resumed it holds three subscriptions,
 * each filtered by event type. On resume it also replays the last events stored in
 * LiveTripManager, so a screen opened mid-training reacts at once. Every event passes a readiness
 * gate and a set of screen exclusions before it reaches the open hooks onTrackNavigation,
 * onTrainingStatus and onTrainingFinished, whose defaults bring LiveTrainingActivity forward.
 * Fragment requests arrive through IFragmentListener, and a pending tag blocks repeated
 * showFragment calls until some fragment attaches.
 */
package com.mirizo.link2.ui.custom

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.link2.R
import com.mirizo.link2.backend.IBindForegroundService
import com.mirizo.link2.backend.LiveTripInitializedEvent
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.ui.settings.devices.PairDeviceActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsActivity
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewActivity
import com.mirizo.link2.ui.setupwizard.SetupWizardActivity
import com.mirizo.link2.ui.sharetrip.SharingActivity
import com.mirizo.link2.ui.sharetrip.SharingOverviewFragment

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Screen-specific behaviour is chosen by type checks on this inside the handlers, not by
 * overrides, so a new screen that must ignore events needs its own check in these handlers.
 */
abstract class FragmentListenerActivity : BaseActivity(), IFragmentListener, FragmentOnAttachListener, SharingOverviewFragment.SharingListener, IBindForegroundService {
    /**
     * Tag of the last showFragment request not yet followed by an attach; any fragment attach
     * clears it, not only the one with this tag.
     */
    private var showFragmentTagPending: String? = null
    /**
     * These disposables are non-null only between onResume and onPause.
     */
    private var disposableTrainingEvent: Disposable? = null
    private var disposableTrackEvent: Disposable? = null
    private var disposableLiveTripInitialized: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openActivityWithSlideTransitionToLeft()
        // Registering lets onAttachFragment clear the pending tag; onDestroy removes the listener
        // again.
        supportFragmentManager.addFragmentOnAttachListener(this)
    }

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        showFragmentTagPending = null
    }

    override fun onResume() {
        super.onResume()
        Log.d("BaseActivity", "$localClassName [FS] - FragmentListenerActivity - onResume")
        // Each subscription filters the shared publisher by type and casts, so events of other
        // types pass by unhandled.
        disposableTrainingEvent = EventBus.getPublisher().filter { event -> event is TrainingEvent }.map { event -> event as TrainingEvent }.subscribe { trainingEvent -> onTrainingEventReceived(trainingEvent.trainingEventID) }
        disposableTrackEvent = EventBus.getPublisher().filter { event -> event is TrackEvent }.map { event -> event as TrackEvent }.subscribe { trackEvent -> onTrackEventReceived(trackEvent) }
        // When a live trip is initialized, the stored last training event runs through the handler
        // again, now that LiveTripManager state may pass the readiness gate.
        disposableLiveTripInitialized = EventBus.getPublisher().filter { event -> event is LiveTripInitializedEvent }.map { event -> event as LiveTripInitializedEvent }.subscribe {
            LiveTripManager.lastTrainingEvent?.trainingEventID?.let { onTrainingEventReceived(it) }
        }

        // Stored events are replayed after subscribing, so a FinishedSaved that arrived while this
        // screen was paused still reaches onTrainingEventReceived, and a stored track event may
        // start LiveTrainingActivity.
        LiveTripManager.lastTrainingEvent?.let { onTrainingEventReceived(it.trainingEventID) }
        LiveTripManager.lastTrackEvent?.let { onTrackEventReceived(it) }
    }

    override fun onPause() {
        super.onPause()
        Log.d("BaseActivity", "$localClassName [FS] - FragmentListenerActivity - onPause")
        // Disposing and clearing on pause leaves no subscription active while paused, so the next
        // onResume starts from none and does not stack a second set.
        disposableTrainingEvent?.dispose()
        disposableTrainingEvent = null
        disposableTrackEvent?.dispose()
        disposableTrackEvent = null
        disposableLiveTripInitialized?.dispose()
        disposableLiveTripInitialized = null
    }

    override fun onDestroy() {
        Log.d("BaseActivity", "$localClassName [FS] - FragmentListenerActivity - onDestroy")
        // After onPause these fields are already null, so in the usual lifecycle these calls do
        // nothing.
        disposableTrainingEvent?.dispose()
        disposableTrackEvent?.dispose()
        disposableLiveTripInitialized?.dispose()
        supportFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroy()
    }

    /**
     * Gate shared by both event paths: it needs a connected primary device and a sport profile,
     * and it is false inside the setup wizard and device pairing screens.
     */
    private fun isReadyForTrainingOrTrackEvents(): Boolean {
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
            Log.d("BaseActivity", "$localClassName \u00eegnore last known trainingStatus, connectedDevice is null")
            return false
        }
        if (LiveTripManager.sportprofile == null) {
            Log.d("BaseActivity", "$localClassName \u00eegnore last known trainingStatus, sportprofile is null")
            return false
        }
        if (this is SetupWizardActivity) {
            Log.d("BaseActivity", "$localClassName \u00eegnore last known trainingStatus, SetupWizardActivity")
            return false
        }
        if (this is PairDeviceActivity) {
            Log.d("BaseActivity", "$localClassName \u00eegnore last known trainingStatus, device guidance is shown / will be shown")
            return false
        }
        return true
    }

    private fun onTrackEventReceived(trackEvent: TrackEvent) {
        Log.d("BaseActivity", "$localClassName onTrackEventReceived: ${trackEvent.trackEventID}")
        // This runs before the readiness gate, so the waiting-for-device callback fires on any
        // track event, even when the screen then ignores the event.
        if (LiveTripManager.waitingForDevice) LiveTripManager.onWaitingForDevice()

        if (!isReadyForTrainingOrTrackEvents()) return

        if (this is RoutingActivity) {
            Log.d("BaseActivity", "$localClassName bring me to")
            return
        }
        if (this is DeviceSportProfileDetailActivity) {
            Log.d("BaseActivity", "$localClassName edit sport profile")
            return
        }

        // Only track-navigation trips act on track events; for any other trip the event ends here.
        if (LiveTripManager.isTrackNavigation) onTrackNavigation(trackEvent)
    }

    /**
     * The default starts LiveTrainingActivity; subclasses may override this to handle navigation
     * in place.
     */
    open fun onTrackNavigation(trackEvent: TrackEvent) {
        startLiveTrainingActivityIfNecessary()
    }

    /**
     * Returns true only when it launched the activity, and false when already inside
     * LiveTrainingActivity.
     */
    private fun startLiveTrainingActivityIfNecessary(): Boolean {
        if (this !is LiveTrainingActivity) {
            Log.d("BaseActivity", "$localClassName start LiveTrainingActivity")
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LiveTrainingActivity to the top of
            // the task instead of creating a second instance.
            startActivityWithSlideTransitionToUp(Intent(this, LiveTrainingActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            return true
        }
        return false
    }

    private fun onTrainingEventReceived(trainingEventId: TrainingEventID) {
        Log.d("BaseActivity", "$localClassName onTrainingEventReceived: $trainingEventId")
        if (!isReadyForTrainingOrTrackEvents()) return

        // Initial and FinishedDeleted are checked before the screen exclusions, so they end
        // handling on every screen; only LiveTrainingActivity acts on them.
        if (trainingEventId == TrainingEventID.Initial) {
            Log.d("BaseActivity", "$localClassName \u00eegnore last known trainingStatus (initial)")
            val liveTrainingActivity = if (this is LiveTrainingActivity) this else null
            // Initial closes live training only when none is running, none is waiting for a device
            // and none has been started; for example, a replayed Initial with liveTrainingStarted
            // true leaves the screen open.
            if (liveTrainingActivity != null && !LiveTripManager.isLiveTraining && !LiveTripManager.waitingForDevice && !LiveTripManager.liveTrainingStarted) {
                liveTrainingActivity.finishLiveTraining()
            }
            return
        }

        if (trainingEventId == TrainingEventID.FinishedDeleted) {
            Log.d("BaseActivity", "$localClassName trainingStatus (finished & deleted)")
            val liveTrainingActivity = if (this is LiveTrainingActivity) this else null
            // FinishedDeleted closes live training whenever no device is being waited for.
            if (liveTrainingActivity != null && !LiveTripManager.waitingForDevice) {
                liveTrainingActivity.finishLiveTraining()
            }
            return
        }

        // The screens below swallow all remaining events, so no LiveTrainingActivity launch or
        // finish handling happens during routing, sharing, sport profile editing, or track and
        // workout selection.
        val routingActivity = if (this is RoutingActivity) this else null
        if (routingActivity != null) {
            Log.d("BaseActivity", "$localClassName bring me to")
            return
        }
        val sharingActivity = if (this is SharingActivity) this else null
        if (sharingActivity != null) {
            Log.d("BaseActivity", "$localClassName sharing")
            return
        }
        val deviceSportProfileDetailActivity = if (this is DeviceSportProfileDetailActivity) this else null
        if (deviceSportProfileDetailActivity != null) {
            Log.d("BaseActivity", "$localClassName edit sport profile")
            return
        }
        // Route selection is read from a static flag on RoutesActivity, so it blocks events on
        // whichever screen is current.
        val selectingActive = RoutesActivity.selectionActive
        if (selectingActive) {
            Log.d("BaseActivity", "$localClassName select track")
            return
        }
        val workoutsActivity = if (this is WorkoutsActivity) this else null
        if (workoutsActivity != null && workoutsActivity.forSelection) {
            Log.d("BaseActivity", "$localClassName select workout")
            return
        }
        val workoutOverviewActivity = if (this is WorkoutOverviewActivity) this else null
        if (workoutOverviewActivity != null && workoutOverviewActivity.forSelection) {
            Log.d("BaseActivity", "$localClassName select workout")
            return
        }

        // Example: FinishedSaved on a plain screen with waitingForDevice false calls
        // onTrainingFinished; any other id goes to onTrainingStatus, which by default starts
        // LiveTrainingActivity.
        if (trainingEventId == TrainingEventID.FinishedSaved) {
            if (!LiveTripManager.waitingForDevice) onTrainingFinished()
        } else {
            onTrainingStatus(trainingEventId)
        }
    }

    /**
     * The default only undoes a temporary primary device by calling resetVBCAsPrimaryDevice;
     * overrides drop this unless they call super.
     */
    open fun onTrainingFinished() {
        Log.d("BaseActivity", "$localClassName onTrainingFinished, this: $this")
        if (ForegroundServiceBleHandler.isPrimaryDeviceOnlyTemporary()) {
            ForegroundServiceBleHandler.resetVBCAsPrimaryDevice()
        }
    }

    open fun onTrainingStatus(trainingEventId: TrainingEventID) {
        startLiveTrainingActivityIfNecessary()
    }

    override fun setNavigationBarVisibility(value: Int) {
        // The value is a View visibility constant; layouts without an R.id.bottom view return null
        // and are left unchanged.
        val navigation = findViewById<LinearLayout>(R.id.bottom)
        navigation?.visibility = value
    }

    override fun showFragment(fragment: Fragment, modus: FragmentModus, addToBackStack: Boolean, tag: String, animationModel: AnimationModel?) {
        // commit runs asynchronously, so a second call with the same tag before any fragment
        // attaches is dropped instead of adding a duplicate.
        if (showFragmentTagPending == tag) {
            Log.d("BaseActivity", "ignore showFragment, pending: $tag")
            return
        }
        showFragmentTagPending = tag
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // Custom animations apply only to operations added after them, so they are set before
        // replace or add.
        animationModel?.let {
            fragmentTransaction.setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit)
        }

        // REPLACE removes the fragments already in fragmentContainer; ADD places the new one above
        // them.
        when (modus) {
            FragmentModus.REPLACE -> {
                fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag)
            }
            FragmentModus.ADD -> {
                fragmentTransaction.add(R.id.fragmentContainer, fragment, tag)
            }
        }
        if (addToBackStack) {
            // Using the tag as the back stack name lets popBackStackUntilFragment(tag) find this
            // entry.
            fragmentTransaction.addToBackStack(tag)
        }
        fragmentTransaction.commit()
    }

    override fun showDialogFragment(dialogFragment: DialogFragment) {
        val fragmentManager = supportFragmentManager
        // All dialogs share one fixed tag, so looking one up by tag cannot tell them apart.
        dialogFragment.show(fragmentManager, "dialog fragment")
    }

    // pops the back stack up to and including the entry with the given name
    override fun popBackStackUntilFragment(name: String) {
        supportFragmentManager.popBackStack(name, 1)
    }

    override fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Callback from the sharing fragment: a non-null url is sent as plain text through
     * ACTION_SEND, and the back stack is popped even when url is null.
     */
    override fun onFinished(url: String?) {
        url?.let {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, url)
            shareIntent.type = "text/plain"
            startActivity(shareIntent)
        }
        popBackStack()
    }

}
