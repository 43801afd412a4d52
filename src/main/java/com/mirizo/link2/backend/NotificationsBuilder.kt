/*
 * Registers a high-importance notification channel with the id PRIMARY_CHANNEL through the system
 * notification service.
 */
package com.mirizo.link2.backend

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

class NotificationsBuilder {
    companion object {
        const val PRIMARY_CHANNEL = "primary_channel"

        fun buildNotificationChannel(appContext: Context) {
            // If the service lookup does not yield a NotificationManager, the as? cast gives null
            // and no channel is created.
            val notificationChannel = NotificationChannel(PRIMARY_CHANNEL,
                "Notification Channel",
                NotificationManager.IMPORTANCE_HIGH)
            (appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(notificationChannel)
        }
    }
}
