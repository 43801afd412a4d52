/*
 * Forwards status-bar notification changes from the system to the app's EventBus, tagging each one
 * as Added or Removed. Null notifications are dropped.
 */
package com.mirizo.link2.backend

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.link2.backend.serviceHandler.EventBus

class MyNotificationListenerService : NotificationListenerService() {
    /**
     * Pairs the raw notification with its change kind, so a single event type carries both cases.
     */
    data class NotificationEvent(
        val sbn: StatusBarNotification,
        val event: NotificationProfile.EventID,
    )

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        sbn?.let {
            EventBus.post(NotificationEvent(sbn, NotificationProfile.EventID.Added))
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        sbn?.let {
            EventBus.post(NotificationEvent(sbn, NotificationProfile.EventID.Removed))
        }
        super.onNotificationRemoved(sbn)
    }
}
