/*
 * Creates WorkoutOverviewViewModel with the given repository and application, since that view
 * model takes constructor arguments the default factory cannot supply.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.db.DataRepository

class WorkoutOverviewViewModelFactory(private val dataRepository: DataRepository, private val application: Application) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WorkoutOverviewViewModel(dataRepository, application) as T
    }
}
