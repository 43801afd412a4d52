/*
 * Builds the view model for one sport profile GUID when ViewModelProvider asks for it, casting the
 * result to the requested class.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeviceSportProfileTrainingViewsViewModelFactory(
    private val sportprofileGuid: String, private val application: Application): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceSportProfileTrainingViewsViewModel(
            application = application, sportprofileGuid) as T
    }
}
