/*
 * Consumes notification events as an RxJava Consumer and routes each one by its event id. Added
 * notifications, except incoming calls, are turned into a source and an attribute set and sent
 * through NotificationHandler. Removed notifications are withdrawn by their source alone. Modified
 * events are dropped, and so is any event id the when does not name.
 */
package com.mirizo.link2.backend

import com.mirizo.blelib.handler.NotificationHandler
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.link2.utils.getCategory
import com.mirizo.link2.utils.getNotificationAttributes
import com.mirizo.link2.utils.getNotificationSource

import io.reactivex.rxjava3.functions.Consumer

object NotificationEventHandler: Consumer<MyNotificationListenerService.NotificationEvent> {

    override fun accept(notificationEvent: MyNotificationListenerService.NotificationEvent) {
        when (notificationEvent.event) {
            NotificationProfile.EventID.Added -> {
                if(getCategory(notificationEvent.sbn) == NotificationProfile.CategoryID.IncomingCall) {
                    //incoming calls are not forwarded as notifications here
                    return
                }

                // The source is built with the Added id, and the attributes are read only on this
                // path, since sending needs both.
                val notificationSource = getNotificationSource(notificationEvent.sbn, NotificationProfile.EventID.Added)
                val notificationAttributes = getNotificationAttributes(notificationEvent.sbn)
                NotificationHandler.sendNotification(notificationSource,notificationAttributes)
            }
            // Nothing happens for a modified notification, so changes to one that was already sent
            // are not passed on.
            NotificationProfile.EventID.Modified -> {

            }
            NotificationProfile.EventID.Removed -> {
                // Removal builds its source with the Removed id and needs no attributes.
                val notificationSource = getNotificationSource(notificationEvent.sbn, NotificationProfile.EventID.Removed)
                NotificationHandler.removeNotification(notificationSource)
            }
        }
    }
}
