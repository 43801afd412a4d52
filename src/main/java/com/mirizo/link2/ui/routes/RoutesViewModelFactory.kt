/*
 * Builds a RoutesViewModel from the repository, prefs and application for any requested
 * modelClass, and the unchecked cast to T holds only when T is RoutesViewModel or one of its
 * supertypes.
 */
package com.mirizo.link2.ui.routes

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.db.DataRepository

class RoutesViewModelFactory(
    private val repository: DataRepository,
    private val prefs: Prefs,
    private val application: Application
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RoutesViewModel(
            repository,
            prefs,
            application
        ) as T
    }

}
