package com.mirizo.link2.ui.settings.devices.workouts

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.db.DataRepository

/**
 * Builds the workouts view model from the repository, prefs and application it holds.
 */
class WorkoutsViewModelFactory(
    private val repository: DataRepository,
    private val prefs: Prefs,
    private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns a WorkoutsViewModel whatever modelClass is asked for, so the cast holds only
        // when T is WorkoutsViewModel.
        return WorkoutsViewModel(repository, prefs, application) as T
    }
}
