/*
 * Turns a posted status bar notification into notification profile records. getCategory classifies
 * it, getNotificationSource derives flags and ids from that category, and
 * getNotificationAttributes extracts text fields. getNotificationAttributes calls getCategory
 * again to choose the title source.
 */
package com.mirizo.link2.utils

import android.app.Notification
import android.service.notification.StatusBarNotification
import com.mirizo.blelib.profiles.NotificationProfile
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.experimental.or

/**
 * Uses the notification's category when set. Only a null category falls back to the template style
 * and package name, and any other unmatched value stays Other.
 */
fun getCategory(statusBarNotification: StatusBarNotification): NotificationProfile.CategoryID {
    var category = NotificationProfile.CategoryID.Other

    statusBarNotification.notification?.category?.let {
        when (it) {
            // Call notifications are split by tag: only the tag MissedCallNotification counts as a
            // missed call.
            Notification.CATEGORY_CALL -> category = if (statusBarNotification.tag == "MissedCallNotification") {
                NotificationProfile.CategoryID.MissedCall
            } else {
                NotificationProfile.CategoryID.IncomingCall
            }
            Notification.CATEGORY_EMAIL -> category =
                NotificationProfile.CategoryID.Email
            "msg" -> category = NotificationProfile.CategoryID.Social
        }
    } ?: run {
        if (statusBarNotification.notification?.extras?.getString(Notification.EXTRA_TEMPLATE) == "android.app.Notification\$MessagingStyle") {
            category = NotificationProfile.CategoryID.Social
        } else {
            // A package name containing that substring anywhere after its first character is
            // classed as health and fitness.
            if(statusBarNotification.packageName.indexOf("strava") > 0) {
                category = NotificationProfile.CategoryID.HealthAndFitness
            }
        }
    }

    return category
}

fun getNotificationSource(statusBarNotification: StatusBarNotification, eventID: NotificationProfile.EventID): NotificationProfile.NotificationSource {
    val category = getCategory(statusBarNotification)
    var flags: Byte = NotificationProfile.EventFlag.Silent.flag

    // Only incoming calls are flagged Important and everything else Silent. PreExisting is always
    // OR-ed on, categoryCount is fixed at 1 and uid is the notification id.
    when (category) {
        NotificationProfile.CategoryID.IncomingCall -> flags = NotificationProfile.EventFlag.Important.flag
        else -> flags = NotificationProfile.EventFlag.Silent.flag
    }

    flags = flags or NotificationProfile.EventFlag.PreExisting.flag

    return NotificationProfile.NotificationSource(
        eventID = eventID,
        eventFlags = flags,
        categoryID = category,
        categoryCount = 1,
        uid = statusBarNotification.id
    )
}

/**
 * appIdentifier carries the package name. title carries EXTRA_TITLE, replaced by the ticker text
 * for incoming calls.
 */
fun getNotificationAttributes(statusBarNotification: StatusBarNotification): NotificationProfile.NotificationAttributes {
    val notification = statusBarNotification.notification
    val isBigText = notification?.extras?.getString(Notification.EXTRA_TEMPLATE) == "android.app.Notification\$BigTextStyle"
    var appName = notification?.extras?.getString(Notification.EXTRA_TITLE)
    if (getCategory(statusBarNotification) == NotificationProfile.CategoryID.IncomingCall) {
        notification?.tickerText?.let {
            appName = it.toString()
        }
    }
    // The subtitle is the short text only for BigTextStyle notifications, otherwise null.
    val title = if (isBigText) notification?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() else null
    // For BigTextStyle the message is the big text after the first occurrence of the short text,
    // or the whole big text when that text is absent. Short text Hi with big text Hi there gives "
    // there".
    val message = if (isBigText) {
            notification?.extras?.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().substringAfter(
                notification?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()
            )
        } else notification?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    val pattern = "yyyyMMdd'T'HHmmss"
    // postTime is formatted in the default time zone with no zone suffix, and Locale.US keeps the
    // digits ASCII.
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)

    return NotificationProfile.NotificationAttributes(
        appIdentifier = statusBarNotification.packageName,
        title = appName,
        subtitle = title,
        message = message,
        messageSize = message?.length?.toString(),
        date = simpleDateFormat.format(statusBarNotification.postTime),
        positiveActionLabel = null,
        negativeActionLabel = null,
    )
}
