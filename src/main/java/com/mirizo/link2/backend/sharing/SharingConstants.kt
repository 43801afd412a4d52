/*
 * Holds string keys for track and trip identifiers, file path and trip name.
 */
package com.mirizo.link2.backend.sharing

class SharingConstants {
    /**
     * Const values in the companion are compile-time constants, reachable without an instance.
     */
    companion object {
        const val TRACK_ID = "trackID"
        const val TRIP_ID =  "tripID"
        const val FILE_PATH = "filePath"
        const val TRIP_GUID =  "tripGUID"
        const val TRIP_NAME =  "tripName"
        const val TRACK_GUID =  "trackGUID"
    }
}
