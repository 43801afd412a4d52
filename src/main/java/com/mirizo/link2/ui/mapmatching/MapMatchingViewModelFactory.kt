/*
 * Builds MapMatchingViewModel instances for ViewModelProvider, giving each one the repository and
 * application held by the factory.
 */
package com.mirizo.link2.ui.mapmatching

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

@Suppress("UNCHECKED_CAST")
class MapMatchingViewModelFactory(
    private val dataRepository: DataRepository,
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast assumes modelClass is MapMatchingViewModel or one of its
            // supertypes.
            return MapMatchingViewModel(
                dataRepository,
                application) as T
    }
}
