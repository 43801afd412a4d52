/*
 * Gives ViewModelProvider a ChartDetailViewModel built from the stored repository and application,
 * whatever model class is requested.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.db.DataRepository

class ChartDetailViewModelFactory(
    private val dataRepository: DataRepository,
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChartDetailViewModel(dataRepository, application) as T
    }
}
