/*
 * Supplies ViewModelProvider with ReverseTrackViewModel instances built from the factory's
 * repository and application.
 */
package com.mirizo.link2.ui.reversetrack

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

@Suppress("UNCHECKED_CAST")
class ReverseTrackViewModelFactory(
    private val dataRepository: DataRepository,
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns this type for any requested class, so the cast holds only for compatible
        // requests.
        return ReverseTrackViewModel(dataRepository, application) as T
    }
}
