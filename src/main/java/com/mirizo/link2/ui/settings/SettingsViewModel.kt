/*
 * Exposes the stored Settings to the UI as LiveData. It forwards every value that the repository's
 * loadSettings source emits and keeps the latest one in cachedSettings.
 */
package com.mirizo.link2.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings

class SettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: DataRepository = DataRepository.getInstance(application)
    /**
     * A MediatorLiveData observes its source only while it has an active observer, so
     * cachedSettings updates only then.
     */
    private var settingsLiveData: MediatorLiveData<Settings> = MediatorLiveData()
    private var cachedSettings: Settings? = null

    val settings: LiveData<Settings>
        get() = settingsLiveData

    init {
        settingsLiveData.addSource(repository.loadSettings()) {
            cachedSettings = it
            settingsLiveData.value = it
        }
    }
}
