/*
 * Draws two line series on one chart: the left series is scaled on the left Y axis by valueModeL,
 * and the right series on the right Y axis by valueModeR. drawChart does the full setup. It sorts
 * the entries, styles the chart when needed, and stores one ChartsCache entry per value mode under
 * the fragment tag. It then builds the data sets from the cached fill drawables and colours and
 * scales both Y axes and the X axis. updateChart only swaps in new entries and refreshes the X
 * granularity, so it relies on the cache entries that drawChart stored. Touch handling saves the
 * highlighted point in the cache so highlightMarkerPos can restore it after a redraw.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.chartdetail.ChartDetailMarkerView
import com.mirizo.link2.ui.utils.ChartingUtils
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.convertPixelToDp

class CustomTwoLineChart : CustomLineChart {
    /**
     * Backed by the inherited valueMode, so the base class's single-series code sees the left
     * series' mode.
     */
    var valueModeL: ValueMode?
        get() = valueMode
        set(value) {
            valueMode = value
        }
    /**
     * Null until the caller sets it. drawChart and updateChart dereference it with !! and throw if
     * it is still null, while updateMarkerPos uses it to choose combined highlighting.
     */
    var valueModeR: ValueMode? = null

    companion object {
        const val TAG = "CustomTwoLineChart"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * Replaces both series without restyling the chart; if either cache entry for fragmentTag is
     * missing, nothing changes.
     */
    fun updateChart(
        entriesL: List<CustomLineChartEntry>,
        entriesR: List<CustomLineChartEntry>
    ) {
        val cachedProperties = ChartsCache.get(fragmentTag, valueModeR!!)
        cachedProperties ?.let {
            val cachedPropertiesL = ChartsCache.get(fragmentTag, valueModeL!!)
            cachedPropertiesL ?.let {
                val dataSet = CustomLineDataSet(entriesL).apply {
                    axisDependency = YAxis.AxisDependency.LEFT
                    fillDrawable = cachedPropertiesL.fillDrawable
                    // A missing cached colour falls back to 0, which as an ARGB int is fully
                    // transparent.
                    color = cachedPropertiesL.lineColor ?: 0
                }
                val dataSetR = CustomLineDataSet(entriesR).apply {
                    axisDependency = YAxis.AxisDependency.RIGHT
                    fillDrawable = cachedProperties.fillDrawable
                    color = cachedProperties.lineColor ?: 0
                }

                val lineData = LineData().apply {
                    addDataSet(dataSet)
                    addDataSet(dataSetR)
                    setDrawValues(false)
                    isHighlightEnabled = true
                }

                data = lineData

                // Divides the scale's tick spacing by the current horizontal zoom, e.g.
                // tickSpacing 10 at scaleX 2 gives granularity 5. With no axisScale yet, the
                // present granularity is divided instead.
                val gran = ((axisScale?.tickSpacing ?: xAxis.granularity) / scaleX)
                Log.d("CustomLineChart", "updateChart. granularity $gran")
                xAxis.granularity = gran
            }
        }
    }

    fun drawChart(
        fragmentTag: String,
        settings: Settings,
        entriesL: MutableList<CustomLineChartEntry>,
        entriesR: MutableList<CustomLineChartEntry>,
        forceLabelCount: Boolean = false
    ) {
        this.fragmentTag = fragmentTag
        // Line data sets look up entries by x and expect ascending order; the sort mutates the
        // caller's lists.
        if(entriesL.size > 1) {
            entriesL.sortBy { it.x }
        }
        if(entriesR.size > 1){
            entriesR.sortBy { it.x }
        }
        // The X label style is taken from the first left entry; an empty left list defaults to
        // true.
        baseDistance = if (entriesL.isNotEmpty()) entriesL.first().xBaseDistance else true
        var cachedPropertiesL = ChartsCache.get(fragmentTag, valueModeL!!)
        var cachedPropertiesR = ChartsCache.get(fragmentTag, valueModeR!!)

        val yAxisL: YAxis = this.getAxis(YAxis.AxisDependency.LEFT)
        val yAxisR: YAxis = this.getAxis(YAxis.AxisDependency.RIGHT)

        // A new marker is built on every call with the current settings and both modes, and it is
        // handed to both cache entries below.
        marker = ChartDetailMarkerView(context, settings, valueModeL!!, valueModeR!!, this, baseDistance)

        // A fresh MPAndroidChart chart has a non-null default description, so this block runs on
        // the first call for this view and whenever either cache entry is missing. Because it
        // clears the description, later calls with both entries cached skip the restyling.
        if(cachedPropertiesL == null || cachedPropertiesR == null || this.description != null) {
            this.description = null
            this.isDrawGridBackground = false
            this.legend.isEnabled = false
            this.isDoubleTapToZoomEnabled = false

            this.xAxis.axisMinimum = 0f
            this.isPinchZoom = false
            this.isDragEnabled = true
            this.isDrawGridBackground = false
            this.isDrawMarkers = true

            val markerPaint = Paint()
            markerPaint.color = ContextCompat.getColor(context, R.color.sigmaRed)
            markerPaint.style = Paint.Style.FILL
            this.markerPaint = markerPaint

            val xAxis = this.xAxis
            xAxis.yOffset = 9f
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            xAxis.textSize = ChartingUtils.getChartAxisTextSize(context)
            xAxis.avoidFirstLastClipping = true
            xAxis.isGranularityEnabled = true
            xAxis.setDrawLabels(true)

            yAxisL.setDrawAxisLine(false)
            yAxisL.setDrawLabels(true)
            yAxisL.setDrawGridLines(true)
            // Passing true forces exactly yAxisLabelCount labels, spread evenly between the axis
            // minimum and maximum.
            yAxisL.setLabelCount(yAxisLabelCount, true)
            yAxisL.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            yAxisL.textSize = ChartingUtils.getChartAxisTextSize(context)
            yAxisL.yOffset = 0f

            yAxisR.setDrawAxisLine(false)
            yAxisR.setDrawLabels(true)
            yAxisR.setDrawGridLines(true)
            yAxisR.setLabelCount(yAxisLabelCount, true)
            yAxisR.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            yAxisR.textSize = ChartingUtils.getChartAxisTextSize(context)

            yAxisR.yOffset = 0f

            yAxisR.xOffset = -convertPixelToDp(context, context.resources.getDimensionPixelSize(R.dimen.chart_extra_offset_right)).toFloat() // margin for chartDetailMarker
            yAxisR.position = YAxis.YAxisLabelPosition.INSIDE_CHART

            val currentMarker : ChartDetailMarkerView = marker as ChartDetailMarkerView

            // Both modes get new cache entries sharing the same marker, which replaces any single
            // entry that did exist.
            cachedPropertiesL = ChartsCache.CachedChart(this, currentMarker)
            cachedPropertiesR = ChartsCache.CachedChart(this, currentMarker)

        }
        cachedPropertiesL.marker = marker as ChartDetailMarkerView
        cachedPropertiesR.marker = marker as ChartDetailMarkerView

        // Formatters are reassigned on every call, so each axis follows the settings passed in
        // this time.
        yAxisL.valueFormatter = CustomYAxisFormatter(valueModeL!!, settings)
        yAxisR.valueFormatter = CustomYAxisFormatter(valueModeR!!, settings)

        // Stored before the lookup below, which builds the data sets only when both modes are
        // found in the cache.
        cachedPropertiesL.lineChart = this
        ChartsCache.set(fragmentTag, valueModeL!!, cachedPropertiesL)
        cachedPropertiesR.lineChart = this
        ChartsCache.set(fragmentTag, valueModeR!!, cachedPropertiesR)

        // Runs for both modes so each series' cache entry is validated before its fillDrawable and
        // lineColor are read below.
        ChartingUtils.validateStaticDrawable(context, cachedPropertiesL, valueModeL!!)
        ChartingUtils.validateDynamicDrawable(context, cachedPropertiesL, valueModeL!!)

        ChartingUtils.validateStaticDrawable(context, cachedPropertiesR, valueModeR!!)
        ChartingUtils.validateDynamicDrawable(context, cachedPropertiesR, valueModeR!!)


        val currentPropertiesR = ChartsCache.get(fragmentTag, valueModeR!!)
        currentPropertiesR ?.let {
            val currentPropertiesL = ChartsCache.get(fragmentTag, valueModeL!!)
            currentPropertiesL ?.let {
                val dataSet = CustomLineDataSet(entriesL).apply {
                    axisDependency = YAxis.AxisDependency.LEFT
                    fillDrawable = currentPropertiesL.fillDrawable
                    color = currentPropertiesL.lineColor ?: 0
                }
                val dataSetR = CustomLineDataSet(entriesR).apply {
                    axisDependency = YAxis.AxisDependency.RIGHT
                    fillDrawable = currentPropertiesR.fillDrawable
                    color = currentPropertiesR.lineColor ?: 0
                }

                val lineData = LineData().apply {
                    addDataSet(dataSet)
                    addDataSet(dataSetR)
                    setDrawValues(false)
                    isHighlightEnabled = true
                }

                data = lineData

                invalidate()
            }
        }

        // Ranges are read from the data just assigned, separately per side, so the two series keep
        // independent Y scales.
        val yDataMax: Double = data.getYMax(YAxis.AxisDependency.LEFT).toDouble()
        val yDataMin: Double = data.getYMin(YAxis.AxisDependency.LEFT).toDouble()
        val propertiesL = AxisProperties(yDataMax, yDataMin, valueModeL!!, settings)

        val yDataMaxR: Double = data.getYMax(YAxis.AxisDependency.RIGHT).toDouble()
        val yDataMinR: Double = data.getYMin(YAxis.AxisDependency.RIGHT).toDouble()
        val propertiesR = AxisProperties(yDataMaxR, yDataMinR, valueModeR!!, settings)

        axisScale = getAxisScale(settings)

        xAxis.valueFormatter = CustomXAxisFormatter(context, axisScale!!.fractionDigits, settings, baseDistance)
        // With forceLabelCount, the X axis shows exactly axisScale.ticks labels starting at
        // minPoint. Otherwise the label spacing is tickSpacing divided by the zoom factor, as in
        // updateChart.
        if(forceLabelCount) {
            xAxis.setLabelCount(axisScale!!.ticks, true)
            xAxis.axisMinimum = axisScale!!.minPoint.toFloat()
        } else {
            xAxis.granularity = axisScale!!.tickSpacing / this.scaleX
        }

        xAxis.axisMaximum = axisScale!!.maxPoint.toFloat()

        getAxis(YAxis.AxisDependency.LEFT).axisMaximum = propertiesL.maximum.toFloat()
        getAxis(YAxis.AxisDependency.LEFT).axisMinimum = propertiesL.minimum.toFloat()
        getAxis(YAxis.AxisDependency.LEFT).granularity = propertiesL.interval.toFloat()

        getAxis(YAxis.AxisDependency.RIGHT).axisMaximum = propertiesR.maximum.toFloat()
        getAxis(YAxis.AxisDependency.RIGHT).axisMinimum = propertiesR.minimum.toFloat()
        getAxis(YAxis.AxisDependency.RIGHT).granularity = propertiesR.interval.toFloat()

        // The offsets are set before invalidate so the redraw uses them.
        extraLeftOffset = 10f
        extraBottomOffset = 16f
        this.invalidate()

        // Reapplies the point the user last selected, now that the new data and axis ranges are in
        // place.
        highlightMarkerPos()

        // Both entries are stored again after the axis and offset changes, keeping each mode's
        // entry pointing at this view.
        cachedPropertiesL.lineChart = this
        ChartsCache.set(fragmentTag, valueModeL!!, cachedPropertiesL)
        cachedPropertiesR.lineChart = this
        ChartsCache.set(fragmentTag, valueModeR!!, cachedPropertiesR)
    }

    override fun updateMarkerPos(me : MotionEvent) {


        // With a right-side mode set, the highlight comes from a lookup across both series;
        // otherwise the single-series lookup is used.
        val highlightPair: Highlight? = if(valueModeR != null) {
            getCombinedHightlightByTouchPoint(me.x, me.y)
        } else {
            this.getHighlightByTouchPoint(me.x, me.y)
        }

        // The position is kept in the entry looked up by fragmentTag alone, not per mode, so
        // highlightMarkerPos can reapply it after a redraw.
        val cachedProperties = ChartsCache.get(fragmentTag)

        cachedProperties?.currentMarkerPosition = highlightPair

        // The true flag makes the chart notify its value-selected listener.
        this.highlightValue(highlightPair, true)
    }

    override fun highlightMarkerPos() {
        val currentMarkerPos = ChartsCache.get(fragmentTag)?.currentMarkerPosition
        // No stored position clears any highlight left from earlier data.
        if (currentMarkerPos == null) {
            this.highlightValue(null)
        } else {
            // Only the stored x is reapplied, so the selection is made again by position against
            // whatever data the chart now holds.
            this.highlightValue(currentMarkerPos.x, true)
        }
    }
}
