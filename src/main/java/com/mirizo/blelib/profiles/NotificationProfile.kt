/*
 * Builds a BLE GATT notification service and encodes the byte payloads it exchanges: event
 * notices, attribute requests and attribute responses. The service has two notify characteristics
 * and one write characteristic, each with its own descriptor. Event notices are flattened from
 * NotificationSource into a fixed 8-byte record. An attribute request selects attributes with a
 * NotificationAttributesRequest, and the same request object later decides which attributes a
 * response carries. Each response attribute is a 1-byte id, a 2-byte length and a UTF-8 body,
 * built by one private helper per attribute.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer
import java.util.UUID

object NotificationProfile {

    const val dateFormat = "yyyyMMdd'T'HHmmSS"

    val NOTIFICATION_SERVICE_UUID: UUID = UUID.fromString("7905F431-B5CE-4E99-A40F-4B1E122D00D0")
    val NOTIFICATION_SOURCE_CHARACTERISTIC_UUID: UUID = UUID.fromString("9FBF120D-6301-42D9-8C58-25E699A21DBD") // Notify
    val CONTROL_POINT_CHARACTERISTIC_UUID: UUID = UUID.fromString("69D1D8F3-45E1-49A8-9821-9BBDFDAAD9D9")
    val DATA_SOURCE_CHARACTERISTIC_UUID: UUID = UUID.fromString("22EAC6E9-24D6-4BB5-BE44-B36ACE7C7BFB") // Notify

    val CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    val EXTENDED_PROPERTIES_DESCRIPTOR = UUID.fromString("00002900-0000-1000-8000-00805f9b34fb")

    /**
     * Returns a new service object on each call; the caller registers it with a GATT server. The
     * two notify characteristics get a client configuration descriptor (0x2902), which a client
     * writes to turn notifications on. The write-only control point instead carries an
     * extended-properties descriptor (0x2900) to match its PROPERTY_EXTENDED_PROPS bit.
     */
    fun createNotificationService(): BluetoothGattService {
        val service = BluetoothGattService(NOTIFICATION_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)

        val notificationSourceCharacteristic = BluetoothGattCharacteristic(
            NOTIFICATION_SOURCE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ,
        )
        notificationSourceCharacteristic.addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )

        val controlPointCharacteristic = BluetoothGattCharacteristic(
            CONTROL_POINT_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE or
                    BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS,
            BluetoothGattCharacteristic.PERMISSION_WRITE,
        )
        controlPointCharacteristic.addDescriptor(
            BluetoothGattDescriptor(
                EXTENDED_PROPERTIES_DESCRIPTOR,
                BluetoothGattDescriptor.PERMISSION_READ,
            )
        )

        val dataSourceCharacteristic = BluetoothGattCharacteristic(
            DATA_SOURCE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ,
        )
        dataSourceCharacteristic.addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )

        // Characteristics are added in this order: notification source, control point, data
        // source.
        service.addCharacteristic(notificationSourceCharacteristic)
        service.addCharacteristic(controlPointCharacteristic)
        service.addCharacteristic(dataSourceCharacteristic)

        return service
    }

    /**
     * Event kinds carried as the first byte of a notification source record.
     */
    enum class EventID(val id: Byte) {
        Added(0),
        Modified(1),
        Removed(2);

        companion object {
            /**
             * Linear scan over the entries; an unknown byte yields null rather than throwing.
             */
            fun getById(value: Byte): EventID? = EventID.values().firstOrNull { it.id == value }
        }
    }

    /**
     * Flags for the Event ID. Multiple flags can be set at the same time.
     * 0: Silent
     * 1: Important
     * 2: Pre-existing
     * 3: Positive action
     * 4: Negative action
     */
    enum class EventFlag(val flag: Byte) {
        /**
         * Each value is a single bit (1, 2, 4 … 32), so several flags can be ORed into
         * NotificationSource.eventFlags.
         */
        Silent(1),
        Important(2),
        PreExisting(4),
        PositiveAction(8),
        NegativeAction(16),
        Reserved(32),
        ;

        companion object {
            /**
             * Matches one exact value only, so a combined mask such as 3 (Silent plus Important)
             * returns null; test bits individually to decode a mask.
             */
            fun getByFlag(value: Byte): EventFlag? = EventFlag.values().firstOrNull { it.flag == value }
        }
    }

    /**
     * Category byte placed third in a notification source record; ids 0 to 11 are defined.
     */
    enum class CategoryID(val id: Byte) {
        Other(0),
        IncomingCall(1),
        MissedCall(2),
        Voicemail(3),
        Social(4),
        Schedule(5),
        Email(6),
        News(7),
        HealthAndFitness(8),
        BusinessAndFinance(9),
        Location(10),
        Entertainment(11),
        ;

        companion object {
            fun getById(value: Byte): CategoryID? = CategoryID.values().firstOrNull { it.id == value }
        }
    }

    /**
     * Attribute ids shared by the request and response encoders, which write them in this enum's
     * order.
     */
    enum class NotificationAttributeID(val id: Byte) {
        AppIdentifier(0),
        Title(1),
        Subtitle(2),
        Message(3),
        MessageSize(4),
        Date(5),
        PositiveActionLabel(6),
        NegativeActionLabel(7)
        ;

        companion object {
            fun getById(value: Byte): NotificationAttributeID? = NotificationAttributeID.values().firstOrNull { it.id == value }
        }
    }

    /**
     * Input for getNotificationSource; eventFlags is a raw bitmask of EventFlag values, not a
     * single enum.
     */
    data class NotificationSource(
        val eventID: EventID,
        val eventFlags: Byte,
        val categoryID: CategoryID,
        val categoryCount: Int,
        val uid: Int,
    )

    /**
     * Each Boolean selects one attribute. Only title, subtitle and message have a length, which
     * the request sends and the response uses as a maximum character count.
     */
    data class NotificationAttributesRequest(
        val appIdentifier: Boolean,
        val title: Boolean,
        val titleLength: Int,
        val subtitle: Boolean,
        val subtitleLength: Int,
        val message: Boolean,
        val messageLength: Int,
        val messageSize: Boolean,
        val date: Boolean,
        val positiveActionLabel: Boolean,
        val negativeActionLabel: Boolean,
    )

    /**
     * Attribute values for a response; a null or empty value still produces an entry, just with a
     * zero length.
     */
    data class NotificationAttributes(
            val appIdentifier: String?,
            val title: String?,
            val subtitle: String?,
            val message: String?,
            val messageSize: String?,
            val date: String?,
            val positiveActionLabel: String?,
            val negativeActionLabel: String?,
    )

    /**
     * Produces 8 bytes: event id, flags, category id, count, then uid low byte first. For uid
     * 0x01020304 the tail is 04 03 02 01. categoryCount keeps only its low 8 bits, so 300 is sent
     * as 44.
     */
    fun getNotificationSource(notificationSource: NotificationSource): ByteArray {
        return byteArrayOf(
            notificationSource.eventID.id,
            notificationSource.eventFlags,
            notificationSource.categoryID.id,
            notificationSource.categoryCount.toByte(),
            (notificationSource.uid and 0xFF).toByte(),
            (notificationSource.uid shr 8 and 0xFF).toByte(),
            (notificationSource.uid shr 16 and 0xFF).toByte(),
            (notificationSource.uid shr 24 and 0xFF).toByte(),
        )
    }

    /**
     * Layout is command byte, 4-byte uid, then the selected attribute ids in enum order, where
     * title, subtitle and message are each followed by a 2-byte length. Requesting only title with
     * length 20 gives 1 + 4 + 1 + 2 = 8 bytes.
     */
    fun getNotificationAttributesRequest(
        uid: Int,
        notificationAttributesRequest: NotificationAttributesRequest,
    ): ByteArray {
        // A growable list is used because the size depends on which attributes are selected.
        val result = mutableListOf<Byte>()
        result.add(0) // CommandID: Get Notification Attributes
        // Byte order of the uid and length fields comes from the toByteArray extension.
        result.addAll(uid.toByteArray(4).toList())
        if (notificationAttributesRequest.appIdentifier) {
            result.add(NotificationAttributeID.AppIdentifier.id)
        }
        if (notificationAttributesRequest.title) {
            result.add(NotificationAttributeID.Title.id)
            result.addAll(notificationAttributesRequest.titleLength.toByteArray(2).toList())
        }
        if (notificationAttributesRequest.subtitle) {
            result.add(NotificationAttributeID.Subtitle.id)
            result.addAll(notificationAttributesRequest.subtitleLength.toByteArray(2).toList())
        }
        if (notificationAttributesRequest.message) {
            result.add(NotificationAttributeID.Message.id)
            result.addAll(notificationAttributesRequest.messageLength.toByteArray(2).toList())
        }
        if (notificationAttributesRequest.messageSize) {
            result.add(NotificationAttributeID.MessageSize.id)
        }
        if (notificationAttributesRequest.date) {
            result.add(NotificationAttributeID.Date.id)
        }
        if (notificationAttributesRequest.positiveActionLabel) {
            result.add(NotificationAttributeID.PositiveActionLabel.id)
        }
        if (notificationAttributesRequest.negativeActionLabel) {
            result.add(NotificationAttributeID.NegativeActionLabel.id)
        }

        return result.toByteArray()
    }

    /**
     * Mirrors the request layout: the same command byte and uid, then one id/length/value entry
     * per selected attribute. Entries follow the fixed order below, whatever order the peer asked
     * in.
     */
    fun getNotificationAttributesResponse(
        uid: Int,
        notificationAttributesRequest: NotificationAttributesRequest,
        notificationAttributes: NotificationAttributes,
    ): ByteArray {
        val result = mutableListOf<Byte>()
        result.add(0) // CommandID: Get Notification Attributes
        result.addAll(uid.toByteArray(4).toList())
        // The request decides inclusion; an attribute left unselected there is omitted even if
        // notificationAttributes holds a value for it.
        if (notificationAttributesRequest.appIdentifier) {
            result.addAll(getAppIdentifier(notificationAttributes.appIdentifier).toList())
        }
        // Title, subtitle and message pass the requested length so the helper can cut the text
        // down.
        if (notificationAttributesRequest.title) {
            result.addAll(getTitle(notificationAttributes.title,
                notificationAttributesRequest.titleLength).toList())
        }
        if (notificationAttributesRequest.subtitle) {
            result.addAll(getSubtitle(notificationAttributes.subtitle,
                notificationAttributesRequest.subtitleLength).toList())
        }
        if (notificationAttributesRequest.message) {
            result.addAll(getMessage(notificationAttributes.message,
                notificationAttributesRequest.messageLength).toList())
        }
        if (notificationAttributesRequest.messageSize) {
            result.addAll(getMessageSize(notificationAttributes.messageSize).toList())
        }
        if (notificationAttributesRequest.date) {
            result.addAll(getDate(notificationAttributes.date).toList())
        }
        if (notificationAttributesRequest.positiveActionLabel) {
            result.addAll(getPositiveActionLabel(notificationAttributes.positiveActionLabel).toList())
        }
        if (notificationAttributesRequest.negativeActionLabel) {
            result.addAll(getNegativeActionLabel(notificationAttributes.negativeActionLabel).toList())
        }
        return result.toByteArray()
    }

    /**
     * Null and empty strings both become a zero-length body, giving a 3-byte entry: id plus two
     * length bytes.
     */
    private fun getAppIdentifier(appIdentifier: String?): ByteArray {
        val bytes = appIdentifier?.takeIf { it.isNotEmpty() }?.toByteArray() ?: byteArrayOf()
        // 3 extra bytes hold the 1-byte id and the 2-byte length prefix ahead of the body.
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.AppIdentifier.id)
        // The length counts encoded bytes, not characters, so it matches the body written next.
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Truncates to at most length characters before encoding. For "Hello World" with length 5, the
     * text becomes "Hello" and the entry is 8 bytes: id 1, a length of 5, then five bytes.
     * Multi-byte characters can make the UTF-8 body longer than length, and a negative length
     * makes substring throw.
     */
    private fun getTitle(title: String?, length: Int): ByteArray {
        var result = title?.takeIf { it.isNotEmpty() }
        // A length of 0 cuts any text to an empty string, which then encodes as a zero-length
        // body.
        if (!result.isNullOrEmpty() && result.length > length) {
            result = result.substring(0, length)
        }
        // toByteArray() with no charset argument encodes as UTF-8.
        val bytes = result.takeIf { it?.isEmpty() == false }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.Title.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Same truncate-then-encode steps as getTitle, tagged with the Subtitle id.
     */
    private fun getSubtitle(subtitle: String?, length: Int): ByteArray {
        var result = subtitle?.takeIf { it.isNotEmpty() }
        if (!result.isNullOrEmpty() && result.length > length) {
            result = result.substring(0, length)
        }
        val bytes = result.takeIf { it?.isEmpty() == false }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.Subtitle.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Same truncate-then-encode steps as getTitle, tagged with the Message id and using the
     * request's messageLength.
     */
    private fun getMessage(message: String?, length: Int): ByteArray {
        var result = message?.takeIf { it.isNotEmpty() }
        if (!result.isNullOrEmpty() && result.length > length) {
            result = result.substring(0, length)
        }
        val bytes = result.takeIf { it?.isEmpty() == false }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.Message.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Sends the message size as the bytes of the given string, with no numeric conversion.
     */
    private fun getMessageSize(messageSize: String?): ByteArray {
        val bytes = messageSize?.takeIf { it.isNotEmpty() }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.MessageSize.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Sends the date string as given; nothing here formats or checks it against dateFormat.
     */
    private fun getDate(date: String?): ByteArray {
        val bytes = date?.takeIf { it.isNotEmpty() }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.Date.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Encodes the positive action label under id 6; no truncation applies.
     */
    private fun getPositiveActionLabel(actionLabel: String?): ByteArray {
        val bytes = actionLabel?.takeIf { it.isNotEmpty() }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.PositiveActionLabel.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }

    /**
     * Encodes the negative action label under id 7; no truncation applies.
     */
    private fun getNegativeActionLabel(actionLabel: String?): ByteArray {
        val bytes = actionLabel?.takeIf { it.isNotEmpty() }?.toByteArray() ?: byteArrayOf()
        val buffer = ByteBuffer.allocate(bytes.size + 3)
        buffer.put(NotificationAttributeID.NegativeActionLabel.id)
        buffer.put(bytes.size.toByteArray(2))
        buffer.put(bytes)
        return buffer.array()
    }
}
