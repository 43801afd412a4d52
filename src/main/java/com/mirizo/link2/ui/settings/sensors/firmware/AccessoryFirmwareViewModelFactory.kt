/*
 * Ignores the requested class and always builds an AccessoryFirmwareViewModel from the
 * application, cast to the caller's type.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates the AccessoryFirmwareViewModel with the application.
 */
class AccessoryFirmwareViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccessoryFirmwareViewModel(application) as T
    }
}
