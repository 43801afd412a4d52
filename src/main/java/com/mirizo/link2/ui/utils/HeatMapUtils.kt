/*
 * Turns recorded trips, laps and planned routes into color stops for drawing a track as a gradient
 * on the map, keyed by the fraction of the track's distance (0 to 1) and valued as an ARGB color.
 * initGradientColors has to run first: it resolves the color resources into the object's shared
 * cached fields, and until then every lookup falls back to color 0. Each getColorList overload
 * places an entry along the track with getPercentDistanceOfTrack and scales its value to a 0..1
 * proportion. getColorPropotion and toColor then blend that proportion between the cached colors,
 * while assist level mode uses a fixed palette with hard steps instead.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.core.content.ContextCompat
import com.mapbox.maps.extension.style.utils.ColorUtils
import com.mirizo.link2.R
import com.mirizo.link2.backend.AssistLevel
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import kotlin.math.max
import kotlin.math.min

object HeatMapUtils {
    /**
     * These stay null until initGradientColors fills them; the violet and blue stops are read only
     * in INCLINE mode.
     */
    private var minColorViolett: Int? = null
    private var minColorBlue: Int? = null
    private var minColor: Int? = null
    private var midColor: Int? = null
    private var maxColor: Int? = null
    /**
     * Palette indexed by assist level; null when no level count was given, which makes assist
     * level mode produce no stops from entries.
     */
    private var assistLevelColors: List<Int>? = null

    /**
     * Each gradient color is resolved only while its field is still null, so later calls keep the
     * first values. The assist palette is cleared by a null count but otherwise only set when
     * null, so a new count takes effect only after a call with null in between.
     */
    fun initGradientColors(context: Context, availableAssistLevels: Short? = null) {
        if (minColorViolett == null)
            minColorViolett = ContextCompat.getColor(context, R.color.map_gradient_low_violett)
        if (minColorBlue == null)
            minColorBlue = ContextCompat.getColor(context, R.color.map_gradient_low_blue)
        if (minColor == null)
            minColor = ContextCompat.getColor(context, R.color.map_gradient_low)
        if (midColor == null)
            midColor = ContextCompat.getColor(context, R.color.map_gradient_medium)
        if (maxColor == null)
            maxColor = ContextCompat.getColor(context, R.color.map_gradient_high)
        if (availableAssistLevels == null) {
            assistLevelColors = null
            return
        }
        if (assistLevelColors == null)
            // Counts 3, 4 and 5 pick matching palettes; any other count uses the nine-level
            // palette.
            assistLevelColors = when (availableAssistLevels) {
                3.toShort() -> AssistLevel.COLORS_THREE_LEVELS.map { colorID ->
                    ContextCompat.getColor(context, colorID)
                }
                4.toShort() -> AssistLevel.COLORS_FOUR_LEVELS.map { colorID ->
                    ContextCompat.getColor(context, colorID)
                }
                5.toShort() -> AssistLevel.COLORS_FIVE_LEVELS.map { colorID ->
                    ContextCompat.getColor(context, colorID)
                }
                else -> AssistLevel.COLORS_NINE_LEVELS.map { colorID ->
                    ContextCompat.getColor(context, colorID)
                }
            }
    }

    /**
     * INCLINE gets five stops to match the four segments blended in getColorPropotion; every other
     * mode gets three.
     */
    fun getRangeBarColors(valueMode: ValueMode): Array<Int> = when {
        valueMode == ValueMode.INCLINE -> {
            if (minColorViolett != null && minColorBlue != null && minColor != null && midColor != null && maxColor != null)
                arrayOf(minColorViolett!!, minColorBlue!!, minColor!!, midColor!!, maxColor!!)
            else
                arrayOf(0,0,0) //fallback if colors not initialized
        }
        else -> {
            if (minColor != null && midColor != null && maxColor != null)
                arrayOf(minColor!!, midColor!!, maxColor!!)
            else
                arrayOf(0,0,0) //fallback if colors not initialized
        }
    }
    fun getColorList(valueMode: ValueMode?, tripEntries: List<TripEntry>, trip: Trip?): HashMap<Double, Int> {
        val colorList = HashMap<Double, Int>()
        if (valueMode != null) when (valueMode == ValueMode.ASSIST_LEVEL) {
            true -> {
                // -1 means no assist level with a palette color has been seen yet.
                var previousAssistLevel: Short = -1
                tripEntries.map { entry ->
                    entry.assistLevel?.let { assistLevel ->
                        if ((assistLevelColors?.size ?: 0) > assistLevel) {
                            val percentTripDistance =
                                getPercentDistanceOfTrack(entry.distanceAbsolute ?: 0f, trip?.distance)

                            // The first usable entry also pins its color at 0.0, so the track
                            // starts in that color even if that entry lies partway along.
                            if (previousAssistLevel.toInt() == -1) {
                                //just one color at start even if it start several level changes later
                                colorList[0.0] = assistLevelColors!![assistLevel.toInt()]
                            } else if (previousAssistLevel == assistLevel) {
                                //abort, because no assistLevel change --> color is same
                                return@map
                            }

                            //color before change in last distance
                            if (previousAssistLevel.toInt() != -1) {
                                // A stop just below the change point, in the old color, makes a
                                // sharp step instead of a blend. Level 1 up to 0.4 followed by
                                // level 2 gives 0.39999999 → color 1 and 0.4 → color 2.
                                colorList[percentTripDistance - 0.00000001] =
                                    assistLevelColors!![previousAssistLevel.toInt()]
                            }
                            colorList[percentTripDistance] = assistLevelColors!![assistLevel.toInt()]
                            previousAssistLevel = assistLevel
                        }
                    }
                }
                // The last level's color is carried to the end of the track unless a stop already
                // sits at 1.0.
                if (!colorList.containsKey(1.0) && previousAssistLevel >= 0 &&
                    (assistLevelColors?.size ?: -1) > previousAssistLevel) {
                    colorList[1.0] = assistLevelColors!![previousAssistLevel.toInt()]
                }
                Log.d("HeatMapUtils", "colorList.size: ${colorList.size}")
            }
            else -> {
                //set entry colors
                tripEntries.map { entry ->
                    entry.distanceAbsolute?.let { distanceAbsolute ->
                        val proportion = getValueProportion(valueMode, entry, trip)
                        val color = getColorPropotion(proportion, valueMode)
                        val percentTripDistance = getPercentDistanceOfTrack(distanceAbsolute, trip?.distance)
                        colorList[percentTripDistance] = color
                    }
                }
            }
        }
        // An empty map comes back when valueMode is null.
        return colorList
    }

    fun getColorList(valueMode: ValueMode?, tripEntries: List<TripEntry>, trip: Trip, lap: Lap): HashMap<Double, Int> {
        //create colorList
        val colorList = HashMap<Double, Int>()

        // Keeps entries whose timeStart lies between lap.startTime and lap.startTime + 10 ×
        // totalElapsedTime; if the lap or the entry lacks any of these times, the entry is
        // dropped.
        val lapEntries = tripEntries.filter { tripEntry ->
            if (lap.startTime == null || lap.totalElapsedTime == null || tripEntry.timeStart == null) {
                return@filter false
            }
            tripEntry.timeStart!! >= lap.startTime!! &&
                    tripEntry.timeStart!! <= lap.startTime!! + 10 * lap.totalElapsedTime!!
        }

        // The first kept entry's distance is the zero point of the lap; if it has no distance the
        // offset is 0.
        val firstEntryDistance = lapEntries.firstOrNull()?.distanceAbsolute ?: 0f

        if (valueMode != null) {
            lapEntries.map { entry ->
                entry.distanceAbsolute?.let { distanceAbsolute ->
                    //distance relative to the first entry of the lap
                    val lapDistanceAbsolute = distanceAbsolute - firstEntryDistance
                    // Values are still scaled by the whole trip's minimum and maximum, not the
                    // lap's own.
                    val proportion = getValueProportion(valueMode, entry, trip)
                    val color = getColorPropotion(proportion, valueMode)
                    // With the first entry at 1000, this entry at 1500 and a lap distance of 2000,
                    // the stop lands at 0.25.
                    val percent = getPercentDistanceOfTrack(lapDistanceAbsolute, lap.distance)
                    colorList[percent] = color
                }
            }
        }

        return colorList
    }

    /**
     * Whatever valueMode is, only altitude is mapped; valueMode just chooses the incline palette
     * or the three-color one. Points lacking distance or altitude are skipped.
     */
    fun getColorList(valueMode: ValueMode?, routePoints: List<RoutePoint>, route: Route?): HashMap<Double, Int> {
        //create colorList
        val colorList = HashMap<Double, Int>()

        // Missing altitudes count as 0 for the range; an empty list gives the range 0 to 1.
        val minElevation = routePoints.minOfOrNull { (it.altitude?.toDouble() ?: 0.0) } ?: 0.0
        val maxElevation = routePoints.maxOfOrNull { (it.altitude?.toDouble() ?: 0.0) } ?: 1.0

        if (valueMode != null) {
            routePoints.map { entry ->
                entry.distanceAbsolute?.let { distanceAbsolute ->
                    entry.altitude?.let { altitude ->
                        //calculate position on map containing whole route
                        val lapDistanceAbsolute = distanceAbsolute

                        // A flat route gives 0/0, whose NaN is replaced by 0, the lowest color.
                        var proportion = ((altitude - minElevation) / (maxElevation - minElevation)).toFloat()
                        if (proportion.isNaN()) proportion = 0f
                        val color = getColorPropotion(proportion, valueMode)
                        val percent = getPercentDistanceOfTrack(lapDistanceAbsolute, route?.distance)
                        colorList[percent] = color
                    }
                }
            }
        }
        return colorList
    }

    private fun getColorPropotion(proportion: Float, valueMode: ValueMode) = when {
        valueMode == ValueMode.INCLINE -> {
            when {
                // Each quarter of the proportion is stretched to 0–100 percent between two
                // neighboring stops. For example, 0.6 falls in the third branch as (0.1 × 4) × 100
                // = 40, that is, 40 % of the way from minColor to midColor.
                proportion <= 0.25 -> toColor(minColorViolett ?: 0, minColorBlue ?: 0, (proportion * 4) * 100)
                proportion <= 0.5 -> toColor(minColorBlue ?: 0, minColor ?: 0, ((proportion - 0.25f) * 4) * 100)
                proportion <= 0.75 -> toColor(minColor ?: 0, midColor ?: 0, ((proportion - 0.5f) * 4) * 100)
                else -> toColor(midColor ?: 0, maxColor ?: 0, ((proportion - 0.75f) * 4) * 100)
            }
        }
        else -> {
            //for battery, color mapping basically inverted
            val p = if (valueMode == ValueMode.BATTERY) {
                // A full battery (proportion 1) becomes 0, so it gets the low color.
                1 - proportion
            } else {
                proportion
            }

            // Each half is stretched to 0–100 percent; p = 0.75 gives (0.25 × 2) × 100 = 50 %
            // between midColor and maxColor.
            if (p <= 0.5) {
                toColor(minColor ?: 0, midColor ?: 0, (p * 2) * 100)
            } else {
                toColor(midColor ?: 0, maxColor ?: 0, ((p - 0.5f) * 2) * 100)
            }

        }
    }

    // Two colors interpolated by percentage (%)
    private fun toColor(from: Int, to: Int, percentage: Float): Int {
        var percentage = percentage
        // Clamp to percentage onto range 0.0f - 100.0f
        percentage = max(min(percentage, 100f), 0f)

        // Calculate the absolute percentage as float between 0.0f and 1.0f
        val ratio = percentage / 100
        // At the two ends the input colors are returned unchanged, alpha included; blended colors
        // are always fully opaque.
        if (ratio == 0f) {
            return from
        }
        if (ratio == 1f) {
            return to
        }

        // Transforms the given colors to RGBA values
        val fromArray = ColorUtils.colorToRgbaArray(from)
        // Only the red, green and blue channels are blended; the input alpha is ignored.
        val fromRed = fromArray[0]
        val fromGreen = fromArray[1]
        val fromBlue = fromArray[2]
        val toArray = ColorUtils.colorToRgbaArray(to)
        val toRed = toArray[0]
        val toGreen = toArray[1]
        val toBlue = toArray[2]

        // Interpolate each channel by the given ratio
        val scaleRedBy = fromRed + (toRed - fromRed) * ratio
        val scaleGreenBy = fromGreen + (toGreen - fromGreen) * ratio
        val scaleBlueBy = fromBlue + (toBlue - fromBlue) * ratio

        // Create new opaque color integer
        return Color.argb(
            255,
            scaleRedBy.toInt(),
            scaleGreenBy.toInt(),
            scaleBlueBy.toInt()
        )
    }

    /**
     * The × 100 and / 100 cancel, so the result is entryDistance / absoluteDistance; 250 of 1000
     * gives 0.25.
     */
    private fun getPercentDistanceOfTrack(
        entryDistance: Float,
        absoluteDistance: Float?
    ): Double {
        // positionMapFraction: 0 - 1
        // a missing distance or an entry at or beyond the total distance is treated as the end of the track
        return if (absoluteDistance != null && !(absoluteDistance <= entryDistance)) {
            (entryDistance * 100).toDouble() / absoluteDistance / 100
        } else {
            1.0
        }
    }

    /**
     * Scales one entry's value against the trip's range; speed, battery, power and cadence use 0
     * as the minimum. Only incline is clamped here. Other results may fall outside 0..1, and
     * toColor clamps them to the end colors. A zero-width range with a nonzero value gives
     * infinity, which passes the NaN check and ends up as an end color.
     */
    private fun getValueProportion(valueMode: ValueMode, entry: TripEntry, trip: Trip?): Float {
        when (valueMode) {
            ValueMode.ALTITUDE -> {
                val minValue = trip?.minimumAltitude?.toFloat() ?: 0f
                val maxValue = trip?.maximumAltitude?.toFloat() ?: 1f
                val entryValue = entry.altitude?.toFloat() ?: 0f
                // An altitude of 300 within a trip range of 200 to 600 gives 0.25.
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.SPEED -> {
                val minValue = 0f
                // With no trip the maximum speed is 0, so any entry speed other than 0 gives
                // infinity, and a speed of 0 gives NaN, replaced by 0.
                val maxValue = trip?.maximumSpeed ?: 0f
                val entryValue = entry.speed ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.BATTERY -> {
                val minValue = 0f
                val maxValue = 100f
                val entryValue = entry.batteryLevel?.toFloat() ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }

            ValueMode.HEARTRATE -> {
                val minValue = trip?.minimumHeartrate?.toFloat() ?: 0f
                val maxValue = trip?.maximumHeartrate?.toFloat() ?: 1f
                val entryValue = entry.heartrate?.toFloat() ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.POWER -> {
                val minValue = 0f
                val maxValue = trip?.maximumPower?.toFloat() ?: 1f
                val entryValue = entry.power?.toFloat() ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.TEMPERATURE -> {
                val minValue = trip?.minimumTemperature ?: 0f
                val maxValue = trip?.maximumTemperature ?: 1f
                val entryValue = entry.temperature ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.CADENCE -> {
                val minValue = 0f
                val maxValue = trip?.maximumCadence?.toFloat() ?: 1f
                val entryValue = entry.cadence?.toFloat() ?: 0f
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            ValueMode.INCLINE -> {
                // Incline is clamped to ±15 and mapped onto a 30-wide range; an incline of 6 gives
                // (6 + 15) / 30 = 0.7.
                val maxValue = 15f
                val minValue = -15f
                var entryValue = entry.incline ?: 0f
                if (entryValue > maxValue) {
                    entryValue = maxValue
                } else if (entryValue < minValue) {
                    entryValue = minValue
                }
                return ((entryValue - minValue) / (maxValue - minValue)).takeIf { !it.isNaN() } ?: 0f
            }
            else -> {
                // Any other mode, such as ASSIST_LEVEL, maps to 0, the lowest color.
                return (0f).takeIf { !it.isNaN() } ?: 0f
            }
        }
    }
}
