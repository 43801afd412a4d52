/*
 * Merges settings, one trip and that trip's filtered entries from the repository into a single
 * SharingUIModel exposed as LiveData. It also lets the screen enqueue a sharing job and record
 * per-service share ids on the trip. loadTripData assigns the three lateinit sources that
 * onCleared later detaches. Every source emission reruns combineResult, which caches the latest
 * values in the public fields. shareTrip and the setSharedTo methods act on that cached trip and
 * do nothing until the trip source has emitted.
 */
package com.mirizo.link2.ui.sharetrip

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.sharing.SharingManager
import com.mirizo.link2.backend.sharing.SharingWorkManager
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import java.lang.ref.WeakReference

class SharingViewModel(private val dataRepository: DataRepository, application: Application)
    : AndroidViewModel(application) {

    private lateinit var settingsLiveData:LiveData<Settings>
    private lateinit var tripLiveData:LiveData<Trip>
    private lateinit var tripEntriesLiveData:LiveData<List<TripEntry>>

    private val sharingUIModelMediator: MediatorLiveData<SharingUIModel> = MediatorLiveData<SharingUIModel>()
    var settings: Settings? = null
    var trip: Trip? = null
    var tripEntries: List<TripEntry>? = null

    /**
     * Held weakly, so shareTrip silently does nothing once this context has been collected.
     */
    private val context = WeakReference(application.baseContext)

    /**
     * This observer only logs. Registering it with observeForever keeps the mediator active, so
     * its sources are observed even when no screen is observing sharingUIModel. onCleared removes
     * it.
     */
    private val sharingUIModelObserver = Observer<SharingUIModel> { value ->
        Log.d(TAG, "sharingUIModel refreshed")
    }

    val sharingUIModel: LiveData<SharingUIModel>
        get() {
            return sharingUIModelMediator
        }

    companion object{
        const val TAG = "SharingViewModel"
    }

    override fun onCleared() {
        sharingUIModelMediator.removeSource(settingsLiveData)
        sharingUIModelMediator.removeSource(tripLiveData)
        sharingUIModelMediator.removeSource(tripEntriesLiveData)
        sharingUIModelMediator.removeObserver(sharingUIModelObserver)
        settings = null
        trip = null
        tripEntries = null
        super.onCleared()
    }

    fun loadTripData(tripId: Long) {
        // Data is already loaded
        if (sharingUIModel.value != null) {
            return
        }
        settingsLiveData = dataRepository.loadSettings()
        tripLiveData = dataRepository.loadTrip(tripId)
        tripEntriesLiveData = dataRepository.loadFilteredTripEntries(tripId)

        // All three sources share one combine step. A model is posted only when settings, trip and
        // entries are all non-null, so if the trip arrives first, nothing is emitted yet.
        sharingUIModelMediator.addSource(settingsLiveData) {
            combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)?.let {
                refreshUIModel(it)
            }
        }
        sharingUIModelMediator.addSource(tripLiveData) {
            combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)?.let {
                refreshUIModel(it)
            }
        }
        sharingUIModelMediator.addSource(tripEntriesLiveData) {
            combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)?.let {
                refreshUIModel(it)
            }
        }
        sharingUIModelMediator.observeForever(sharingUIModelObserver)
    }


    private fun refreshUIModel(tripUIModel: SharingUIModel?) {
        if (tripUIModel != null) {
            sharingUIModelMediator.value = tripUIModel
        }
    }

    fun shareTrip(listener: ISharingStatusListener, oAuthId: SharingManager.OAuthId) {
        context.get()?.let {
            trip?.let { trip ->
                SharingWorkManager(listener, oAuthId, dataRepository, it).createWorkRequest(trip)?.also { sharingRequest ->
                    Log.d("SharingManager", "WorkInfo-Observer added")
                    // Because of the fixed unique name with REPLACE, enqueuing while an earlier
                    // sharing request is pending replaces it. When createWorkRequest returns null,
                    // nothing is enqueued.
                    WorkManager.getInstance(it).enqueueUniqueWork("SHW",ExistingWorkPolicy.REPLACE, sharingRequest)
                }
            }
        }
    }

    fun setSharedToStrava(id: Long) {
        // Mutates the cached Trip object in place, stores the service id as text, bumps the
        // modification time and persists the trip. It then posts a sync event so the cloud side
        // sees the change.
        trip?.let { trip ->
            trip.sharingInformations.stravaId = id.toString()
            trip.modificationDate = System.currentTimeMillis()
            dataRepository.updateTrip(trip)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun setSharedToKomoot(id: Long) {
        trip?.let { trip ->
            trip.sharingInformations.komootId = id.toString()
            trip.modificationDate = System.currentTimeMillis()
            dataRepository.updateTrip(trip)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun setSharedToTrainingPeaks(id: Long) {
        trip?.let { trip ->
            trip.sharingInformations.trainingPeaksId = id.toString()
            trip.modificationDate = System.currentTimeMillis()
            dataRepository.updateTrip(trip)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun setSharedToSigmaStatistics() {
        trip?.let { trip ->
            trip.sharingInformations.sigmaStatisticsId = "1"
            trip.modificationDate = System.currentTimeMillis()
            dataRepository.updateTrip(trip)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }


    // Private

    private fun combineResult(settingsLiveData: LiveData<Settings>, tripLiveData: LiveData<Trip>, tripEntriesLiveData: LiveData<List<TripEntry>>): SharingUIModel? {
        // The fields are updated even when the set is incomplete. This is why trip can be usable
        // by the share methods before a model exists.
        settings = settingsLiveData.value
        trip = tripLiveData.value
        tripEntries = tripEntriesLiveData.value
        if (settings != null && trip != null && tripEntries != null) {
            // Settings only gates creation here. The model is built from the trip, and its points
            // come from the entries.
            val model = SharingUIModel(trip!!)
            model.makePoints(tripEntries!!)
            return model
        } else {
            return null
        }
    }
}
