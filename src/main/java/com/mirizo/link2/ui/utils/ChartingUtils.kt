/*
 * Builds MPAndroidChart styling and data for two kinds of chart. For line charts, the validate
 * functions write a fill drawable and a line color into a ChartsCache.CachedChart chosen by
 * ValueMode; modes they don't handle leave the cache untouched. drawStatisticColumnChart builds a
 * stacked bar chart of trips in three steps. It first seeds an ordered map with one empty bucket
 * per period, then adds each trip's value per sport into the bucket whose key matches the trip's
 * start date. Finally it turns the buckets into bar entries, sets up the axes, marker and offsets,
 * and redraws. The private key functions must give the same string for seeding and for bucketing,
 * or trips find no bucket.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.utils.Utils
import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.statistics.StatisticsData
import com.mirizo.link2.ui.statistics.StatisticsValueMode

import java.util.Calendar

import kotlin.math.max

/**
 * Holds no state; every member lives in the companion object and is called through the class name.
 */
class ChartingUtils {
    companion object {
        const val TAG = "ChartingUtils"

        /**
         * Reads the chart axis text dimension as a pixel size and passes it through
         * convertPixelToDp.
         */
        fun getChartAxisTextSize(context: Context): Float = convertPixelToDp(context, context.resources.getDimensionPixelSize(
            R.dimen.chart_axis_text_size))

        /**
         * Same conversion as getChartAxisTextSize, but for the statistics text dimension; used for
         * the bar chart's axis labels and its measuring paint.
         */
        @Suppress("SameParameterValue")
        private fun Context.getStatisticsChartAxisTextSize(): Float = convertPixelToDp(
            this,this.resources.getDimensionPixelSize(R.dimen.statistics_chart_axis_text_size))

        /**
         * Only BATTERY gets a drawable here; every other mode returns without touching the cache.
         * The shader is built inside a ShaderFactory because its gradients are sized in pixels and
         * must be rebuilt whenever the drawable's bounds change.
         */
        fun validateDynamicDrawable(context: Context, chartCache: ChartsCache.CachedChart, valueMode: ValueMode) {
            when (valueMode) {
                ValueMode.BATTERY -> {
                    val factory = object : ShapeDrawable.ShaderFactory() {
                        override fun resize(width: Int, height: Int): Shader? {
                            // Vertical color ramp from the low color at the top to the high color
                            // at the bottom; positions are null, so the three colors are spaced
                            // evenly.
                            val gradient = LinearGradient(
                                0f, 0f, 0f, height.toFloat(),
                                intArrayOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.map_gradient_low
                                    ),
                                    ContextCompat.getColor(
                                        context,
                                        R.color.map_gradient_medium
                                    ),
                                    ContextCompat.getColor(
                                        context,
                                        R.color.map_gradient_high
                                    )
                                ),
                                null, Shader.TileMode.CLAMP
                            )
                            // Horizontal alpha mask, from transparent on the left to opaque white
                            // (-0x1 is 0xFFFFFFFF) on the right.
                            val proHorzGrad = LinearGradient(
                                0f, 0f, width.toFloat(), 0f,
                                intArrayOf(Color.TRANSPARENT, -0x1), null, Shader.TileMode.CLAMP
                            )
                            // Vertical alpha mask, from opaque at the top to transparent at the
                            // bottom.
                            val proVertGrad = LinearGradient(
                                0f, 0f, 0f, height.toFloat(),
                                intArrayOf(-0x1, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
                            )
                            // ADD sums the two masks, and alpha saturates at full. The result is
                            // opaque everywhere except toward the bottom-left corner, where both
                            // masks are transparent.
                            val proVertHorzGrad = ComposeShader(
                                proHorzGrad,
                                proVertGrad,
                                PorterDuff.Mode.ADD
                            )
                            // With SRC_IN the color ramp (the source) is drawn only where the
                            // combined mask (the destination) has alpha. The ramp is therefore
                            // faded by the mask.
                            return ComposeShader(
                                proVertHorzGrad,
                                gradient,
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                    // PaintDrawable calls the shader factory's resize with its bounds, so the
                    // gradient tracks the chart's size. The line is drawn white over this
                    // multicolor fill.
                    val fillDrawable = PaintDrawable()
                    fillDrawable.shape = RectShape()
                    fillDrawable.setShaderFactory(factory)
                    chartCache.fillDrawable = fillDrawable
                    chartCache.lineColor = Color.WHITE
                }
                else -> {}
            }
        }

        /**
         * Each listed mode takes its fill and its line color from the same color resource. Modes
         * that are not listed leave the cache's previous values in place.
         */
        fun validateStaticDrawable(context: Context, chartCache: ChartsCache.CachedChart, valueMode: ValueMode) {
            when (valueMode) {
                ValueMode.ALTITUDE -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.altitude)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.altitude)
                }
                ValueMode.INCLINE -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.incline)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.incline)
                }
                ValueMode.HEARTRATE -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.heartrate)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.heartrate)
                }
                ValueMode.SPEED -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.speed)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.speed)
                }
                ValueMode.TEMPERATURE -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.temperature)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.temperature)
                }
                ValueMode.POWER -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.power)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.power)
                }
                ValueMode.CADENCE -> {
                    chartCache.fillDrawable = createLineChartFillDrawable(context, R.color.cadence)
                    chartCache.lineColor = ContextCompat.getColor(context, R.color.cadence)
                }
                else -> {}
            }
        }

        /**
         * Vertical gradient in the resource's RGB, opaque at the top and fully transparent at the
         * bottom. Any alpha in the resource color is discarded; a half-transparent resource still
         * starts at 255.
         */
        private fun createLineChartFillDrawable(context: Context, @ColorRes color: Int): GradientDrawable {
            @ColorInt val colorInt = ContextCompat.getColor(context, color)
            val colors = intArrayOf(
                Color.argb(255, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt)),
                Color.argb(0, Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt))
            )
            return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        }

        /**
         * Buckets the header item's trips by period and sport and renders them as stacked bars,
         * one per bucket, in the CustomBarChart with id barChart. The current period is marked
         * through chipXAxisIndex.
         */
        fun drawStatisticColumnChart(
            view: View,
            headerItem: StatisticsData.StatisticsChartItem,
            settings: Settings
        ) {
            val context = view.context
            val tripList = headerItem.tripUIModelList
            val entries = mutableListOf<com.github.mikephil.charting.data.BarEntry>()

            // mutableMapOf keeps insertion order, so the order in which keys are seeded becomes
            // the bars' x indices. Seeding before bucketing keeps empty periods as zero-height
            // bars.
            val dataMap = mutableMapOf<String, GroupedChartData>()
            // Stays -1 when the current period is not among the seeded keys, and is passed as-is
            // to chipXAxisIndex.
            var highlightedIndex: Int = -1

            val currentTimestamp = SigmaCalendar()
            val lastTimestamp = SigmaCalendar().apply { setTimeInMillis(headerItem.toTimestamp.getTimeInMillis()) }

            val calendar = SigmaCalendar()

            val currentKey: String
            when(headerItem.timeMode) {
                // One bucket per day for 7 days from fromTimestamp. The key includes the day of
                // week, so each day is its own bar, and currentKey names today.
                TimeMode.WEEK -> {
                    calendar.apply { setTimeInMillis(headerItem.fromTimestamp.getTimeInMillis()) }
                    currentKey = getWeekKey(currentTimestamp)
                    repeat(7) {
                        val key = getWeekKey(calendar)
                        dataMap[key] = GroupedChartData()
                        calendar.add(Calendar.DAY_OF_WEEK, 1)
                    }
                }
                // Six buckets, one per week starting at fromTimestamp, enough for a month touching
                // six calendar weeks. If two steps produced the same key they would collapse into
                // one bar.
                TimeMode.MONTH -> {
                    calendar.apply { setTimeInMillis(headerItem.fromTimestamp.getTimeInMillis()) }
                    currentKey = getMonthKey(currentTimestamp)
                    repeat(6) {
                        val key = getMonthKey(calendar)
                        dataMap[key] = GroupedChartData()
                        calendar.add(Calendar.WEEK_OF_MONTH, 1)
                    }
                }
                // Twelve buckets, one per month starting at fromTimestamp.
                TimeMode.YEAR -> {
                    calendar.apply { setTimeInMillis(headerItem.fromTimestamp.getTimeInMillis()) }
                    currentKey = getYearKey(currentTimestamp)
                    repeat(12) {
                        val key = getYearKey(calendar)
                        dataMap[key] = GroupedChartData()
                        calendar.add(Calendar.MONTH, 1)
                    }
                }
                // One bucket per distinct start year among the trips. Buckets appear in the order
                // the years first occur in tripList, and repeated years collapse. With no trips, a
                // single bucket for the current year keeps the chart from being empty.
                TimeMode.ALL -> {
                    currentKey = getAllKey(currentTimestamp)
                    tripList.forEach { trip ->
                        val mappedCalendar = SigmaCalendar().apply { setTimeInMillis(trip.startDate) }
                        val key = getAllKey(mappedCalendar)
                        dataMap[key] = GroupedChartData()
                    }
                    if (dataMap.isEmpty()) {
                        val key = getAllKey(SigmaCalendar())
                        dataMap[key] = GroupedChartData()
                    }
                }
            }

            // Every trip contributes to one bucket. ACTIVITIES counts 1 per trip, and null
            // distance, altitude or training time counts as 0. RIDE_TIME divides as integers
            // before converting, so 12345 becomes 123.
            tripList.forEach { trip ->
                val value = when(headerItem.valueMode) {
                    StatisticsValueMode.ACTIVITIES -> 1f
                    StatisticsValueMode.DISTANCE -> trip.distance?.toFloat() ?: 0f
                    StatisticsValueMode.ALTITUDE -> trip.altitudeDifferencesUphill?.toFloat() ?: 0f
                    StatisticsValueMode.RIDE_TIME -> ((trip.trainingTime ?: 0) / 100).toFloat()
                }
                // Reuses the seeding calendar; its position after seeding is no longer needed.
                calendar.setTimeInMillis(trip.startDate)
                val dateKey = when(headerItem.timeMode) {
                    TimeMode.WEEK -> getWeekKey(calendar)
                    TimeMode.MONTH -> getMonthKey(calendar)
                    TimeMode.YEAR -> getYearKey(calendar)
                    TimeMode.ALL -> getAllKey(calendar)
                }
                // A trip whose key was not seeded, for example one dated outside the WEEK, MONTH
                // or YEAR range, finds no bucket and is skipped.
                val dataItem = dataMap[dateKey]
                dataItem?.add(trip.sportId, value)
            }

            // Tallest stacked total across buckets; it sets the y-axis scale. The per-sport values
            // are reversed like the color list below, so values and colors stay aligned index by
            // index.
            var maximum = 0.0
            dataMap.keys.forEachIndexed { index, key ->
                if (key == currentKey) highlightedIndex = index
                entries.add(
                    CustomBarEntry(
                        index * 1f,
                        dataMap[key]!!.getValuesSortedBySportId().reversedArray(),
                        key
                    )
                )
                maximum = max(maximum, dataMap[key]!!.getSum().toDouble())
            }

            // Derives the axis maximum and label interval from the tallest total, with a minimum
            // of 0.
            val axisProperties = StatisticsAxisProperties(maximum, 0.0, headerItem.valueMode, settings)

            val barDataSet = BarDataSet(entries, "").apply {
                // One color per sport type, reversed to match the reversed stack values.
                colors = SportType.types().map { ContextCompat.getColor(context, it.color) }.asReversed()
                // An alpha of 0 makes the highlight overlay invisible, so a tapped bar looks
                // unchanged and only the marker shows.
                highLightAlpha = 0
            }

            val data = BarData(barDataSet).apply {
                // The factor is 1/24, so width grows with bar count: 12 bars give 0.5 and 7 bars
                // about 0.29, against an x spacing of 1.
                barWidth = entries.size * 0.041666668f
                setDrawValues(false)
            }

            (view.findViewById<View>(R.id.barChart) as? CustomBarChart)?.apply chart@{
                description = null
                legend.isEnabled = false
                isDoubleTapToZoomEnabled = false
                setPinchZoom(false)
                setScaleEnabled(false)
                isDragEnabled = false
                setDrawGridBackground(false)
                setDrawValueAboveBar(false)
                setDrawBarShadow(false)

                roundedCorners = true

                // Initial padding; extraRightOffset is replaced further down, once the right-axis
                // labels have been measured.
                extraTopOffset = 28f
                extraBottomOffset = 36f
                extraRightOffset = 40f
                extraLeftOffset = 16f

                // Only ALL passes the bucket keys, because its bars are years in trip order and
                // cannot be worked out from fromTimestamp the way the other modes can.
                val xAxisFormatter = CustomStatisticsXAxisFormatter(context, headerItem.timeMode, headerItem.fromTimestamp.getTimeInMillis(),if (headerItem.timeMode == TimeMode.ALL) {
                    dataMap.keys.toList()
                } else {
                    emptyList()
                })
                val yAxisFormatter = CustomStatisticsYAxisFormatter(headerItem.valueMode, settings, context)

                // The description paint is borrowed only to measure the right-axis labels, so it
                // gets the same text size as those labels.
                val paint: Paint = getPaint(Chart.PAINT_DESCRIPTION)
                paint.textAlign = Paint.Align.RIGHT
                paint.color = ContextCompat.getColor(context, R.color.chart_axis_text_color)
                paint.textSize = context.getStatisticsChartAxisTextSize()

                xAxis.apply {
                    valueFormatter = xAxisFormatter
                    position = XAxis.XAxisPosition.BOTTOM
                    axisMinLabels = 1
                    // One label per bucket, so each bar can be labelled.
                    labelCount = dataMap.size
                    setDrawGridLines(false)
                    textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
                    textSize = context.getStatisticsChartAxisTextSize()
                    yOffset = 8f
                }
                // Bar data sets plot against the left axis by default, so this hidden axis scales
                // the bars. It uses the same range as the visible right axis so the grid lines
                // line up with bar heights.
                getAxis(YAxis.AxisDependency.LEFT).apply {
                    setDrawAxisLine(false)
                    setDrawLabels(false)
                    setDrawGridLines(false)
                    valueFormatter = yAxisFormatter
                    axisMinimum = 0f
                    axisMaximum = axisProperties.maximum.toFloat()
                    granularity = axisProperties.interval.toFloat()
                    // force = true draws exactly 5 evenly spaced labels from 0 to the maximum,
                    // which takes precedence over the granularity.
                    setLabelCount(5, true)
                    textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
                    textSize = context.getStatisticsChartAxisTextSize()
                    yOffset = 0f
                }
                getAxis(YAxis.AxisDependency.RIGHT).apply {
                    setDrawAxisLine(false)
                    setDrawLabels(true)
                    setDrawGridLines(true)
                    valueFormatter = yAxisFormatter
                    axisMinimum = 0f
                    axisMaximum = axisProperties.maximum.toFloat()
                    granularity = axisProperties.interval.toFloat()
                    setLabelCount(5, true)
                    textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
                    textSize = context.getStatisticsChartAxisTextSize()
                    yOffset = 0f
                    // Labels are drawn inside the plot area and shifted further below, once their
                    // width is known.
                    setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
                }

                // Bucket totals in map order, so index i matches the bar at x = i for the marker.
                val sums: MutableList<Float> = mutableListOf()
                dataMap.keys.forEachIndexed { index, key ->
                    sums.add(dataMap[key]!!.getSum())
                }

                val markerView = CustomStatisticsMarkerView(
                    context = context,
                    layout = R.layout.statistics_barchart_marker,
                    barWidth = data.barWidth,
                    formatter = CustomStatisticsMarkerFormatter(
                        statisticsValueMode = headerItem.valueMode,
                        settings = settings,
                        context = context
                    ),
                    data = sums
                ).apply {
                    // The marker is given the chart it is drawn on.
                    chartView = this@chart
                }

                // Full-bar highlighting makes a tap on any stack segment select the whole bar, so
                // the marker reports the bucket total.
                data.isHighlightEnabled = true
                isHighlightFullBarEnabled = true
                marker = markerView
                // Data is assigned and drawn before measuring because the axis labels, and so the
                // longest one, are computed from the data.
                this.data = data
                invalidate()

                // Axis offset basing on the axis text size
                val directAxis = getAxis(YAxis.AxisDependency.RIGHT)
                val dummyAxisLabelOffset = Utils.calcTextWidth(
                    paint, directAxis.getLongestLabel()
                ).toFloat()
                // Moves the right-axis labels left by their widest width plus 12, and reserves
                // that width plus 28 on the right. This replaces the earlier value of 40.
                directAxis.xOffset = -12f - dummyAxisLabelOffset
                extraRightOffset = (dummyAxisLabelOffset + 28f)

                // For year labels, each is assumed to need its width plus 8 of padding on each
                // side. For example, 6 labels 40 wide need 6 × 56 = 336; if that exceeds the chart
                // width less the right offset, the labels are turned vertical.
                if (headerItem.timeMode == TimeMode.ALL) {
                    val textWidth: Float = Utils.calcTextWidth(this.rendererXAxis.paintAxisLabels, xAxis.longestLabel).toFloat()
                    val neededSpace: Double = ((2 * 8.0) + textWidth) * xAxis.labelCount
                    if (neededSpace > (width - extraRightOffset)) {
                        xAxis.labelRotationAngle = -90f
                    } else {
                        xAxis.labelRotationAngle = 0f
                    }
                } else {
                    xAxis.labelRotationAngle = 0f
                }

                // Marks the current period's bar, or -1 if it has none. The second invalidate
                // applies the offsets, rotation and chip.
                chipXAxisIndex = highlightedIndex
                invalidate()
            }
        }

        /**
         * One key per day of a calendar year, of the form year-week-dayOfWeek. It uses the plain
         * calendar year, unlike the month key.
         */
        private fun getWeekKey(time: SigmaCalendar): String = "${time.get(Calendar.YEAR)}-${time.get(Calendar.WEEK_OF_YEAR)}-${time.get(Calendar.DAY_OF_WEEK)}"
        /**
         * Keys a week by its week-based year, so a week that straddles New Year gets a single key.
         */
        private fun getMonthKey(time: SigmaCalendar): String = "${getWeekBasedYear(time)}-${time.get(Calendar.WEEK_OF_YEAR)}"
        /**
         * Moves boundary days to the year their week belongs to. A January day in a week numbered
         * above 26 belongs to the previous year's last week, and a December day in week 1 belongs
         * to the next year.
         */
        private fun getWeekBasedYear(time: SigmaCalendar): Int {
            val year = time.get(Calendar.YEAR)
            val week = time.get(Calendar.WEEK_OF_YEAR)
            return when {
                time.get(Calendar.MONTH) == Calendar.JANUARY && week > 26 -> year - 1
                time.get(Calendar.MONTH) == Calendar.DECEMBER && week == 1 -> year + 1
                else -> year
            }
        }
        /**
         * Month is 0-based, because Calendar.JANUARY is 0.
         */
        private fun getYearKey(time: SigmaCalendar): String = "${time.get(Calendar.YEAR)}-${time.get(Calendar.MONTH)}"
        /**
         * Year only, so ALL has one bar per year.
         */
        private fun getAllKey(time: SigmaCalendar): String = "${time.get(Calendar.YEAR)}"
    }
}
