/*
 * Recomputes statistics off the main thread: the selected sports and time mode become optional
 * filters, the repository's totals are stored in the view model's totals field, and back on the
 * main thread the list items are built and published with the settingsChanged flag.
 */
package com.mirizo.link2.ui.statistics

import androidx.lifecycle.viewModelScope
import com.mirizo.link2.ui.utils.TimeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun StatisticsViewModel.refreshUiModel(settingsChanged: Boolean) {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // null means no filter: all sports or the whole time range
            val sportIds = if (allSports) {
                null
            } else {
                selectedSportTypes.map { it.id }.toShortArray()
            }
            val from = if (timeMode == TimeMode.ALL) {
                null
            } else {
                fromTimestamp.getTimeInMillis()
            }
            val to = if (timeMode == TimeMode.ALL) {
                null
            } else {
                toTimestamp.getTimeInMillis()
            }
            // Assigned on the IO thread before switching to Main, so totals is already set when
            // createListItems runs.
            totals = repository.loadStatisticTotals(from, to, sportIds)
            withContext(Dispatchers.Main) {
                createListItems {
                    statisticsUIModel.value = StatisticsUIModel(it, settingsChanged)
                }
            }
        }
    }
}
