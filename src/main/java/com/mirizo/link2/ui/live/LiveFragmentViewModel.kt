/*
 * Gives the live screen two lookups: a sport profile read synchronously from the repository by its
 * guid, and an observable firmware update check for a device, handed to a FirmwareManager built
 * from the application context.
 */
package com.mirizo.link2.ui.live

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.FirmwareManager
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile

import io.reactivex.rxjava3.core.Observable

class LiveFragmentViewModel(application: Application) :
    AndroidViewModel(application) {
    private val repository: DataRepository = DataRepository.getInstance(application)
    /**
     * Construction throws a NullPointerException if Link2Application.appContext is still null.
     */
    private var firmwareManager: FirmwareManager = FirmwareManager(Link2Application.appContext!!)

    /**
     * Load sportprofile.
     */
    fun loadSportprofile(guid: String): Sportprofile? {
        return repository.loadSportprofileSync(guid)
    }

    /**
     * Check for a new firmware version of the device.
     */
    fun checkUpdate(device: Device): Observable<FirmwareUpdateResponse> {
        return firmwareManager.getFirmwareUpdate(device)
    }
}
