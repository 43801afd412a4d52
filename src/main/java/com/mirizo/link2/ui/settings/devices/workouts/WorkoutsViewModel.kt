/*
 * Backs a workouts list screen for the primary device by merging settings and the stored workouts
 * list into one UI model, and by writing favorite, deletion and new-workout changes. Each workouts
 * emission flows through sortWorkouts, which orders the cached list from the sort preferences,
 * then refreshUiModel, which builds the list items and the count of favorites. The cached
 * workouts, settings and the device serial used as the favorites key are shared by both paths.
 * Writes run on Dispatchers.IO and then post a workouts SyncDataChangedEvent on the main thread.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.WorkoutValidator
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.ui.settings.devices.workouts.filter.WorkoutsSortType
import com.mirizo.link2.ui.settings.devices.workouts.listItems.ListItem
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItem
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutItemWithSteps
import com.mirizo.link2.ui.settings.devices.workouts.listItems.WorkoutsEmptyItem
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.comparisons.compareBy
import kotlin.comparisons.compareByDescending
import kotlin.comparisons.then

class WorkoutsViewModel(
    private val repository: DataRepository,
    private val prefs: Prefs,
    application: Application
) : AndroidViewModel(application) {
    /**
     * Emits a new WorkoutsUiModel whenever either source fires; numFavoredWorkoutsLiveData is set
     * in the same refreshUiModel call.
     */
    private val workoutsUiModelLiveData = MediatorLiveData<WorkoutsUiModel>()
    private val numFavoredWorkoutsLiveData = MediatorLiveData<Int>()
    /**
     * Latest list from the repository after sorting; it stays null until the first emission, and
     * sortWorkouts replaces it with a new sorted list rather than sorting in place.
     */
    private var workouts: List<Workout>? = null
    private val deviceGUID: String
    var settings: Settings? = null
        private set
    var itemClicks: PublishSubject<WorkoutItem>? = null

    // when set, the next workouts update asks the list to reset its scroll position
    var resetScrollPosition = false

    init {
        // Read once at construction, so favorite lookups keep using this serial even if the
        // primary device changes later; the fallback when there is no primary device is an empty
        // string.
        deviceGUID = ForegroundServiceBleHandler.getPrimaryDevice()?.serialNumber ?: ""
        // A settings change refreshes with settingsChanged set only once workouts have arrived, so
        // no placeholder model is emitted before the list loads.
        workoutsUiModelLiveData.addSource(repository.loadSettings()) { settings: Settings? ->
            this.settings = settings
            if (workouts != null) {
                refreshUiModel(true)
            }
        }
        // The scroll-reset flag is passed with this refresh and then cleared, so it affects only
        // one workouts update.
        workoutsUiModelLiveData.addSource(repository.loadWorkouts(false)) { workouts: List<Workout>? ->
            this.workouts = workouts
            sortWorkouts()
            refreshUiModel(false, resetScrollPosition)
            resetScrollPosition = false
        }
    }

    fun getWorkoutsUiModel(): LiveData<WorkoutsUiModel> {
        return workoutsUiModelLiveData
    }

    val numFavoredWorkouts: LiveData<Int>
        get() = numFavoredWorkoutsLiveData

    fun getWorkoutsEmpty(): LiveData<Boolean> {
        // Each call builds a separate query and a new LiveData that is independent of the mediator
        // above.
        return repository.loadWorkouts(false).map { list: List<Workout> -> list.isEmpty() }
    }

    /**
     * Builds the primary comparator from the preferences and breaks ties by newest creation time
     * first, except for date sorting. For example, a NAME ascending sort of "b", "A", "a" compares
     * the keys A, A, B, so the two A entries are ordered newest first. An unresolved sort type
     * keeps the default case-sensitive name order and ignores the ascending flag.
     */
    fun sortWorkouts() {
        val ascending = prefs.isWorkoutsAscending
        var comparator: Comparator<Workout> = compareBy<Workout> { it.name }
        // secondary ordering, not used when sorting by date
        var comparator2: Comparator<Workout>? = compareByDescending<Workout> { it.creationTimestamp }
        val sortType = WorkoutsSortType.Companion.resolveById(
            prefs.workoutsSortType
        )
        when (sortType) {
            WorkoutsSortType.NAME -> comparator =
                if (ascending) compareBy<Workout> { it.name?.uppercase(Locale.ROOT) }
                else compareByDescending<Workout> { it.name?.uppercase(Locale.ROOT) }

            WorkoutsSortType.DATE -> {
                comparator = if (ascending) compareBy<Workout> { it.creationTimestamp }
                else compareByDescending<Workout> { it.creationTimestamp }
                comparator2 = null
            }

            WorkoutsSortType.DURATION -> comparator =
                if (ascending) compareBy<Workout> { it.duration }
                else compareByDescending<Workout> { it.duration }

            // The key is the negated favorite flag and false sorts before true, so an ascending
            // sort puts favorites first. Prefs are read on every comparison.
            WorkoutsSortType.IS_FAVORED -> comparator =
                if (ascending) compareBy<Workout> { !prefs.getIsFavoredWorkout(deviceGUID, it.guid) }
                else compareByDescending<Workout> { !prefs.getIsFavoredWorkout(deviceGUID, it.guid) }

            null -> {}
        }
        // Only the cached list is reordered, so callers must call refreshUiModel afterwards to
        // show the new order.
        workouts = if (comparator2 != null) {
            workouts?.sortedWith(comparator.then(comparator2))
        } else {
            workouts?.sortedWith(comparator)
        }
    }

    /**
     * Looks the workout up in the cached list by id, and does nothing if there is no match. The
     * device-sync date is updated only when it is already nonzero, so a zero stays zero.
     */
    fun setFavorite(id: Long, isFavored: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val workout = workouts?.firstOrNull { x: Workout -> x.id == id }
                if (workout != null) {
                    workout.modificationDate = System.currentTimeMillis()
                    if (workout.modificationDateDeviceSync != 0L) {
                        workout.modificationDateDeviceSync = workout.modificationDate
                    }
                    prefs.setIsFavoredWorkout(deviceGUID, workout.guid, isFavored)
                    repository.updateWorkout(workout)

                    // LiveData and EventBus work is moved back to the main thread after the
                    // repository update has finished.
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            EventBus.post(
                                SyncDataChangedEvent(
                                    SyncOption.WORKOUTS
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The id returned by the insert links each step to the workout before validation. Steps are
     * stored in a coroutine launched from the validator callback, so this function can return
     * before they are written.
     */
    suspend fun addWorkout(workout: Workout, workoutSteps: List<WorkoutStep>) {
        workout.modificationDate = System.currentTimeMillis()
        if (workout.modificationDateDeviceSync != 0L) {
            workout.modificationDateDeviceSync = workout.modificationDate
        }

        workout.id = repository.insertWorkoutSync(workout)
        for (step in workoutSteps) {
            step.workoutId = workout.id
        }
        WorkoutValidator().validate(workout, workoutSteps, true) { steps ->
            viewModelScope.launch {
                repository.checkWorkoutConstraintForeignKey(TAG, workout, steps)
                repository.insertWorkoutStepsSync(steps)
                // The modification date is bumped again only when validation leaves at least one
                // step.
                if (!steps.isEmpty()) {
                    workout.modificationDate = System.currentTimeMillis()
                }
                repository.updateWorkout(workout)

                withContext(Dispatchers.Main) {
                    EventBus.post(
                        SyncDataChangedEvent(
                            SyncOption.WORKOUTS
                        )
                    )
                }
            }
        }
    }

    /**
     * Uses setValue, so callers must be on the main thread. The favorite count comes from prefs
     * for the device rather than from the workouts list.
     */
    fun refreshUiModel(settingsChanged: Boolean, resetScrollPosition: Boolean = false) {
        workoutsUiModelLiveData.setValue(
            WorkoutsUiModel(
                createListItems(),
                settingsChanged,
                resetScrollPosition
            )
        )
        numFavoredWorkoutsLiveData.setValue(prefs.getFavoredWorkouts(deviceGUID).size)
    }

    private fun createListItems(): List<ListItem> {
        val listItems: MutableList<ListItem> = ArrayList()
        // When the list is null or empty, a single placeholder item is added, so the adapter never
        // receives an empty list.
        if (workouts != null && !workouts!!.isEmpty()) {
            addWorkoutsItems(listItems)
        } else {
            addWorkoutsEmptyItem(listItems)
        }
        return listItems
    }

    private fun addWorkoutsItems(listItems: MutableList<ListItem>) {
        for (workout in workouts.orEmpty()) {
            listItems.add(WorkoutItemWithSteps(prefs, deviceGUID, workout))
        }
    }

    private fun addWorkoutsEmptyItem(listItems: MutableList<ListItem>) {
        listItems.add(WorkoutsEmptyItem())
    }

    /**
     * Changes the Workout objects held by the items in place and saves them in one batch. The
     * favorite flag is cleared for both deleting and restoring.
     */
    fun setDeletedFlag(items: List<WorkoutItem>, isDeleted: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val list = ArrayList<Workout>()
                for (item in items) {
                    val workout = item.workout()
                    workout.isDeleted = isDeleted
                    workout.modificationDate = System.currentTimeMillis()
                    if (workout.modificationDateDeviceSync != 0L) {
                        workout.modificationDateDeviceSync = workout.modificationDate
                    }
                    prefs.setIsFavoredWorkout(deviceGUID, workout.guid, false)
                    list.add(workout)
                }
                repository.updateWorkouts(list)

                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        EventBus.post(
                            SyncDataChangedEvent(
                                SyncOption.WORKOUTS
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed to the repository's foreign-key check when steps are inserted.
         */
        const val TAG = "WorkoutsViewModel"
    }
}
