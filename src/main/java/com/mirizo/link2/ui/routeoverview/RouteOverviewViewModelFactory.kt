/*
 * Gives ViewModelProvider a RouteOverviewViewModel built from the repository and application; the
 * unchecked cast returns that instance whatever class is requested.
 */
package com.mirizo.link2.ui.routeoverview

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.db.DataRepository

class RouteOverviewViewModelFactory(
    private val dataRepository: DataRepository,
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RouteOverviewViewModel(dataRepository, application) as T;
    }
}
