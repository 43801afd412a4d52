/*
 * Checks that settings codes map to their enum constants, that lookups throw on empty or
 * differently cased codes, and that the 12-hour clock format shows the hour correctly.
 */
package com.mirizo.core.type

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Date
import java.util.TimeZone

class TypeLookupTest {
    @Test
    fun settingsCodesMapToTypesAndUnknownCodesThrow() {
        assertEquals(TireSize.S_700C, TireSize.fromValue("2095"))
        assertEquals(Language.GERMAN, Language.fromValue("de"))
        assertEquals("cs", Language.getLocale(Language.CZECH).language)
        assertThrows(IllegalArgumentException::class.java) { Language.fromValue("EN") }
        assertThrows(IllegalArgumentException::class.java) { Gender.fromValue("") }
    }

    @Test
    fun twelveHourClockShowsTwelveInTheHourAfterNoonAndMidnight() {
        val format = ClockFormat.getTimeFormat(ClockFormat.H12).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The dates count from the epoch and are formatted in UTC: 12:30 is noon plus 30 minutes
        // and 00:05 is five past midnight, and both must show hour 12.
        assertEquals("12:30 PM", format.format(Date((12 * 60 + 30) * 60_000L)))
        assertEquals("12:05 AM", format.format(Date(5 * 60_000L)))
    }
}
