/*
 * Builds SharingViewModel instances with the repository and application that ViewModelProvider
 * cannot supply itself.
 */
package com.mirizo.link2.ui.sharetrip

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

class SharingViewModelFactory(private val dataRepository: DataRepository, private val application: Application)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request gets a SharingViewModel cast to the requested
        // type.
        return SharingViewModel(dataRepository, application) as T
    }

}
