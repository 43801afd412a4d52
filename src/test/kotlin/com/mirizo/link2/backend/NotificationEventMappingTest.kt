/*
 * Builds StatusBarNotifications from one fixed package, with a chosen category, tag, id, post time
 * and builder settings. The tests check how the app maps them onto the device notification
 * profile: the predicate and mapper used on the event stream, Android categories turned into
 * CategoryID values, and the source and attribute records built from a notification.
 */
package com.mirizo.link2.backend

import android.app.Application
import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.link2.utils.getCategory
import com.mirizo.link2.utils.getNotificationAttributes
import com.mirizo.link2.utils.getNotificationSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationEventMappingTest {

    /**
     * The defaults are id 7 and a post time 20 s into a minute. Tests pass only what they vary,
     * such as the tag that marks a missed call.
     */
    private fun sbn(category: String?, tag: String? = null, id: Int = 7, postTime: Long = 1_700_000_000_000L, build: Notification.Builder.() -> Unit = {}): StatusBarNotification {
        val notification = Notification.Builder(RuntimeEnvironment.getApplication(), "channel")
            .setCategory(category)
            .apply(build)
            .build()
        // Package and operating package are both com.example.chat, which later appears as the
        // appIdentifier.
        return StatusBarNotification("com.example.chat", "com.example.chat", id, tag, 0, 0, 0,
            notification, Process.myUserHandle(), postTime)
    }

    @Test
    fun eventStreamPassesOnlyNotificationEvents() {
        val event = MyNotificationListenerService.NotificationEvent(sbn(Notification.CATEGORY_EMAIL), NotificationProfile.EventID.Added)
        assertTrue(NotificationEventPredicate.test(event))
        // An object that is not a NotificationEvent, here a plain string, must be rejected.
        assertFalse(NotificationEventPredicate.test("other event"))
        // assertSame shows that the mapper hands on the very instance it received rather than
        // building a new one.
        assertSame(event, NotificationEventMapper.apply(event))
    }

    @Test
    fun androidCategoriesMapToDeviceCategories() {
        assertEquals(NotificationProfile.CategoryID.IncomingCall, getCategory(sbn(Notification.CATEGORY_CALL)))
        // The same CALL category with the tag MissedCallNotification must map to MissedCall
        // instead of IncomingCall.
        assertEquals(NotificationProfile.CategoryID.MissedCall, getCategory(sbn(Notification.CATEGORY_CALL, tag = "MissedCallNotification")))
        assertEquals(NotificationProfile.CategoryID.Email, getCategory(sbn(Notification.CATEGORY_EMAIL)))
        assertEquals(NotificationProfile.CategoryID.Social, getCategory(sbn(Notification.CATEGORY_MESSAGE)))
        // The alarm category, which has no device counterpart of its own here, falls to Other.
        assertEquals(NotificationProfile.CategoryID.Other, getCategory(sbn(Notification.CATEGORY_ALARM)))
    }

    @Test
    fun sourceAndAttributesCarryTheNotification() {
        val notification = sbn(Notification.CATEGORY_MESSAGE, id = 42) {
            setContentTitle("Anna")
            setContentText("see you")
        }
        val source = getNotificationSource(notification, NotificationProfile.EventID.Removed)
        assertEquals(NotificationProfile.EventID.Removed, source.eventID)
        assertEquals(NotificationProfile.CategoryID.Social, source.categoryID)
        // uid carries the notification id given to sbn, here 42.
        assertEquals(42, source.uid)

        val attributes = getNotificationAttributes(notification)
        assertEquals("com.example.chat", attributes.appIdentifier)
        assertEquals("Anna", attributes.title)
        assertEquals("see you", attributes.message)
        // messageSize is the message length as a string: "see you" has seven characters, so the
        // expected value is "7".
        assertEquals("7", attributes.messageSize)
    }

    @Test
    // a BigTextStyle notification without a text, posted 27.123 s into a minute
    fun bigTextWithoutTextSendsNoSubtitleAndThePostTimesSeconds() {
        val attributes = getNotificationAttributes(sbn(Notification.CATEGORY_EMAIL, postTime = 1_700_000_007_123L) {
            setStyle(Notification.BigTextStyle().bigText("see you at the lake"))
        })
        assertEquals(null, attributes.subtitle)
        // The date has the form of eight date digits, T and six time digits. Hours and minutes
        // depend on the local time zone, so the pattern pins only the seconds, and the 123 ms are
        // dropped.
        assertTrue("date ${attributes.date}", attributes.date!!.matches(Regex("\\d{8}T\\d{4}27")))
    }
}
