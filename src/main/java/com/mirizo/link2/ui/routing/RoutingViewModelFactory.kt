/*
 * Builds a RoutingViewModel from the stored repository and application whatever class is
 * requested, then casts it to T.
 */
package com.mirizo.link2.ui.routing

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

class RoutingViewModelFactory(private val dataRepository: DataRepository, private val application: Application)
    : ViewModelProvider.Factory {

    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        return RoutingViewModel(dataRepository, application) as T
    }

}
