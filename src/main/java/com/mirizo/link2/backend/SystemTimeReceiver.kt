/*
 * Broadcast receiver that reacts to a manual clock change or a time zone change. It pushes the
 * current time through ForegroundServiceBleHandler, tagged with the matching TimeProfile
 * adjustment flag id.
 */
package com.mirizo.link2.backend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.mirizo.blelib.profiles.TimeProfile
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

class SystemTimeReceiver internal constructor(): BroadcastReceiver()
{
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or any action other than these two, matches neither branch and sends
        // nothing.
        if (intent?.action == Intent.ACTION_TIME_CHANGED) {
            ForegroundServiceBleHandler.sendCurrentTime(TimeProfile.AdjustmentFlags.Manual.id)
        } else if(intent?.action == Intent.ACTION_TIMEZONE_CHANGED) {
            // A time zone change sends the Timezone flag instead of Manual, so the receiver can
            // tell the two causes apart.
            ForegroundServiceBleHandler.sendCurrentTime(TimeProfile.AdjustmentFlags.Timezone.id)
        }
    }
}
