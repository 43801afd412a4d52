package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelFactory that creates the DeviceSportProfileDetailViewModel
 * with the application and the guid of the sportprofile.
 */
class DeviceSportProfileDetailViewModelFactory(private val sportprofileGUID: String, private val application: Application) :
    ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds DeviceSportProfileDetailViewModel, so asking for
     * another type fails at the caller with a ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceSportProfileDetailViewModel(application, sportprofileGUID) as T
    }
}
