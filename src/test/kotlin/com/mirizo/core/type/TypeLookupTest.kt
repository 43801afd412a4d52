package com.mirizo.core.type

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class TypeLookupTest {
    @Test
    fun settingsCodesMapToTypesAndUnknownCodesThrow() {
        assertEquals(TireSize.S_700C, TireSize.fromValue("2095"))
        assertEquals(Language.GERMAN, Language.fromValue("de"))
        assertEquals("cs", Language.getLocale(Language.CZECH).language)
        assertThrows(IllegalArgumentException::class.java) { Language.fromValue("EN") }
        assertThrows(IllegalArgumentException::class.java) { Gender.fromValue("") }
    }
}
