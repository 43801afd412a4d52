/*
 * Decodes a notification attributes request from a byte buffer into a
 * NotificationAttributesRequest and the notification id. One BufferReader consumes the bytes in
 * order: a one-byte command that must be zero, a four-byte notification id, then a run of
 * attribute id bytes. Title, Subtitle and Message ids are each followed by a two-byte length. No
 * state is kept between calls.
 */
package com.mirizo.blelib.parser

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.NotificationProfile

class NotificationParser {
    companion object {
        fun parseNotificationAttributesRequest(buffer: ByteArray): Pair<NotificationProfile.NotificationAttributesRequest, Int> {
            val reader = BufferReader(buffer)
            // Any command byte other than 0 throws before the id is read.
            val comand = reader.readInt(1)
            if (comand != 0)
                throw Exception("Error parsing notification attributes. Wrong comand")
            // Fewer than four bytes after the command means there is no complete id, so this
            // throws instead of returning a partial value.
            if (!reader.canRead(4))
                throw Exception("Invalid value: Notification ID too short")
            val notificationId = reader.readInt(4)
            // Every flag starts false and every length starts at 0, so an attribute whose id never
            // appears is reported as not requested.
            var appIdenfierRequested = false
            var titleRequested = false
            var titleLength = 0
            var subtitleRequested = false
            var subtitleLength = 0
            var messageRequested = false
            var messageLength = 0
            var messageSizeRequested = false
            var dateRequested = false
            var positiveActionLabelRequested = false
            var negativeActionLabelRequested = false

            // Each pass consumes one attribute id byte and stops when the buffer is exhausted, so
            // a request with no attribute bytes yields all flags false.
            while(reader.canRead(1)) {
               when (NotificationProfile.NotificationAttributeID.getById(reader.readBytes( 1).first())) {
                   // An id that getById does not map consumes only its own byte.
                   null -> {}
                   NotificationProfile.NotificationAttributeID.AppIdentifier -> appIdenfierRequested = true
                   NotificationProfile.NotificationAttributeID.Title -> {
                       // If the same id appears twice, the later length overwrites the earlier
                       // one.
                       titleLength = reader.readInt( 2)
                       titleRequested = true
                   }
                   NotificationProfile.NotificationAttributeID.Subtitle -> {
                       subtitleLength = reader.readInt( 2)
                       subtitleRequested = true
                   }
                   NotificationProfile.NotificationAttributeID.Message -> {
                       messageLength = reader.readInt( 2)
                       messageRequested = true
                   }
                   NotificationProfile.NotificationAttributeID.MessageSize -> messageSizeRequested = true
                   NotificationProfile.NotificationAttributeID.Date -> dateRequested = true
                   NotificationProfile.NotificationAttributeID.PositiveActionLabel -> positiveActionLabelRequested = true
                   NotificationProfile.NotificationAttributeID.NegativeActionLabel -> negativeActionLabelRequested = true
               }
            }

            val request = NotificationProfile.NotificationAttributesRequest(appIdenfierRequested,
                                                                            titleRequested, titleLength,
                                                                            subtitleRequested, subtitleLength,
                                                                            messageRequested, messageLength,
                                                                            messageSizeRequested,
                                                                            dateRequested,
                                                                            positiveActionLabelRequested,
                                                                            negativeActionLabelRequested)
            // The notification id is returned beside the request, not inside it.
            return Pair(request, notificationId)
        }
    }
}
