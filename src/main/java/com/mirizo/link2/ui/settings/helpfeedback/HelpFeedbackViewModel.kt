/*
 * Supplies the help screen with the stored device list. The repository query starts once, when the
 * view model is created, and MediatorLiveData forwards each list it emits to observers of
 * getDevices.
 */
package com.mirizo.link2.ui.settings.helpfeedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device

class HelpFeedbackViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DataRepository = DataRepository.getInstance(application)
    var devicesLiveData : MediatorLiveData<List<Device>> = MediatorLiveData()

    init {
        val data = repository.loadDevices(false)
        devicesLiveData.addSource(data){
            // Each emission replaces the whole list held by devicesLiveData.
            devicesLiveData.value = it as ArrayList<Device>
        }
    }

    fun getDevices(): LiveData<List<Device>> {
        return devicesLiveData
    }

    companion object {
        private const val TAG = "HelpFeedbackViewModel"
    }
}
