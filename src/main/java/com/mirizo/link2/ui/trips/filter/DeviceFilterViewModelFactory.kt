/*
 * Hands the repository to a new DeviceFilterViewModel whatever modelClass asks for, so callers
 * must request only DeviceFilterViewModel from this factory.
 */
package com.mirizo.link2.ui.trips.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

/** ViewModel factory for [DeviceFilterViewModel]. */
class DeviceFilterViewModelFactory(private val repository: DataRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DeviceFilterViewModel(repository) as T
    }
}
