/*
 * Passes firmware update checks and downloads straight to a FirmwareManager built from the
 * application context. The returned Observables are not subscribed to here, so the caller decides
 * when they run and on which threads.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.FirmwareManager
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.db.entity.Device
import io.reactivex.rxjava3.core.Observable
import java.io.File

class DeviceFirmwareViewModel(application: Application) : AndroidViewModel(application)  {
    /**
     * Link2Application.appContext must already be set when this view model is created, or the !!
     * throws.
     */
    private var firmwareManager: FirmwareManager = FirmwareManager(Link2Application.appContext!!)

    fun checkUpdate(device: Device): Observable<FirmwareUpdateResponse> {
        return firmwareManager.getFirmwareUpdate(device)
    }
    fun downloadFirmware(url: String, path: String): Observable<File> {
        return firmwareManager.downloadFirmware(url, path)
    }
}
