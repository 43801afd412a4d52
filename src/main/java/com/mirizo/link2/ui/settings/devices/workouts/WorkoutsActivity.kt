/*
 * Hosts the workouts list fragment, started either normally or in a selection mode read from an
 * intent extra. In selection mode the screen slides up on opening and down on closing. In either
 * mode it finishes whenever a WorkoutSelectedEvent arrives on the event bus. When launched with
 * ACTION_VIEW, it reads the intent's URI as a FIT file, maps it to a workout with steps, saves it
 * through the view model on an IO coroutine, then opens that workout's overview on the main
 * thread. Sort and refresh callbacks from the sort fragment are passed on to the hosted list
 * fragment.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.mapper.WorkoutMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ActivityWorkoutsBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.maxNumberOfWorkoutsReached
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortFragment
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewActivity
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileNotFoundException
import java.io.IOException

class WorkoutsActivity : FragmentListenerActivity(), WorkoutsSortFragment.WorkoutsSortFragmentListener {

    /**
     * Read lazily from the launching intent. A missing intent or extra gives false.
     */
    val forSelection: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_FOR_SELECTION,false) == true
    }
    private lateinit var binding: ActivityWorkoutsBinding
    private var fitImportWaitingDialog: LoadingIndicatorDialog? = null
    lateinit var workoutsViewModel: WorkoutsViewModel
    /**
     * Subscribed in onCreate and disposed in onDestroy. It stays null when onCreate returns early.
     */
    private var disposableWorkoutSelcted: Disposable? = null
    /**
     * Set when the fragment is created, or recovered from the container after recreation. It stays
     * null if the container holds some other fragment, and then the forwarding callbacks do
     * nothing.
     */
    private var workoutsFragment: WorkoutsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkoutsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val dataRepository = DataRepository.getInstance((this))
        val prefs = Prefs(this)
        val factory = WorkoutsViewModelFactory(
            dataRepository, prefs, application
        )
        workoutsViewModel = ViewModelProvider(this,factory). get(WorkoutsViewModel::class.java)

        // Only a fresh start adds the fragment, because after recreation the fragment manager has
        // already restored it.
        if(savedInstanceState == null) {
            showWorkoutsFragment()
        } else {
            // A selection-mode screen is not restored after recreation. It closes before the event
            // subscription or any import is set up.
            if(forSelection) {
                finish()
                return
            }
            if(supportFragmentManager.findFragmentById(R.id.fragmentContainer) is WorkoutsFragment) {
                workoutsFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WorkoutsFragment
            }
        }
        if(forSelection) {
            openActivityWithSlideTransitionToUp()
        }

        // The event's content is not used. Any selected workout closes this activity, which goes
        // through the overridden finish below.
        disposableWorkoutSelcted = EventBus.publisher
            .filter {it is WorkoutSelectedEvent}
            .map { it as WorkoutSelectedEvent }
            .subscribe { finish() }

        // A FIT file opened from another app arrives as ACTION_VIEW. The app and foreground
        // service are initialized before the import starts.
        intent?.let {
            if (it.action == Intent.ACTION_VIEW) {
                initializeAppAndForegroundService()
                importFitFromIntent(it)
            }
        }
    }

    /**
     * Every close path goes through this override, including the event-bus subscription, so
     * selection mode always uses the slide-down transition.
     */
    override fun finish() {
        if(forSelection) {
            finishActivityWithSlideTransitionToDown()
        } else {
            super.finish()
        }

    }

    override fun onStop() {
        super.onStop()
        // On a successful import nothing else dismisses the loading dialog, so it is closed here
        // once the activity stops.
        if(fitImportWaitingDialog?.isShowing == true) {
            fitImportWaitingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        disposableWorkoutSelcted?.dispose()
        super.onDestroy()
    }
    private fun showWorkoutsFragment() {
        workoutsFragment = WorkoutsFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, workoutsFragment!!, "BaseActivity")
            .commit()
    }

    override fun onSortChanged() {
        workoutsFragment?.updateSort()
    }

    override fun refreshUIModel() {
        workoutsFragment?.refreshUIModel()
    }

    /**
     * A null data URI or a null stream returns quietly without showing the dialog. Failures
     * dismiss the dialog through showException.
     */
    fun importFitFromIntent(intent: Intent) {
        intent.data?.let {
            try {
                // Try to open InputStream
                val inputStream = contentResolver.openInputStream(it)
                inputStream?.let {
                    fitImportWaitingDialog = LoadingIndicatorDialog(this)
                    fitImportWaitingDialog?.show()
                    // The callback receives a pair of the workout and its steps. An empty step
                    // list is reported as an invalid file.
                    WorkoutMapper.fromFit(inputStream) { workoutWithSteps ->
                        if (workoutWithSteps.second.isEmpty()) {
                            showException(R.string.workouts_invalid_fit_file)
                        } else {
                            if (workoutWithSteps.first.name.isNullOrEmpty()) {
                                workoutWithSteps.first.name = getString(R.string.workout_title)
                            }
                            // The id passed to openWorkout is read from the same workout object
                            // after addWorkout returns.
                            CoroutineScope(Dispatchers.IO).launch {
                                workoutsViewModel.addWorkout(
                                    workoutWithSteps.first,
                                    workoutWithSteps.second
                                )
                                withContext(Dispatchers.Main) {
                                    openWorkout(workoutWithSteps.first.id)
                                }
                            }
                        }
                    }
                }
            } catch (e: SecurityException) {
                showException(R.string.workouts_import_fit_security_exception)
            } catch (e: FileNotFoundException) {
                // FileNotFoundException is a subclass of IOException, so it must be caught before
                // IOException to get its own message.
                showException(R.string.workouts_import_fit_file_not_found)
            } catch (e: IOException) {
                showException(R.string.workouts_invalid_fit_file)
            } catch (e: RuntimeException) {
                showException(R.string.workouts_invalid_fit_file)
            }
        }
    }

    /**
     * Dismisses any pending import dialog first. If making or showing the Snackbar throws, a Toast
     * with the same message is shown instead.
     */
    private fun showException(msgId: Int) {
        fitImportWaitingDialog?.dismiss()
        try {
            Snackbar.make(binding.root, msgId, Snackbar.LENGTH_LONG).show()
        } catch (_: Exception) {
            Toast.makeText(this,msgId,Toast.LENGTH_LONG).show()
        }
    }

    internal fun openWorkout(workoutId: Long) {
        // Gives false when the favored-workout count has not loaded yet or when there is no
        // primary device.
        val maxNumberOfFavoredWorkoutsReached = workoutsViewModel.numFavoredWorkouts.value?.let { numFavoredWorkouts ->
            ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfWorkoutsReached(numFavoredWorkouts)
        } ?: false
        // Selection mode starts the overview with the selection flag set and no slide transition.
        if (forSelection) {
            startActivity(WorkoutOverviewActivity.newIntent(this, workoutId, true, maxNumberOfFavoredWorkoutsReached))
        } else {
            startActivityWithSlideTransitionToLeft(WorkoutOverviewActivity.newIntent(this, workoutId, false, maxNumberOfFavoredWorkoutsReached))
        }
    }


    companion object {
        const val EXTRA_FOR_SELECTION = "forSelection"

        /**
         * Without the argument, the intent opens the normal, non-selection mode.
         */
        fun newIntent(context: Context, forSelection: Boolean = false): Intent {
            return Intent(context, WorkoutsActivity::class.java).apply {
                putExtra(EXTRA_FOR_SELECTION, forSelection)
            }
        }
    }
}
