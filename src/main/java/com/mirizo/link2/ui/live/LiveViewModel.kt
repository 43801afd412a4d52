/*
 * Supplies the live screen with accessory data and with one-off backend checks. Accessories come
 * from a repository LiveData that is wired into a MediatorLiveData in init and detached in
 * onCleared. Changelog, firmware update and opinion poll checks return the managers' Observables
 * directly, which leaves subscribing and threading to the caller. The firmware and changelog
 * managers are built from Link2Application.appContext, while the others are taken from the
 * application object.
 */
package com.mirizo.link2.ui.live

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.ChangelogResponse
import com.mirizo.link2.backend.ChangelogsManager
import com.mirizo.link2.backend.FirmwareManager
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.NewsManager
import com.mirizo.link2.backend.OpinionPollResponse
import com.mirizo.link2.backend.OpinionPollsManager
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import io.reactivex.rxjava3.core.Observable

class LiveViewModel (application: Application) : AndroidViewModel(application) {

	private val repository = DataRepository.getInstance(application)

	/**
	 * The !! throws during construction if appContext has not been set.
	 */
	private var firmwareManager: FirmwareManager = FirmwareManager(Link2Application.appContext!!)
	private var changelogsManager: ChangelogsManager = ChangelogsManager(Link2Application.appContext!!)
	/**
	 * The cast throws ClassCastException unless the application is a Link2Application.
	 */
	private var newsManager: NewsManager = (application as Link2Application).newsManager
	private var opinionPollsManager: OpinionPollsManager = (application as Link2Application).opinionPollsManager

	private val _accessoriesLiveData = MediatorLiveData<List<Accessory>>()
	/**
	 * Queried once per view model instance, so every observer shares this single source.
	 */
	private var accessoriesSource : LiveData<List<Accessory>> = repository.loadAccessories(false)

	init {
		_accessoriesLiveData.addSource(accessoriesSource) {
			_accessoriesLiveData.value = it
		}
	}

	override fun onCleared() {
		// Removing the source stops the mediator from observing the repository LiveData after the
		// view model is cleared.
		_accessoriesLiveData.removeSource(accessoriesSource)
		super.onCleared()
	}

	fun checkChangelogs(): Observable<ChangelogResponse> {
		return changelogsManager.getChangelogs()
	}

	/**
	 * Each call returns a new Observable from the manager for the given device; nothing is cached
	 * here.
	 */
	fun checkUpdate(device: Device): Observable<FirmwareUpdateResponse> {
		return firmwareManager.getFirmwareUpdate(device)
	}

	fun checkOpinionPoll(): Observable<OpinionPollResponse> {
		return opinionPollsManager.opinionPoll

	}

	/**
	 * Exposes the mediator as read-only LiveData.
	 */
	val accessoriesLiveData: LiveData<List<Accessory>>
		get() = _accessoriesLiveData

}
