/*
 * Builds the Current Time GATT service and encodes timestamps into the byte layouts its two
 * characteristics serve. createTimeService assembles the service, both characteristics and the
 * configuration descriptor. getExactTime turns a CurrentTime into ten bytes, and getLocalTimeInfo
 * turns a timestamp into two bytes for zone and daylight offset. Both encoders read fields through
 * Calendar.getInstance(), so their results follow the device's default time zone. The private
 * helpers and constants map Calendar values onto the byte codes in the enums.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.Calendar
import java.util.UUID

object TimeProfile {
    val TIME_SERVICE_UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb")!!
    val CURRENT_TIME_CHARACTERISTIC_UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb")!!

    val LOCAL_TIME_INFORMATION_CHARACTERISTIC_UUID =
        UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb")!!

    /**
     * Attached only to the current time characteristic, which is the one that declares notify.
     */
    val CLIENT_CONFIG_DESCRIPTOR_UUID =
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")!!


    /**
     * Each call builds new service, descriptor and characteristic objects, so two services made
     * this way share no objects.
     */
    fun createTimeService(): BluetoothGattService {
        val timeService = BluetoothGattService(
            TIME_SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY)

        val clientDescriptor = BluetoothGattDescriptor(
            CLIENT_CONFIG_DESCRIPTOR_UUID,
            BluetoothGattDescriptor.PERMISSION_READ or
                    BluetoothGattDescriptor.PERMISSION_WRITE
        )

        val currentTimeCharacteristic = BluetoothGattCharacteristic(
            CURRENT_TIME_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        currentTimeCharacteristic.addDescriptor(clientDescriptor)

        // Read-only, with no notify property and no descriptor.
        val localTimeCharacteristic = BluetoothGattCharacteristic(
            LOCAL_TIME_INFORMATION_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )

        timeService.addCharacteristic(currentTimeCharacteristic)
        timeService.addCharacteristic(localTimeCharacteristic)

        return timeService
    }

    /**
     * timestamp is epoch milliseconds, fed to Calendar.timeInMillis; adjustReason is copied
     * unchanged as the last byte of getExactTime's output.
     */
    data class CurrentTime(val timestamp: Long, val adjustReason: Byte)

    data class LocalTime(val utcTimeZone: Double, val dstOffset: DSTOffset)

    /**
     * Each id other than None sets a single bit, so a byte with several bits set, such as 0x03,
     * matches no entry.
     */
    enum class AdjustmentFlags(val id: Byte) {
        None(0),
        Manual((1 shl 0).toByte()),
        External((1 shl 1).toByte()),
        Timezone((1 shl 2).toByte()),
        Dst((1 shl 3).toByte()),
        ;

        companion object {
            /**
             * Linear search over the entries that returns the first one with an equal id, or null
             * when none matches.
             */
            fun getById(value: Byte): AdjustmentFlags? {
                for (entry in values()) {
                    if (entry.id == value) {
                        return entry
                    }
                }
                return null
            }
        }
    }

    enum class DSTOffset(val id: Byte) {
        Standard(0),
        Half(2),
        DaylightTime(4),
        DoubleDaylightTime(8),
        /**
         * 0xff becomes -1 as a Byte, so getById(-1) returns Unknown.
         */
        Unknown(0xff.toByte()),
        ;

        companion object {
            fun getById(value: Byte): DSTOffset? {
                for (entry in values()) {
                    if (entry.id == value) {
                        return entry
                    }
                }
                return null
            }
        }
    }

    /**
     * Layout is the year in two bytes with the low byte first, then month, day, hours, minutes,
     * seconds, day-of-week code, 1/256-second fraction and adjustReason.
     */
    fun getExactTime(currentTime: CurrentTime): ByteArray {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTime.timestamp

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1 // calendar starts with January == 0
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)
        val seconds = calendar.get(Calendar.SECOND)
        val dayOfWeek = getDayOfWeekCode(calendar.get(Calendar.DAY_OF_WEEK))
        // Milliseconds are scaled to 256ths of a second: 500 ms gives 128, which toByte stores as
        // -128 (0x80), and 999 ms gives 255, stored as 0xFF.
        val fractions256 = (calendar.get(Calendar.MILLISECOND) * 256 / 1000).toByte()

        // Example: year 2000 is 0x07D0, giving yearLow 0xD0 and yearHigh 0x07.
        val yearLow = (year and 0xff).toByte()
        val yearHigh = (((year shr 8) and 0xff).toByte())
        return byteArrayOf(
            yearLow,
            yearHigh,
            month.toByte(),
            day.toByte(),
            hours.toByte(),
            minutes.toByte(),
            seconds.toByte(),
            dayOfWeek,
            fractions256,
            currentTime.adjustReason
        )
    }

    private const val FIFTEEN_MINUTE_MILLIS = 15 * 60 * 1000
    private const val HALF_HOUR_MILLIS = 30 * 60 * 1000

    /**
     * Returns two bytes: the standard zone offset in 15-minute units, then a DSTOffset id for the
     * daylight shift.
     */
    fun getLocalTimeInfo(timestamp: Long): ByteArray {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp

        // ZONE_OFFSET excludes daylight time, and integer division truncates toward zero, so UTC+1
        // (3,600,000 ms) gives 4 and UTC-5 gives -20, stored as a signed byte.
        val timezoneOffsetFifteenMinutes = calendar.get(Calendar.ZONE_OFFSET) / FIFTEEN_MINUTE_MILLIS
        // DST_OFFSET is counted in half hours: one hour (3,600,000 ms) gives 2, which
        // getDstOffsetCode maps to DaylightTime id 4.
        val dstOffsetCode = getDstOffsetCode(calendar.get(Calendar.DST_OFFSET) / HALF_HOUR_MILLIS)
        return byteArrayOf(timezoneOffsetFifteenMinutes.toByte(), dstOffsetCode)
    }

    /**
     * Each half-hour count maps to an id of twice its value, and any count other than 0, 1, 2 or 4
     * yields Unknown.
     */
    private fun getDstOffsetCode(rawDstOffset: Int): Byte =
        when (rawDstOffset) {
            0 -> DSTOffset.Standard.id
            1 -> DSTOffset.Half.id
            2 -> DSTOffset.DaylightTime.id
            4 -> DSTOffset.DoubleDaylightTime.id
            else -> {
                DSTOffset.Unknown.id
            }
        }


    /**
     * Returned for any input that is not one of the seven Calendar day constants.
     */
    private const val DAY_UNKNOWN: Byte = 0

    private const val DAY_MONDAY: Byte = 1
    private const val DAY_TUESDAY: Byte = 2
    private const val DAY_WEDNESDAY: Byte = 3
    private const val DAY_THURSDAY: Byte = 4
    private const val DAY_FRIDAY: Byte = 5
    private const val DAY_SATURDAY: Byte = 6
    private const val DAY_SUNDAY: Byte = 7

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7; this remaps the days so Monday is 1 and
     * Sunday is 7.
     */
    private fun getDayOfWeekCode(rawDayOfWeek: Int): Byte =
        when (rawDayOfWeek) {
            Calendar.MONDAY -> DAY_MONDAY
            Calendar.TUESDAY -> DAY_TUESDAY
            Calendar.WEDNESDAY -> DAY_WEDNESDAY
            Calendar.THURSDAY -> DAY_THURSDAY
            Calendar.FRIDAY -> DAY_FRIDAY
            Calendar.SATURDAY -> DAY_SATURDAY
            Calendar.SUNDAY -> DAY_SUNDAY
            else -> {
                DAY_UNKNOWN
            }
        }
}
