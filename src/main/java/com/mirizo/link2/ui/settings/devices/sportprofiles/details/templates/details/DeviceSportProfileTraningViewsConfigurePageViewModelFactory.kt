/*
 * Builds the page view model with its sportprofile GUID and application, which a no-argument
 * construction cannot supply.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeviceSportProfileTraningViewsConfigurePageViewModelFactory(private val sportprofileGUID: String, private val application: Application)
	: ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// modelClass is ignored; any request returns this view model type through an unchecked
		// cast to T.
		return DeviceSportProfileTraningViewsConfigurePageViewModel(application, sportprofileGUID) as T
	}
}
