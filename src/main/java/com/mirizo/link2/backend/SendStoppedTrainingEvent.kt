/*
 * Asks VirtualBCManager to send a Stopped training event defined by SigmaEventProfile.
 */
package com.mirizo.link2.backend

import com.mirizo.blelib.profiles.SigmaEventProfile

internal fun sendStoppedTrainingEvent() {
    VirtualBCManager.sendTrainingEvent(SigmaEventProfile.TrainingEventID.Stopped)
}
