/*
 * Shares the trip to Health Connect only when the connected preference is set and some permission
 * is granted; otherwise it shows the info screen.
 */
package com.mirizo.link2.ui.sharetrip

import com.mirizo.link2.backend.healthConnect.HealthConnectManager

suspend fun SharingOverviewFragment.checkHealthConnectPermission() {
    if (!prefs.isHealthConnectConnected) {
        showHealthConnectInfoFragment()
    } else if (HealthConnectManager.hasAnyPermission()) {
        shareTripToHealthConnect()
    } else {
        showHealthConnectInfoFragment()
    }
}
