/*
 * Speaks a localized phrase for a training event on the main thread. The event ID picks a string
 * through localeHelper, and the result goes to the application's speech manager. The resume check
 * reads lastTrainingEvent, so that field must still hold the previous event when this runs.
 */
package com.mirizo.link2.backend

import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LiveTripManager.voiceTrainingStatus(trainingEvent: SigmaEventProfile.TrainingEvent) {
    withContext(Dispatchers.Main) {
        // Event IDs other than Started, Paused and Stopped give an empty string, which is still
        // passed to speak.
        val output = when (trainingEvent.trainingEventID) {
            // A Started event whose uuid matches a last event that was Paused or Stopped counts as
            // a resume. A new uuid, or a null last event, is announced as started.
            SigmaEventProfile.TrainingEventID.Started -> if (lastTrainingEvent?.uuid == trainingEvent.uuid && listOf(
                    SigmaEventProfile.TrainingEventID.Paused,
                    SigmaEventProfile.TrainingEventID.Stopped
                ).contains(lastTrainingEvent?.trainingEventID)
            ) {
                localeHelper.getString(R.string.live_training_status_voice_resumed)
            } else {
                localeHelper.getString(R.string.live_training_status_voice_started)
            }

            SigmaEventProfile.TrainingEventID.Paused -> localeHelper.getString(R.string.live_training_status_voice_paused)

            SigmaEventProfile.TrainingEventID.Stopped -> localeHelper.getString(R.string.live_training_status_voice_stopped)

            else -> ""
        }
        (context as Link2Application).speechManager.speak(output)
    }
}
