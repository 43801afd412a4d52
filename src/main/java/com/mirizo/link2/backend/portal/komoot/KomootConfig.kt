/*
 * Holds constants for the komoot external API: endpoint templates with {username} and {id}
 * placeholders, a log tag, a tour GUID prefix and a tour ID length.
 */
package com.mirizo.link2.backend.portal.komoot

object KomootConfig {
    const val URL_RETRIEVE_USER_TOURS = "https://external-api.komoot.de/v007/users/{username}/tours/"
    const val URL_RETRIEVE_USER_TOUR_DATA = "https://external-api.komoot.de/v007/tours/{id}?_embedded=coordinates,directions"
    const val KOMOOT_API = "https://external-api.komoot.de/v007"
    const val TAG = "KomootToursWorker"
    const val TOUR_GUID_PREFIX = "E7C034EB-E0F5-46E6-8567-"
    const val TOUR_ID_LENGTH = 12
}
