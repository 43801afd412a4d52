/*
 * Parses the stored "12" or "24" clock setting and supplies a matching time formatter for it.
 */
package com.mirizo.core.type

import java.text.SimpleDateFormat
import java.util.Locale

enum class ClockFormat(val matchCode: String) {
    H12("12"),
    H24("24"),
    ;

    companion object {
        private val map = values().associateBy(ClockFormat::matchCode)
        fun fromValue(value: String): ClockFormat = map[value]
            ?: throw IllegalArgumentException("Not valid $value")

        /**
         * A new SimpleDateFormat is built on each call, so callers never share one of these
         * non-thread-safe instances.
         */
        fun getTimeFormat(clockFormat: ClockFormat): java.text.DateFormat {
            return when (clockFormat) {
                // hh counts hours 1-12, so half past noon prints "12:30 PM".
                H12 -> SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                // HH counts hours 0-23, so half past noon prints "12:30" and half past midnight
                // prints "00:30".
                H24 -> SimpleDateFormat("HH:mm", Locale.GERMAN)
            }
        }
    }
}
