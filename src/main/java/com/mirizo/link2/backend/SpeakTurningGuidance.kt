/*
 * Speaks a turning guidance's text through the application's speech manager on Dispatchers.Main.
 * It returns null without speaking when ForegroundServiceBleHandler has no primaryDevice.
 */
package com.mirizo.link2.backend

import android.content.Context
import com.mirizo.blelib.TurningGuidance
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun speakTurningGuidance(turningGuidance: TurningGuidance, context: Context) = coroutineScope {
    if (ForegroundServiceBleHandler.primaryDevice == null)
        return@coroutineScope null

    // The !! throws when no settings are stored.
    val settings = DataRepository.getInstance(LiveTripManager.context).loadSettingsSync()!!
    withContext(Dispatchers.Main) {
        // The cast below throws ClassCastException unless context is the Link2Application
        // instance.
        val text:String = turningGuidance.getSpeakText(LiveTripManager.localeHelper, settings)
        (context as Link2Application).speechManager.speak(text)
    }
}
