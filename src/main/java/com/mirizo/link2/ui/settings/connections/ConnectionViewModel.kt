/*
 * Publishes the repository's settings as read-only LiveData for the connections screens that share
 * this view model, forwarding each value the repository source emits.
 */
package com.mirizo.link2.ui.settings.connections

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings

class ConnectionViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DataRepository = DataRepository.getInstance(application)

    private val settingsLiveData = MediatorLiveData<Settings?>()
    private var currentSettings: Settings? = null

    val settings: LiveData<Settings?>
        get() = settingsLiveData

    init {
        // MediatorLiveData only observes this source while settingsLiveData itself has active
        // observers, so values arrive once a screen starts observing.
        settingsLiveData.addSource(repository.loadSettings()) { settings ->
            currentSettings = settings
            settingsLiveData.setValue(settings)
        }
    }
}
