/*
 * Serves notification attributes in ANCS style. sendNotification stores the attributes under the
 * source uid and enqueues the notification source. When the device later writes a Get Notification
 * Attributes command to the control point, the stored attributes for the requested uid are encoded
 * and sent to that device's address. Each stored entry is answered once and then removed.
 */
package com.mirizo.blelib.handler

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.parser.NotificationParser
import com.mirizo.blelib.profiles.NotificationProfile
import com.mirizo.blelib.profiles.NotificationProfile.NotificationAttributes
import com.mirizo.blelib.profiles.NotificationProfile.NotificationSource
import com.mirizo.blelib.request.MyNotifyRequest
import com.mirizo.blelib.request.MySendRequest
import com.mirizo.blelib.request.RequestType

object NotificationHandler : BleHandler() {

    private const val TAG = "NotificationHandler"

    /**
     * Keyed by notification uid. Sending the same uid again replaces its attributes.
     */
    private var notifications = LinkedHashMap<Int, NotificationAttributes>()

    fun onDestroy() {
        requestHandler = null
        mtuHandler = null
    }

    fun sendNotification(source: NotificationSource, attributes: NotificationAttributes) {
        notifications[source.uid] = attributes
        val sourceNotification = NotificationProfile.getNotificationSource(source)
        val request = MyNotifyRequest(sourceNotification, RequestType.ANCS_NOTIFICATION_SOURCE)
        Log.d(TAG, "sendNotification ${source.uid}")
        requestHandler?.enqueue(request)
    }

    /**
     * Only the source is enqueued, and any attributes stored for this uid stay in the map.
     */
    fun removeNotification(source: NotificationSource) {
        val sourceNotification = NotificationProfile.getNotificationSource(source)
        requestHandler?.enqueue(MyNotifyRequest(sourceNotification, RequestType.ANCS_NOTIFICATION_SOURCE))
    }

    fun onControlPointReceived(macAddress: String, data: ByteArray) {
        // Get possible attributes and apps and write to ANCS data source
        // return if it is not a notification att req
        if (data[0].toInt() != 0)
            return

        try {
            Log.d(TAG, "onControlPointReceived")
            val req = NotificationParser.Companion.parseNotificationAttributesRequest(data)
            val id = req.second
            Log.d(TAG, "onControlPointReceived $id")
            // An unknown or already answered uid makes the !! throw. The catch records that
            // exception, and nothing is sent.
            val resp = NotificationProfile.getNotificationAttributesResponse(id, req.first, notifications[id]!!)
            val request = MySendRequest(resp, RequestType.ANCS_DATA_SOURCE, macAddress)
            requestHandler?.enqueue(request)
            notifications.remove(id)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, e.message.toString())
        }

    }
}
