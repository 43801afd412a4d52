/*
 * Builds the finished-live-training view model from the application, whatever class is requested.
 */
package com.mirizo.link2.ui.live.finished

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** ViewModel factory for [LiveTrainingFinishedViewModel]. */
class LiveTrainingFinishedViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so modelClass is never consulted.
        @Suppress("UNCHECKED_CAST")
        return LiveTrainingFinishedViewModel(application) as T
    }
}
