/*
 * Parses the stored "eu" or "us" date setting and supplies a short date formatter whose locale
 * follows that choice.
 */
package com.mirizo.core.type

import java.util.Locale

enum class DateFormat(val matchCode: String) {
    EU("eu"),
    US("us"),
    ;

    companion object {
        private val map = values().associateBy(DateFormat::matchCode)
        fun fromValue(value: String): DateFormat = map[value]
            ?: throw IllegalArgumentException("Not valid $value")

        fun getDateFormat(dateFormat: DateFormat): java.text.DateFormat {
            val locale = when (dateFormat) {
                US -> Locale.ENGLISH
                EU -> Locale.GERMAN
            }
            // SHORT style depends on locale: ENGLISH yields month-first patterns like M/d/yy,
            // GERMAN day-first ones like dd.MM.yy.
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, locale)
        }
    }
}
