/*
 * Factory that passes its repository and application to each new TripOverviewViewModel it creates.
 */
package com.mirizo.link2.ui.tripoverview

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

/** ViewModel factory for [TripOverviewViewModel]. */
class TripOverviewViewModelFactory(private val dataRepository: DataRepository, private val application: Application) :
        ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is ignored, so this cast holds only when TripOverviewViewModel is
        // the class asked for.
        @Suppress("UNCHECKED_CAST")
        return TripOverviewViewModel(dataRepository, application) as T
    }
}
