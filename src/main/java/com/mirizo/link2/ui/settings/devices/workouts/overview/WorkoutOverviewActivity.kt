/*
 * Hosts the overview fragment for a single workout whose id comes from the launching intent, and
 * closes once that fragment reports the workout was deleted or selected. Callers build the intent
 * with newIntent. onCreate adds the fragment only on a fresh start and otherwise leaves
 * restoration to the fragment manager. An activity restored while in selection mode finishes
 * instead of showing anything. Selecting a workout posts a WorkoutSelectedEvent on the EventBus
 * before finishing.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutSelectedEvent

class WorkoutOverviewActivity : FragmentListenerActivity(),
    WorkoutOverviewFragment.WorkoutOverviewFragmentListener
{
    companion object {
        const val EXTRA_WORKOUT_ID = "workoutId"
        const val EXTRA_FOR_SELECTION = "forSelection"
        const val EXTRA_MAX_NUMBER_REACHED = "maxNumberReached"

        /**
         * Both flags default to false, the same default used when they are read back, so omitting
         * them equals passing false.
         */
        fun newIntent(context: Context, workoutId: Long, forSelection: Boolean = false, maxNumberReached: Boolean = false): Intent {
            val intent = Intent(context, WorkoutOverviewActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT_ID, workoutId)
            intent.putExtra(EXTRA_FOR_SELECTION, forSelection)
            intent.putExtra(EXTRA_MAX_NUMBER_REACHED, maxNumberReached)
            return intent
        }
    }

    // Read once on first access; a null intent or an absent extra yields false.
    val forSelection: Boolean by lazy { intent != null && intent.getBooleanExtra(EXTRA_FOR_SELECTION, false) }
    val maxNumberReached: Boolean by lazy { intent != null && intent.getBooleanExtra(EXTRA_MAX_NUMBER_REACHED, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workout_overview)
        if (savedInstanceState == null) {
            showWorkoutOverviewFragment()
        } else if (forSelection) {
            // restored while in selection mode: close
            finish()
        }
    }

    // fragment
    private fun showWorkoutOverviewFragment() {
        // Throws before any fragment is built, because getLongExtra below would otherwise fall
        // back silently to 0.
        validateExtras(intent)
        val workoutId = intent.getLongExtra(EXTRA_WORKOUT_ID, 0)
        val fragment = WorkoutOverviewFragment.newInstance(workoutId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment as Fragment, "WorkoutOverviewFragment")
            .commit()
    }
    private fun validateExtras(intent: Intent) {
        if (!intent.hasExtra(EXTRA_WORKOUT_ID)) throw RuntimeException("Missing arguments: No value passed for EXTRA_WORKOUT_ID")
    }

    override fun onWorkoutDeleted() {
        finish()
    }

    override fun onWorkoutSelected(guid: String) {
        // The posted event carries no data, so listeners learn only that a selection happened, not
        // which guid.
        EventBus.post(WorkoutSelectedEvent())
        finish()
    }
}
