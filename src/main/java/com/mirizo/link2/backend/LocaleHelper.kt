/*
 * Chooses the app's display locale and wraps a Context so that string lookups use it. getLocale
 * reads the stored app language from Prefs. It falls back to the system locale when that setting
 * is blank or the device runs API 33 or later, substitutes English for unsupported languages, and
 * writes the choice back to Prefs. setLocale applies the result as the JVM default and to a copied
 * configuration. With global set, it swaps the held context, so getString returns strings in that
 * language.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.mirizo.core.type.Language
import java.util.Locale

class LocaleHelper(var context: Context) {

    companion object {
        fun getSystemLocale(): Locale {
            // Reads the top entry of the system's preferred list from the system resources rather
            // than the app's, so app-level overrides don't affect it.
            return Resources.getSystem().configuration.locales[0]
        }
    }

    private fun isSupportedLanguage(language: String): Boolean {
        val list = listOf(
            Language.ENGLISH.matchCode,
            Language.GERMAN.matchCode,
            Language.FRENCH.matchCode,
            Language.ITALIAN.matchCode,
            Language.SPANISH.matchCode,
            Language.DUTCH.matchCode,
            Language.POLISH.matchCode,
            Language.CZECH.matchCode,
        )
        // Only the language part of a locale is checked, so its region never affects the result.
        return list.contains(language)
    }


    private fun getLocale(context: Context): Locale {
        val prefs = Prefs(context)
        val language = prefs.appLanguage
        // Android 13 and later always follow the system locale
        val locale = if (language?.isBlank() == true || Build.VERSION.SDK_INT >= 33) {
            val systemLanguage = getSystemLocale()
            val supportedLocale = if (isSupportedLanguage(systemLanguage.language)) {
                systemLanguage
            } else {
                Locale(Language.ENGLISH.matchCode) // Return English as default
            }
            //  Set app-specific language
            prefs.appLanguage = supportedLocale.language
            supportedLocale
        } else {
            Locale(language!!)
        }
        return locale
    }

    fun setLocale(context: Context, global: Boolean): Context {
        val locale = getLocale(context)
        Locale.setDefault(locale)
        val res: Resources = context.resources
        // Copying the configuration leaves the original context's resources unchanged, and only
        // the new context gets the locale.
        val config = Configuration(res.configuration)
        config.setLocale(locale)
        val localizedContext = context.createConfigurationContext(config)
        // Without global, the helper keeps its old context and the localized one is only returned
        // to the caller.
        if (global) {
            this.context = localizedContext
        }
        return localizedContext
    }

    fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
