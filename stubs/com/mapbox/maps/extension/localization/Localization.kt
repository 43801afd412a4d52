// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): label localization (the plain map has no labels to translate: keeps the locale).
package com.mapbox.maps.extension.localization

import com.mapbox.maps.Style
import java.util.Locale

fun Style.localizeLabels(locale: Locale) {
    this.labelLocale = locale
}
