/*
 * Shared constants for the tour-fetching code: the API base URL, a per-user tours URL template, a
 * log tag and two ID values.
 */
package com.mirizo.link2.backend.trackPortal

object KomootConfig {
    const val KOMOOT_API = "https://external-api.komoot.de/v007"
    /**
     * The {username} placeholder must be replaced with a real user name before this URL is
     * requested.
     */
    const val URL_RETRIEVE_USER_TOURS = "$KOMOOT_API/users/{username}/tours/"
    const val TAG = "KomootToursWorker"
    const val TOUR_GUID_PREFIX = "E7C034EB-E0F5-46E6-8567-"
    const val TOUR_ID_LENGTH = 12
}
