/*
 * Creates a TripHeatmapViewModel from the stored repository and application for any requested
 * class, casting it unchecked to the requested type.
 */
package com.mirizo.link2.ui.tripheatmap

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

class TripHeatmapViewModelFactory(
        private val dataRepository: DataRepository,
        private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return TripHeatmapViewModel(dataRepository, application) as T
    }
}
