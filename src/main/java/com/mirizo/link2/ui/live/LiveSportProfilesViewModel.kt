/*
 * Turns a repository query for one device's sport profiles into LiveData that this view model
 * owns. Each repository emission is cached in sportProfiles and forwarded through a
 * MediatorLiveData. reset() clears the cache and replaces the mediator, so code must observe
 * deviceSportProfilesLiveData again after reset() to receive new values.
 */
package com.mirizo.link2.ui.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile

class LiveSportProfilesViewModel(application: Application) : AndroidViewModel(application) {

    private var sportProfiles = listOf<Sportprofile>()
    private val repository = DataRepository.getInstance(application)

    private var _deviceSportProfilesLiveData = MediatorLiveData<List<Sportprofile>>()
    val deviceSportProfilesLiveData: LiveData<List<Sportprofile>> get() = _deviceSportProfilesLiveData

    /**
     * Each call adds one more source to the current mediator; unless reset() runs in between,
     * earlier sources keep forwarding as well.
     */
    fun loadSportprofiles(deviceGUID: String) {

        repository.loadSportprofiles(deviceGUID, false).also { sportprofilesLiveData ->
            _deviceSportProfilesLiveData.addSource(sportprofilesLiveData) { sportprofiles ->
                this.sportProfiles = sportprofiles
                this._deviceSportProfilesLiveData.value = sportprofiles
            }
        }
    }

    fun reset() {
        sportProfiles = emptyList()
        // Observers on the old mediator receive no further values, and the getter returns this new
        // instance from now on.
        _deviceSportProfilesLiveData = MediatorLiveData()
    }
}
