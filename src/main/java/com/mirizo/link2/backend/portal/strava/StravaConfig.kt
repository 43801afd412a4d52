package com.mirizo.link2.backend.portal.strava

/**
 * Strava API URLs and GUID-prefix constants.
 */
object StravaConfig {
    /** GUID prefix for Strava routes. */
    const val ROUTE_GUID_PREFIX = "B7C034EB-E0F5-46E6-8567-"

    /** Length of the route ID part. */
    const val ROUTE_ID_LENGTH = 12

    /** GUID prefix for Strava segments. */
    const val SEGMENT_GUID_PREFIX = "896C9f29-5873-4A7C-99BB-"

    /** Length of the segment ID part. */
    const val SEGMENT_ID_LENGTH = 12

    /** Strava v3 API base URL. */
    private const val API = "https://www.strava.com/api/v3"

    /** Starred segments listing. */
    const val URL_STARRED_SEGMENTS = "$API/segments/starred?per_page={perPage}"

    /** Single live segment. */
    const val URL_SEGMENT = "$API/live/segments/{id}"

    /** Athlete profile. */
    const val URL_ATHLETE = "$API/athlete"

    /** Athlete routes listing. */
    const val URL_GET_ROUTES = "$API/athletes/{id}/routes"

    /** Stream set for a route. */
    const val URL_GET_ROUTE_STREAM_SET = "$API/routes/{id}/streams"

    /** Relative path of the athlete endpoint. */
    const val URL_GET_ATHLETE = "/athlete"
}
