/*
 * Combines the settings, one workout and its filtered steps from the repository into an overview
 * UI model, publishes it through a mediator LiveData, and writes the user's edits of that workout
 * back. loadWorkoutData must be called first to attach the three sources. Each source change
 * rebuilds the model, but only once all three have values. The edit methods change the last
 * combined workout in place, and refreshWorkout then stamps, stores and announces it.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.ui.base.BaseWorkoutStepUIModel
import com.mirizo.link2.ui.base.BaseWorkoutUIModel
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsGraphicUtils
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemDescription
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemSource
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemSummary

class WorkoutOverviewViewModel(private val dataRepository: DataRepository, val context: Application) : AndroidViewModel(context) {

    private val mediator: MediatorLiveData<WorkoutOverviewUIModel> = MediatorLiveData()
    /**
     * These are filled by combineResult from the latest source values, so the edit methods do
     * nothing until a combination has run.
     */
    var settings:Settings? = null
    var workout: Workout? = null
    var workoutSteps: List<WorkoutStep>? = null
    private lateinit var settingsLiveData: LiveData<Settings>
    private lateinit var workoutLiveData: LiveData<Workout>
    private lateinit var workoutStepsLiveData: LiveData<List<WorkoutStep>>

    companion object{
        const val TAG = "WorkoutOverviewViewModel"
    }

    fun getWorkoutOverviewUIModel(): LiveData<WorkoutOverviewUIModel> {
        return mediator
    }

    fun loadWorkoutData(workoutID: Long) {
        // The guard skips setup once a model has been published, so the workoutID of any later
        // call is ignored.
        if(mediator.value == null){
            settingsLiveData = dataRepository.loadSettings()
            workoutLiveData = dataRepository.loadWorkout(workoutID)
            workoutStepsLiveData = dataRepository.loadFilteredWorkoutSteps(workoutID)
            // All three listeners do the same thing: on any change they re-read all three sources,
            // so the order in which the queries deliver makes no difference.
            mediator.addSource(settingsLiveData) { combineResult(settingsLiveData, workoutLiveData, workoutStepsLiveData)?.let { refreshUIModel(it) } }
            mediator.addSource(workoutLiveData) { combineResult(settingsLiveData, workoutLiveData, workoutStepsLiveData)?.let { refreshUIModel(it) } }
            mediator.addSource(workoutStepsLiveData) { combineResult(settingsLiveData, workoutLiveData, workoutStepsLiveData)?.let { refreshUIModel(it) } }
        }
    }

    override fun onCleared() {
        mediator.removeSource(settingsLiveData)
        mediator.removeSource(workoutLiveData)
        mediator.removeSource(workoutStepsLiveData)
        super.onCleared()
    }

    private fun combineResult(
        settingsLiveData: LiveData<Settings>,
        workoutLiveData: LiveData<Workout>,
        workoutStepsLiveData: LiveData<List<WorkoutStep>>
    ): BaseWorkoutUIModel? {
        // These assignments overwrite the shared fields, so a source that becomes null also clears
        // the field the edit methods depend on.
        settings = settingsLiveData.value
        workout = workoutLiveData.value
        workoutSteps = workoutStepsLiveData.value

        if(settings!=null && workout!=null && workoutSteps!=null){
            val workoutUIModel = WorkoutOverviewUIModel(context, settings!!, workout!!)
            // Each step model gets a reference to the new overview model, and makeSteps runs only
            // after this list has been assigned.
            workoutUIModel.workoutSteps = workoutSteps!!.map{ step-> BaseWorkoutStepUIModel(workoutUIModel, step)}.toMutableList()
            workoutUIModel.makeSteps()
            workoutUIModel.graphicEntries = WorkoutsGraphicUtils.getGraphicEntries(workoutSteps!!)
            return workoutUIModel
        }
        return null
    }

    /**
     * attach the list items to the overview model and publish it
     */
    private fun refreshUIModel(workoutUIModel: BaseWorkoutUIModel) {

        val listItems = createListItems(workoutUIModel)
        (workoutUIModel as? WorkoutOverviewUIModel)?.let {
            it.listItems = listItems
            mediator.value = it
        }
    }

    private fun createListItems(workoutUIModel: BaseWorkoutUIModel): List<WorkoutOverviewItem>{
        val listItems = mutableListOf<WorkoutOverviewItem>()
        // The order of the additions sets the list order: summary, description, then source.
        listItems.add(WorkoutOverviewListItemSummary(workoutUIModel))
        listItems.add(WorkoutOverviewListItemDescription(workoutUIModel))
        listItems.add(WorkoutOverviewListItemSource(workoutUIModel))
        return listItems
    }

    fun deleteWorkout() {
        // A delete only sets the flag, and refreshWorkout stores the workout; no row is removed
        // here.
        workout?.let { workout ->
            workout.isDeleted = true
            refreshWorkout()
        }
    }

    fun onWorkoutNameChanged(newVal: String) {
        workout?.let { workout ->
            workout.name = newVal
            refreshWorkout()
        }
    }

    fun onIsFavoredChanged(isFavored: Boolean) {
        // The favourite state is kept in Prefs, keyed by device serial number and workout guid,
        // not on the workout itself. Without a primary device nothing is saved.
        val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
        primaryDevice?.let{ device ->
            workout?.let{ workout ->
                Prefs(context).setIsFavoredWorkout(device.serialNumber, workout.guid, isFavored)
            }
        }
        refreshWorkout()
    }

    fun onDescriptionChanged(newVal: String) {
        workout?.let { workout ->
            workout.description = newVal
            refreshWorkout()
        }
    }

    private fun refreshWorkout(){
        // Without a primary device no change is stored, and the edits stay only on the in-memory
        // workout.
        if(ForegroundServiceBleHandler.getPrimaryDevice() != null){
            workout?.let { workout ->
                workout.modificationDate = System.currentTimeMillis()
                // A zero modificationDateDeviceSync stays zero. Any other value is set to the same
                // millisecond value as the new modificationDate.
                if(workout.modificationDateDeviceSync != 0L) workout.modificationDateDeviceSync = workout.modificationDate
                dataRepository.updateWorkout(workout)
                // The event is posted only after the update has been requested, and it names the
                // workouts sync option.
                EventBus.post(SyncDataChangedEvent(SyncOption.WORKOUTS))
            }
        }
    }

}
