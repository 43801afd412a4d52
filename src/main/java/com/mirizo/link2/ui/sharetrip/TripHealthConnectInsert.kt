/*
 * Writes a trip to Health Connect, then on the main thread stops offline sharing and reports
 * success or failure.
 */
package com.mirizo.link2.ui.sharetrip

import com.mirizo.link2.backend.healthConnect.HealthConnectInsertState
import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.db.entity.Trip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SharingOverviewFragment.insertTripToHealthConnect(trip: Trip) {
    val hcState = HealthConnectManager.insertRecords(trip)
    // The UI callbacks run on the main dispatcher, while the insert itself runs in whatever
    // context the caller uses.
    withContext(Dispatchers.Main) {
        stopOfflineSharing()
        when (hcState) {
            HealthConnectInsertState.SUCCESS -> healthConnectInsertSuccessResponse()
            HealthConnectInsertState.FAILURE -> healthConnectInsertFailureResponse()
        }
    }
}
