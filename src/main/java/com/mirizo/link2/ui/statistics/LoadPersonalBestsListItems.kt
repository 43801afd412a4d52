/*
 * Builds the personal-best list items for the statistics screen from a time range and the sport
 * selection held by the view model. Bests are loaded from the repository, then ordered to match
 * the selected sports. When more than one item results, a combined entry is placed first. When
 * nothing is found, an empty-state item is used instead. Loading runs on the caller's thread, and
 * only the completion call is moved to the main dispatcher.
 */
package com.mirizo.link2.ui.statistics

import androidx.lifecycle.viewModelScope
import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.shortName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun StatisticsViewModel.createPersonalBestsListItems(from: SigmaCalendar?, to: SigmaCalendar?, completion: (List<StatisticsData>) -> Unit) {
    val statisticsListItems = mutableListOf<StatisticsData>()

    // Null means no sport filter. Otherwise the ids of the selected sports are passed.
    val selectedSportIds = if(allSports) null else selectedSportTypes.map { it.id }.toShortArray()
    // A null bound is passed as null millis, and `!!` throws if the repository returns null.
    val personalBestsData = repository.loadPersonalBests(from?.getTimeInMillis(), to?.getTimeInMillis(), selectedSportIds)!!
    val sortedBests = mutableListOf<PersonalBests>()
    // Order follows selectedSportTypes, and a selected sport with no record gets no item.
    selectedSportTypes.forEach { sportType ->
        personalBestsData.find { it.sportId == sportType.id }?.let { personalBests ->
            sortedBests.add(personalBests)
        }
    }
    sortedBests.forEach { personalBests ->
        statisticsListItems.add(StatisticsData.PersonalBestsItem(personalBests))
    }
    // With several sports, a combined entry holding the best value of each category is put first
    if (statisticsListItems.size > 1) {
        // Sorting ascending and then reversing puts the largest value first, so distances 12 and
        // 40 pick the 40 entry.
        val maxDurationBest = personalBestsData.sortedBy{ it.maxTrainingTime }.reversed().firstOrNull()
        val maxDistanceBest = personalBestsData.sortedBy{ it.maxDistance }.reversed().firstOrNull()
        val maxAltiUpBest = personalBestsData.sortedBy{ it.maxAltiUp }.reversed().firstOrNull()
        val fastestBest = personalBestsData.sortedBy{ it.fastestSpeed }.reversed().firstOrNull()
        val allBests = PersonalBests(SportType.ALL.id, maxDurationBest?.maxTrainingTime, maxDistanceBest?.maxDistance, maxAltiUpBest?.maxAltiUp, fastestBest?.fastestSpeed)
        // The label and multi-sport icon are set only for a partial selection. The trailing ids
        // record which sport holds each best.
        statisticsListItems.add(0, StatisticsData.PersonalBestsItem(allBests, if(allSports) null else selectedSportTypes.joinToString(", ") { it.shortName(getApplication<Link2Application>().resources) }, if(allSports) null else R.drawable.ic_multi_sports, maxDistanceBest?.sportId, maxDurationBest?.sportId, maxAltiUpBest?.sportId, fastestBest?.sportId))
    }
    if (statisticsListItems.isEmpty()) {
        // Uses the all-sports icon, the single selected sport's icon, or the multi-sport icon.
        val iconId = if (allSports) SportType.ALL.iconId else if (selectedSportTypes.size == 1) selectedSportTypes[0].iconId else R.drawable.ic_multi_sports
        statisticsListItems.add(StatisticsData.EmptyStateItem(iconId))
    }

    viewModelScope.launch {
        withContext(Dispatchers.Main) {
            completion(statisticsListItems)
        }
    }
}
