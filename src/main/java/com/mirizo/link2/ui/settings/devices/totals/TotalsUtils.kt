/*
 * Turns raw totals into display strings. Distance and altitude are converted to the unit chosen in
 * Settings, time is split into hours and minutes, and calories and sessions are shown as plain
 * numbers. Each value is capped before formatting so the text stays within a bounded width.
 * Formatter does the number styling, and UnitMapper or string resources supply the unit label. The
 * methods keep no state, but those that read string resources need Link2Application.appContext to
 * be set.
 */
package com.mirizo.link2.ui.settings.devices.totals

import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.getKilometers
import com.mirizo.core.unit.getFeet
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMiles
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.utils.Formatter
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.min

object TotalsUtils {

    /**
     * The raw value is wrapped as meters before conversion; if the unit is neither mile nor
     * kilometer, the number part stays empty and only a space and the unit label are returned.
     */
    fun getDistanceWithUnit(distance: Long, settings: Settings): String {
        var distanceString = ""
        if (settings.distanceUnit == LengthUnit.Factory.MILE) {
            var distanceInMiles = getMiles(getMeters(distance)).amount
            if (distanceInMiles > 62000) {
                distanceInMiles = 62000f
            }
            distanceString = Formatter.format(distanceInMiles, 0)
        } else if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
            var distanceInKilometers = getKilometers(getMeters(distance)).amount
            if (distanceInKilometers > 99999) {
                distanceInKilometers = 99999f
            }
            distanceString = Formatter.format(distanceInKilometers, 0)
        }
        return "$distanceString ${UnitMapper.translate(settings.distanceUnit)}"
    }

    /**
     * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, since minutes and seconds are
     * each reduced modulo 60.
     */
    private fun getTotalTimeInChunks(seconds: Long): Array<Long> {
        val hours = seconds / 3600
        val minutes = seconds / 60 % 60
        val remainingSeconds = seconds % 60

        return arrayOf(hours, minutes, remainingSeconds)
    }

    fun getTotalTimeAsString(seconds: Long): String {
        val totalTimeChunks = getTotalTimeInChunks(seconds)
        var totalTimeString = Formatter.format(totalTimeChunks[0].toDouble())
        // The minutes slot is left as a %02d placeholder and filled by String.format below, so 1
        // hour and 2 minutes becomes "1:02" plus the unit label; leftover seconds are dropped.
        totalTimeString += ":%02d " + Link2Application.appContext!!.resources.getString(R.string.unit_h)
        return String.format(totalTimeString, totalTimeChunks[1])
    }

    fun getCaloriesWithUnit(calories: Long): String {
        val caloriesLimited = min(999999L, calories)
        return "${Formatter.format(caloriesLimited.toFloat())} ${Link2Application.appContext!!.resources.getString(R.string.unit_kcal)}"
    }

    fun getSessions(sessions: Int): String {
        val sessionsLimited = min(65000, sessions)
        return Formatter.format(sessionsLimited.toFloat())
    }

    fun getAltitudeUpWithUnit(altitude: Long, settings: Settings): String {
        // Starts as the unconverted number, so an altitude unit other than feet or meter shows the
        // raw value.
        var altitudeString = "$altitude"
        if (settings.altitudeUnit == LengthUnit.Factory.FEET) {
            var altitudeInFeet = getFeet(getMeters(altitude)).amount
            if (altitudeInFeet > 3280000) {
                altitudeInFeet = 3280000f
            }
            altitudeString = Formatter.format(altitudeInFeet)
        } else if (settings.altitudeUnit == LengthUnit.Factory.METER) {
            var altitudeInMeters = getMeters(altitude).amount
            if (altitudeInMeters > 999999) {
                altitudeInMeters = 999999f
            }
            altitudeString = Formatter.format(altitudeInMeters)
        }
        return "$altitudeString ${UnitMapper.translate(settings.altitudeUnit)}"
    }

    fun getGroupingSeparator(): String {
        val symbols = (NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat).decimalFormatSymbols

        return symbols.groupingSeparator.toString()
    }
}
