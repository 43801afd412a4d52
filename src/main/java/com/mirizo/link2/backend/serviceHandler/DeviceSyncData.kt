/*
 * Maps each SyncOption to the string resource id of its title. Because the when is the return
 * expression, it must cover every option, so a new SyncOption value will not compile until it gets
 * a mapping here.
 */
package com.mirizo.link2.backend.serviceHandler

import androidx.annotation.StringRes
import com.mirizo.link2.R

@StringRes
fun SyncOption.stringId() : Int {
    return when(this) {
        SyncOption.ACTIVITIES -> R.string.title_trips
        SyncOption.WORKOUTS -> R.string.trip_overview_further_data_workout
        SyncOption.TRACKS -> R.string.routes_title
        // TRACKS, TEMP_TRACK, TRACK_EVENT and BRING_ME_TO all share routes_title, so the UI cannot
        // tell them apart by title.
        SyncOption.TEMP_TRACK -> R.string.routes_title
        SyncOption.AGPS -> R.string.title_agps
        SyncOption.SPORTPROFILES -> R.string.device_sportprofiles_title
        // LIGHTPROFILES and EVENTS reuse the sport profiles title rather than having their own.
        SyncOption.LIGHTPROFILES -> R.string.device_sportprofiles_title
        SyncOption.SETTINGS -> R.string.device_settings_title
        SyncOption.TOTALS ->  R.string.device_settings_total_values_title
        SyncOption.TRACK_EVENT -> R.string.routes_title
        SyncOption.BRING_ME_TO -> R.string.routes_title
        SyncOption.EVENTS -> R.string.device_sportprofiles_title
    }
}
