/*
 * Binds a workout list row: title, date, favourite state, source icon and duration are set
 * synchronously in bind. For WorkoutItemWithSteps it then loads the steps on an IO coroutine and
 * hops to the main thread to draw the graphic, set the phase count and enable or disable the
 * favourite icon. currentItem is the shared state that ties the two phases together; a load whose
 * item is no longer bound is dropped. The phase and duration child views are looked up on each
 * bind rather than at construction.
 */
package com.mirizo.link2.ui.settings.devices.workouts.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.db.entity.isIntervalInfo
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutGraphicView
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsGraphicUtils
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsViewModel
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItem
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItemWithSteps
import com.mirizo.link2.ui.utils.Formatter

import io.reactivex.rxjava3.subjects.PublishSubject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WorkoutViewHolder(var context: Context, var view: View, private val workoutsViewModel: WorkoutsViewModel): RecyclerView.ViewHolder(view) {

    private val sourceImageView: ImageView = view.findViewById(R.id.sourceImageView)
    internal val favoriteImageView: ImageView = view.findViewById(R.id.favoriteIcon)
    private val workoutTitle: TextView = view.findViewById(R.id.workoutTitle)
    private val workoutDate: TextView = view.findViewById(R.id.workoutDate)
    /**
     * Nullable because the row layout may lack a graphic; every use goes through a safe call.
     */
    internal val graphicView: WorkoutGraphicView? = view.findViewById(R.id.workoutGraphic)

    private val phaseCountView: View? = view.findViewById(R.id.value1)
    private var phaseCountNumber: TextView? = null
    private var phaseCountUnit: TextView? = null
    private var phaseCountTitle: TextView? = null

    private val durationView: View? = view.findViewById(R.id.value2)
    private var durationNumber: TextView? = null
    private var durationUnit: TextView? = null
    private var durationTitle: TextView? = null

    /**
     * Compared by identity in the main-thread callback to drop results for an item this holder no
     * longer shows.
     */
    private var currentItem: WorkoutItem? = null
    var itemClicks: PublishSubject<WorkoutItem>? = null

    /**
     * Replaced only on the main thread after a load for the still-bound item.
     */
    internal var workoutSteps: List<WorkoutStep> = ArrayList()


    /**
     * currentItem is set before the early returns, so a missing settings object, primary device or
     * serial number leaves every view as last bound.
     */
    fun bind(item: WorkoutItem) {
        currentItem = item
        val settings = workoutsViewModel.settings ?: return
        val primaryDevice = ForegroundServiceBleHandler.primaryDevice ?: return
        val serialNumber = primaryDevice.serialNumber ?: return

        workoutTitle.text = item.name

        workoutDate.text = item.creationTimestamp?.let{ Formatter.formatDateTime(it, settings) }

        // An item without a guid shows as not favoured.
        favoriteImageView.isSelected = item.workoutGUID?.let{ guid ->
            return@let Prefs(context).getIsFavoredWorkout(serialNumber, guid)
        } ?: false

        // phases:
        phaseCountView?.also{
            phaseCountNumber = it.findViewById(R.id.value)
            phaseCountUnit = it.findViewById(R.id.valueUnit)
            phaseCountTitle = it.findViewById(R.id.valueTitle)
            // Only the title is set here; the phase number is written later and only for items
            // with steps.
            phaseCountTitle?.text = context.getString(R.string.workout_phase_count_title)
        }

        // duration:
        durationView?.also{
            durationNumber = it.findViewById(R.id.value)
            durationUnit = it.findViewById(R.id.valueUnit)
            durationTitle = it.findViewById(R.id.valueTitle)

            // A null duration clears the text; otherwise it is divided by 100 first, e.g. 360000
            // becomes 3600.
            durationNumber?.text = item.duration?.let{ Formatter.formatRideTime(it / 100, RideTimeFormat.H_MM_SS) }
            durationUnit?.text = context.getResources().getString(R.string.unit_h)
            durationTitle?.text = context.getResources().getString(R.string.workout_duration_title)
        }

        // source-icon:
        val sourceType = WorkoutSourceType.resolveById(item.portalId)
        // An unknown source clears the icon so a recycled row does not keep the previous one.
        if (sourceType != null) sourceImageView.setImageResource(sourceType.iconId())
        else sourceImageView.setImageDrawable(null)

        // is wko with phases? -> fill graphic entries
        if(item is WorkoutItemWithSteps)  {
            // The step query is synchronous, so it runs off the main thread; views are touched
            // only in the nested Main coroutine.
            CoroutineScope(Dispatchers.IO).launch {

                // steps:
                val steps = DataRepository.getInstance(view.context)
                    .loadWorkoutStepsSync(item.workoutId).toList()
                CoroutineScope(Dispatchers.Main).launch {
                    // The holder may have been rebound to another item meanwhile.
                    if (currentItem !== item) return@launch
                    workoutSteps = steps
                    // With no steps the favourite icon is disabled, the count shows 0 and the
                    // graphic is removed from layout.
                    if(workoutSteps.isEmpty()) {
                        // set graphic and phase count not visible:
                        favoriteImageView.isEnabled = false
                        phaseCountNumber?.text = "0"
                        graphicView?.visibility = View.GONE
                    }
                    else {
                        // or show it in case of existing steps:
                        favoriteImageView.isEnabled = true
                        graphicView?.visibility = View.VISIBLE


                        // graphic:
                        graphicView?.entries =
                            WorkoutsGraphicUtils.getGraphicEntries(workoutSteps)

                        // phases:
                        phaseCountNumber?.also {
                            // Starts from all steps and subtracts, per interval-info step,
                            // messageIndex minus durationStep; e.g. 5 steps with one such step at
                            // messageIndex 4 and durationStep 1 give 5 - 3 = 2.
                            var phaseCount = workoutSteps.size
                            workoutSteps.forEach{
                                // remove phase-count for interval-parts:
                                if(it.isIntervalInfo) {
                                    // An interval-info step must carry a durationStep, or this
                                    // throws a NullPointerException.
                                    phaseCount -= (it.messageIndex - it.durationStep!!.toInt())
                                }
                            }
                            it.text = phaseCount.toString()
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    companion object{
        const val TAG = "WorkoutViewHolder"
    }
}
