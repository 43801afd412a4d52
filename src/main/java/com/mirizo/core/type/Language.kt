/*
 * Maps two-letter language codes to the supported languages, and each language to a
 * java.util.Locale, so a stored code becomes a Locale in two steps.
 */
package com.mirizo.core.type

import java.util.Locale

enum class Language(val matchCode: String) {

    ENGLISH("en"),
    GERMAN("de"),
    FRENCH("fr"),
    ITALIAN("it"),
    SPANISH("es"),
    DUTCH("nl"),
    POLISH("pl"),
    CZECH("cs");

    companion object {
        private val map = entries.associateBy(Language::matchCode)
        fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
        /**
         * The when has no else, so adding a constant forces a new branch here. Spanish, Dutch,
         * Polish and Czech have no Locale constant and are built from their code.
         */
        fun getLocale(language: Language): Locale {
        return when (language) {
            ENGLISH -> Locale.ENGLISH
            GERMAN -> Locale.GERMAN
            FRENCH -> Locale.FRENCH
            ITALIAN -> Locale.ITALIAN
            SPANISH -> Locale( "es")
            DUTCH -> Locale("nl")
            POLISH -> Locale("pl")
            CZECH -> Locale("cs")
        }
      }
    }
}
