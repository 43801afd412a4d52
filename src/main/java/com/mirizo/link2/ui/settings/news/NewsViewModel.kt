/*
 * Exposes the settings loaded by DataRepository as observable data for the news screen. At
 * construction the repository's settings stream becomes a source of a MediatorLiveData. Each
 * emission is cached in a private field and then forwarded to whoever observes getSettings.
 */
package com.mirizo.link2.ui.settings.news

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings

class NewsViewModel(application: Application) : AndroidViewModel(application) {
    private var settings: Settings? = null
    private val repository: DataRepository = DataRepository.getInstance(application)
    private var settingsLiveData = MediatorLiveData<Settings>()

    init {
        settingsLiveData.addSource(repository.loadSettings()) {
            settings = it
            settingsLiveData.value = it
        }
    }

    fun getSettings(): LiveData<Settings> {
        return settingsLiveData
    }
}
