/*
 * Reads the trip summary stored under a fixed id synchronously, copies its distance, time,
 * calories, ascent and descent into VirtualBCManager, then refreshes the trip on the main thread.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTripIntoVirtualBCManager(dataRepository: DataRepository) {
        val savedTripSummary = dataRepository.loadTripSync("05cba9a3-fb61-4715-abe0-c88ca4b913f4")

        // When no summary is saved, the totals keep their previous values, but updateTrip still
        // runs.
        savedTripSummary?.let {
            VirtualBCManager.totalDistance = it.distance
            VirtualBCManager.totalTime = it.trainingTime ?: 0
            VirtualBCManager.totalCalories = it.calories?.toFloat() ?: 0.0f
            VirtualBCManager.totalAscent = it.altitudeDifferencesUphill
            VirtualBCManager.totalDescent = it.altitudeDifferencesDownhill
        }

    // Ensure updateTrip() is called on the MainThread
    withContext(Dispatchers.Main) {
        VirtualBCManager.updateTrip()
    }
    }
