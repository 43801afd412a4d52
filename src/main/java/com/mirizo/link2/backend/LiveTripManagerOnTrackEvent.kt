/*
 * Speaks a turn-guidance message for a track event on the main thread. By default it says the
 * arrived text. For a track update it calls blockSpeak first and then says the track-updated text.
 */
package com.mirizo.link2.backend

import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun voiceTrackEvent(event: SigmaEventProfile.TrackEvent) {
    withContext(Dispatchers.Main) {
        var message =
            LiveTripManager.localeHelper.getString(R.string.turn_guidance_arrived)
        // Compares the id by identity, so every other id keeps the arrived message.
        if (event.trackEventID === SigmaEventProfile.TrackEventID.TrackUpdated) {
            LiveTripManager.blockSpeak()
            message = LiveTripManager.localeHelper.getString(R.string.turn_guidance_track_updated)
        }
        (LiveTripManager.context as Link2Application).speechManager.speak(
            message
        )
    }
}
