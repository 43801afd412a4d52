/*
 * Converts and formats ride values for display, and extends MPAndroidChart's LineChart for ride
 * charts. drawChart is the main entry point. It sorts entries, picks distance or training time as
 * the x base, styles the axes, stores the view in ChartsCache under its fragment tag and value
 * mode, builds the data set, and sets the x and y axis ranges. A long press takes the gesture,
 * records this chart in the cache, stops the RecyclerView from scrolling and moves the marker.
 * ACTION_MOVE follows the touch, and ACTION_UP releases the gesture. The marker position lives in
 * ChartsCache per fragment, so every chart of that fragment highlights the same x. valueMode must
 * be set before drawChart or updateChart, which both use `!!` on it.
 */
package com.mirizo.link2.ui.custom

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.celsius
import com.mirizo.core.unit.fahrenheit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.core.unit.feet
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.utils.Formatter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.mapbox.geojson.Point
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.tripoverview.TripEntryMarkerView
import com.mirizo.link2.ui.utils.AxisScale
import com.mirizo.link2.ui.utils.ChartingUtils
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.convertPixelToDp

/**
 * Inputs are in base units: speed in m/s, distance in meters, altitude in millimeters, temperature
 * in Celsius. A null settings object falls through to the metric branch. For example, SPEED 10
 * with KMH and 0 digits gives "36".
 */
fun convertAndFormat(value: Float, valueMode: ValueMode, settings: Settings?, fractionDigits:Int = 0, maxAxisValue: Float? = null): String = when(valueMode) {
    // Shown unchanged, with no unit conversion.
    ValueMode.CADENCE, ValueMode.INCLINE -> {
        Formatter.format(value, fractionDigits)
    }
    ValueMode.SPEED -> {
        if (settings?.speedUnit == SpeedUnit.KMH) {
            Formatter.format(value.mps.kmh.amount, fractionDigits)

        } else {
            Formatter.format(value.mps.mph.amount, fractionDigits)
        }
    }
    ValueMode.DISTANCE -> {
        if (settings?.distanceUnit == LengthUnit.MILE) {
            Formatter.format(value.meters.miles.amount, fractionDigits)

        } else {
            Formatter.format(value.meters.kilometers.amount, fractionDigits)
        }
    }
    ValueMode.RIDE_TIME -> {
        // If the axis maximum is at most 240, the time is shown as minutes and seconds, otherwise
        // as hours and minutes. A null maxAxisValue always gives hours and minutes.
        if (maxAxisValue != null && maxAxisValue <= 240f) {
            Formatter.formatRideTime(value.toLong(), RideTimeFormat.MM_SS)
        } else {
            Formatter.formatRideTime(value.toLong(), RideTimeFormat.H_MM)
        }
    }
    ValueMode.ALTITUDE -> {
        if (settings?.altitudeUnit == LengthUnit.FEET) {
            // For example, 1,000,000 mm is 1000 m, or about 3281 ft.
            Formatter.format(value.millimeters.feet.amount, fractionDigits)

        } else {
            Formatter.format(value.millimeters.meters.amount, fractionDigits)
        }
    }
    ValueMode.TEMPERATURE -> {
        if (settings?.temperatureUnit == TemperatureUnit.FAHRENHEIT) {
            Formatter.format(value.celsius.fahrenheit.amount, fractionDigits)

        } else {
            Formatter.format(value.celsius.amount, fractionDigits)
        }
    }
    else -> Formatter.format(value.toDouble(), fractionDigits)
}


/**
 * The chart is its own gesture listener. Highlighting by tap or drag is switched off, so the
 * marker only moves through the long-press path handled here.
 */
open class CustomLineChart : LineChart, OnChartGestureListener {
    /**
     * Set by drawChart. updateChart reuses its tick spacing, and the forced x label count and
     * range come from it.
     */
    protected var axisScale: AxisScale? = null
    /**
     * True when ACTION_DOWN lands inside the marker's layoutRect, so the following ACTION_UP hides
     * the marker. A long press clears it, so releasing after a drag keeps the marker.
     */
    private var hideMarkerOnActionUP = false
    protected var isRouteChart: Boolean = false
    /**
     * Scrolling is disabled on this list while the marker is being dragged and enabled again on
     * ACTION_UP, but only with a CustomLinearLayoutManager.
     */
    var recyclerView: RecyclerView? = null
    var scaleListener: OnScaleListener? = null

    var valueMode: ValueMode? = null
    /**
     * True when x is distance, false when it is training time. drawChart sets it again on each
     * call, and it also picks the minimum x span and the label rules.
     */
    var baseDistance: Boolean = true

    /**
     * Upper limit for the x label count chosen in getAxisScale.
     */
    var xAxisPreferredLabelCount = 4
    protected var yAxisLabelCount: Int = 4
    var showMarker: Boolean = true

    /**
     * Key into ChartsCache. It stays empty until drawChart runs, so touch handling before that
     * uses the empty key.
     */
    protected var fragmentTag: String = ""

    companion object {
        const val TAG = "CustomLineChart"
    }

    /**
     * A single tap near the x axis flips "base_value_distance" in this file. The chart itself is
     * not redrawn here.
     */
    lateinit var sharedPrefs: SharedPreferences

    /**
     * getAppContext() is unwrapped with `!!`, so building the view before the application context
     * exists throws.
     */
    constructor(context: Context) : super(context) {
        setTouchEnabled(true)
        sharedPrefs = Link2Application.getAppContext()!!
            .getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)

        onChartGestureListener = this
        setDragOnLongPressEnabled(false)
        setScaleXEnabled(false)
        setScaleYEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
    }

    /**
     * All three constructors repeat the same setup. Only the ones that take attributes read the
     * XML styleable values.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setTouchEnabled(true)
        sharedPrefs = Link2Application.getAppContext()!!
            .getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)

        onChartGestureListener = this
        setDragOnLongPressEnabled(false)
        setScaleXEnabled(false)
        setScaleYEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        initTypedArray(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setTouchEnabled(true)
        sharedPrefs = Link2Application.getAppContext()!!
            .getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)

        onChartGestureListener = this
        setDragOnLongPressEnabled(false)
        setScaleXEnabled(false)
        setScaleYEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        initTypedArray(attrs)
    }

    /**
     * Reads label count, route mode, x scaling and extra offsets from XML. Unset attributes keep 4
     * labels, a non-route chart, no x scaling and the dimen defaults.
     */
    private fun initTypedArray(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomLineChart,
            0, 0
        )

        yAxisLabelCount = typedArray.getInteger(R.styleable.CustomLineChart_yAxisLabelCount, 4)

        isRouteChart = typedArray.getBoolean(R.styleable.CustomLineChart_isRouteChart, false)

        isScaleXEnabled = typedArray.getBoolean(R.styleable.CustomLineChart_isScaleXEnabled, false)

        if (isScaleXEnabled) {
            // With x scaling on, the default touch listener is replaced. Zoom is capped at 3x
            // horizontally and 1x vertically.
            mChartTouchListener = CustomLineChartTouchListener(this, mViewPortHandler.matrixTouch, 3F)
            setMaximumScale(3f, 1f)
        }

        // The dimension is read in pixels and converted to dp because the chart's extra offsets
        // are given in dp.
        extraTopOffset = context.convertPixelToDp(
            typedArray.getDimensionPixelSize(
                R.styleable.CustomLineChart_extraOffsetTop,
                resources.getDimensionPixelSize(R.dimen.chart_extra_offset_top)
            )
        ).toFloat()

        extraRightOffset = context.convertPixelToDp(
            typedArray.getDimensionPixelSize(
                R.styleable.CustomLineChart_extraOffsetRight,
                resources.getDimensionPixelSize(R.dimen.chart_extra_offset_right)
            )
        ).toFloat()

        // Must come after the last read. The array cannot be used after recycle.
        typedArray.recycle()
    }

    /**
     * Gives the x axis a minimum span: 1000 for distance (meters, as the marker formats it) or 60
     * for time (seconds). For example, a 450 m ride still gets an axis up to 1000. With no data,
     * xMax is treated as 0, so the minimum span applies.
     */
    private fun calculateMaxXValue(): Double {
        val maxX: Double = (data?.getDataSetByIndex(0)?.xMax ?: 0).toDouble()
        return if (baseDistance) {
            if (maxX < 1000.0) {
                1000.0
            } else {
                maxX
            }
        } else {
            if (maxX < 60.0) {
                60.0
            } else {
                maxX
            }
        }
    }

    /**
     * Reads the x range of the current data, so call it only after data is set. The span picks the
     * label count. For distance, up to 1000 gives 2, up to 2000 gives 3, and more gives the
     * preferred count. For time, the limits are 60 and 120. For example, a span of 1500 m gives 3
     * labels. minOf keeps the count at or below xAxisPreferredLabelCount even when that is set
     * below 2. The unit is passed only for distance.
     */
    fun getAxisScale(settings: Settings): AxisScale {
        val maxX: Double = calculateMaxXValue()

        val minX: Double = (data?.getDataSetByIndex(0)?.xMin ?: 0F).toDouble()
        val distance: Double = maxX - minX

        var labelCount = if (baseDistance) {
            when {
                distance <= 1000.0 -> 2
                distance > 1000.0 && distance <= 2000.0 -> 3
                else -> xAxisPreferredLabelCount
            }
        } else {
            when {
                distance <= 60.0 -> 2
                distance > 60.0 && distance <= 120.0 -> 3
                else -> xAxisPreferredLabelCount
            }
        }

        val minXAxisLabelCount = minOf(labelCount, xAxisPreferredLabelCount)
        return AxisScale(
            minX,
            maxX,
            minXAxisLabelCount,
            if (baseDistance) settings.distanceUnit else null
        )
    }

    /**
     * Swaps in new entries and keeps the cached fill and line color. Nothing happens unless
     * drawChart has already stored a cache entry for this tag and mode.
     */
    fun updateChart(entries: List<CustomLineChartEntry>) {
        var rawChart: ChartsCache.CachedChart? = ChartsCache.get(fragmentTag, valueMode!!)

        rawChart?.let { cachedChart ->
            val lineData = LineData(CustomLineDataSet(entries).apply {
                fillDrawable = cachedChart.fillDrawable
                color = cachedChart.lineColor ?: 0
            })
            lineData.setDrawValues(false)
            lineData.isHighlightEnabled = true

            Log.d(TAG, "updateChart. zoomLevel ${scaleX}")
            data = lineData

            // The tick spacing is divided by the current zoom so labels get closer as you zoom in.
            // For example, spacing 500 at scaleX 2 gives 250. Without axisScale, the current
            // granularity is divided again.
            val granularity = (axisScale?.tickSpacing ?: xAxis.granularity) / scaleX
            Log.d(TAG, "updateChart. granularity $granularity")
            xAxis.granularity = granularity
        }

    }


    /**
     * Draws or redraws the chart from scratch for one fragment and value mode, and registers it in
     * ChartsCache so other charts of the fragment can share the marker.
     */
    fun drawChart(
        fragmentTag: String,
        settings: Settings,
        entries: MutableList<CustomLineChartEntry>,
        recyclerView: RecyclerView? = null,
        markerXPosition: Float? = null,
        yAxisLabelsLeft: Boolean = false,
        forceLabelCount: Boolean = false
    ) {
        Log.d(TAG, "drawChart - $valueMode")
        this.fragmentTag = fragmentTag

        // sort entries by x-axis
        if (entries.size > 1) {
            // The chart library looks up entries by x and expects them in ascending order. The
            // sort uses each entry's current x, which comes from its xBaseDistance.
            entries.sortBy { it.x }
        }

        // Route charts always use distance. Other charts follow the first entry's flag, and an
        // empty list defaults to distance.
        baseDistance =
            isRouteChart || (if (entries.isNotEmpty()) entries.first().xBaseDistance else true)

        var rawChart: ChartsCache.CachedChart? = ChartsCache.get(fragmentTag, valueMode!!)
        val yl = getAxis(YAxis.AxisDependency.LEFT)
        val yr = getAxis(YAxis.AxisDependency.RIGHT)

        // A new view still has the library's default description, so a non-null description marks
        // a chart that has not been styled yet. This branch also runs for a new view when the
        // cache already has an entry. Setting description to null below marks the chart as styled.
        if (rawChart == null || description != null) {
            description = null
            setDrawGridBackground(false)

            legend.isEnabled = false

            isDoubleTapToZoomEnabled = false
            // The x axis starts at 0 so it never shows negative values.
            xAxis.axisMinimum = 0F // avoid negative values on the x-axis

            setPinchZoom(false)

            isDragEnabled = true
            setDrawGridBackground(false)
            setDrawMarkers(true)

            markerPaint = Paint().apply {
                color = ContextCompat.getColor(context, R.color.sigmaRed)
                style = Paint.Style.FILL
            }

            xAxis.yOffset = 9F
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            xAxis.textSize = ChartingUtils.getChartAxisTextSize(context)
            xAxis.setAvoidFirstLastClipping(true)
            xAxis.isGranularityEnabled = true
            xAxis.setDrawLabels(true)

            yl.setDrawAxisLine(false)
            yl.setDrawLabels(yAxisLabelsLeft)
            yl.setDrawGridLines(false) // don't draw horizontal lines for the y-axis

            yl.setLabelCount(yAxisLabelCount, true)
            yl.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            yl.textSize = ChartingUtils.getChartAxisTextSize(context)
            yl.yOffset = 0F

            yr.setDrawAxisLine(false)
            yr.setDrawLabels(!yAxisLabelsLeft)
            yr.setDrawGridLines(true)

            yr.setLabelCount(yAxisLabelCount, true)
            yr.textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            yr.textSize = ChartingUtils.getChartAxisTextSize(context)
            yr.yOffset = 0F

            // The right axis labels are drawn inside the chart and shifted left by the same extra
            // right offset that initTypedArray uses by default.
            yr.xOffset =
                - context.convertPixelToDp(context.resources.getDimensionPixelSize(R.dimen.chart_extra_offset_right)).toFloat()
            yr.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)

            // A marker is built only in this styling branch. Later calls reuse the one in the
            // cache entry.
            val marker = TripEntryMarkerView(
                this.fragmentTag,
                context,
                settings,
                valueMode!!,
                this@CustomLineChart,
                baseDistance
            )

            // A new cache entry for this view and its marker. It is stored below under the tag and
            // mode.
            rawChart = ChartsCache.CachedChart(this, marker)
        }

        this.markerXPosition = markerXPosition

        val yFormatter: IAxisValueFormatter = CustomYAxisFormatter(
            valueMode!!,
            settings
        )

        yl.valueFormatter = yFormatter
        yr.valueFormatter = yFormatter

        // The entry is pointed at this view and stored before the drawables are checked. The data
        // set below reads fillDrawable and lineColor from the stored entry.
        rawChart.lineChart = this

        ChartsCache.set(fragmentTag, valueMode!!, rawChart)
        rawChart.lineChart.recyclerView = recyclerView
        ChartingUtils.validateStaticDrawable(context, rawChart, valueMode!!)
        ChartingUtils.validateDynamicDrawable(context, rawChart, valueMode!!)

        ChartsCache.get(fragmentTag, valueMode!!)?.let { cachedChart ->
            val lineData = LineData(CustomLineDataSet(entries).apply {
                fillDrawable = cachedChart.fillDrawable
                color = cachedChart.lineColor ?: 0
            })
            lineData.setDrawValues(false)
            lineData.isHighlightEnabled = true
            data = lineData
            invalidate()
        }

        // An empty list gives a 0 to 0 y range instead of reading the data's limits.
        val maxValue = if (entries.isEmpty()) 0.0 else data.yMax.toDouble()
        val minValue = if (entries.isEmpty()) 0.0 else data.yMin.toDouble()

        val aProperties = AxisProperties(
            maxValue,
            minValue,
            valueMode!!,
            settings
        )

        // Must run after data is set, because getAxisScale reads the data's x range.
        axisScale = getAxisScale(settings)

        xAxis.valueFormatter = CustomXAxisFormatter(
            context,
            axisScale!!.fractionDigits,
            settings,
            baseDistance
        )

        // Forced mode fixes the number of ticks and starts the axis at the scale's minimum.
        // Otherwise the spacing follows the zoom, as in updateChart.
        if (forceLabelCount) {
            this.xAxis.setLabelCount(axisScale!!.ticks, true)
            this.xAxis.axisMinimum = axisScale!!.minPoint.toFloat()
        } else {
            val granularity = axisScale!!.tickSpacing / scaleX
            this.xAxis.granularity = granularity
        }

        this.xAxis.axisMaximum = axisScale!!.maxPoint.toFloat()

        // custom min, max and interval
        getAxis(YAxis.AxisDependency.LEFT).axisMaximum = aProperties.maximum.toFloat()

        getAxis(YAxis.AxisDependency.LEFT).axisMinimum = aProperties.minimum.toFloat()

        getAxis(YAxis.AxisDependency.LEFT).granularity = aProperties.interval.toFloat()

        getAxis(YAxis.AxisDependency.RIGHT).axisMaximum = aProperties.maximum.toFloat()

        getAxis(YAxis.AxisDependency.RIGHT).axisMinimum = aProperties.minimum.toFloat()

        getAxis(YAxis.AxisDependency.RIGHT).granularity = aProperties.interval.toFloat()

        // These offsets are applied on every call and override any left or bottom offset set
        // earlier.
        extraLeftOffset = 10f
        extraBottomOffset = 16F
        invalidate()

        // The marker is attached after the data. highlightMarkerPos then restores any position
        // already stored for this fragment, so a redraw keeps the shared marker.
        marker = rawChart.marker
        highlightMarkerPos()

        rawChart.lineChart = this
        ChartsCache.set(fragmentTag, valueMode!!, rawChart)
    }


    /**
     * With showMarker off, touches go straight to the library with no marker handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!showMarker) {
            return super.onTouchEvent(event)
        }

        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    hideMarkerOnActionUP = false

                    val marker = this.marker as? CustomLineChartMarkerView
                    if (marker?.layoutRect?.contains(event.x.toInt(), event.y.toInt()) == true) {
                        hideMarkerOnActionUP = true
                        Log.d(
                            TAG,
                            "ACTION_DOWN x: ${event.x}, y: ${event.y}, ${valueMode?.name ?: null}"
                        )
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // The marker follows the finger only while some chart of this fragment holds
                    // the gesture, which a long press sets up.
                    val marker = ChartsCache.get(fragmentTag)
                    if (marker != null &&
                        marker.currentGestureChart != null
                    ) {
                        updateMarkerPos(event)
                    }
                }
                // Ends the gesture for the whole fragment. It also turns list scrolling back on
                // and posts MarkerStateEvent(false) to match the true posted by a long press.
                MotionEvent.ACTION_UP -> {
                    Log.d(TAG, "Up x: ${event.x}, y: ${event.y}, ${valueMode?.name}")
                    if (hideMarkerOnActionUP) {
                        hideMarker()
                    }
                    val currentGestureChart = ChartsCache.get(fragmentTag)
                    currentGestureChart?.let {
                        currentGestureChart.currentGestureChart = null
                    }

                    recyclerView?.let { rv ->
                        if (rv.layoutManager is CustomLinearLayoutManager) {
                            (rv.layoutManager as CustomLinearLayoutManager).enableScrolling()
                        }
                    }

                    hideMarkerOnActionUP = false

                    val markerState = MarkerStateEvent(false)
                    EventBus.post(markerState)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Clears this chart's highlight, hides marker views through ChartsCache and sends the
     * map-marker broadcast.
     */
    private fun hideMarker() {
        highlightValue(null)
        ChartsCache.hideMakerViews(fragmentTag, this)
        sendBroadcastToRemoveMarkerFromMap()
    }

    @Suppress("DEPRECATION")
    private fun sendBroadcastToRemoveMarkerFromMap() {
        val intent = Intent("com.mirizo.link2.mapmarker").apply {
            putExtra("latlng", Point.fromLngLat(0.0, 0.0))
        }
        getContext().sendBroadcast(intent)
    }

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
        Log.d(TAG, "onChartGestureStart, ignorieren")
    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {
        Log.d(TAG, "onChartGestureEnd, ignorieren")
    }

    /**
     * Makes this chart the gesture owner for its fragment and blocks list scrolling until
     * ACTION_UP. It then moves the marker to the press point, posts MarkerStateEvent(true) and
     * vibrates if haptics are on.
     */
    override fun onChartLongPressed(me: MotionEvent?) {
        if (!showMarker) {
            return
        }

        me ?: return
        Log.d(TAG, "onChartLongPressed, ${valueMode?.name}")
        val currentGestureChart = ChartsCache.get(fragmentTag)
        currentGestureChart?.let {
            currentGestureChart.currentGestureChart = this@CustomLineChart
        }
        // Cleared so the ACTION_UP ending this long press keeps the marker, even when the press
        // started on the marker.
        hideMarkerOnActionUP = false
        recyclerView?.let { rv ->
            if (rv.layoutManager is CustomLinearLayoutManager) {
                (rv.layoutManager as CustomLinearLayoutManager).disableScrolling()
            }
        }
        updateMarkerPos(me)

        //broadcast marker state
        val markerState = MarkerStateEvent(true)
        EventBus.post(markerState)

        // Vibrate on user interactions if that is enabled
        if (isHapticFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        Log.d(TAG, "onChartDoubleTapped, ignorieren")
    }

    /**
     * On non-route charts, a tap in the bottom sixth of the view flips the x base preference. For
     * example, with height 600 the tolerance is 100, so a tap at y > 500 toggles it. The division
     * is integer division. Route charts, and taps higher up, do nothing.
     */
    override fun onChartSingleTapped(me: MotionEvent?) {
        val y = me?.y
        if (!isRouteChart) {
            val toleranceHeight = height / 6
            if (y!! > height - toleranceHeight) {
                Log.d(TAG, "Punkt liegt auf der X-Achse")
                sharedPrefs.edit().putBoolean("base_value_distance", !sharedPrefs.getBoolean("base_value_distance", true)).apply()
                return
            }
        }
        Log.d(TAG, "onChartSingleTapped, ignorieren")
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {
        Log.d(TAG, "onChartFling, ignorieren")
    }

    /**
     * Any zoom gesture hides the marker on every chart of the fragment and passes the new x scale
     * to scaleListener.
     */
    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        Log.d(TAG, "onChartScale, ${scaleX}")
        hideMarker()

        scaleListener?.onXScale(scaleX)
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

    }

    /**
     * Told about the x scale whenever the user zooms this chart.
     */
    interface OnScaleListener {
        fun onXScale(scaleX : Float)
    }

    /**
     * hold is true when a long press takes the marker and false when the finger lifts.
     */
    data class MarkerStateEvent(val hold: Boolean)

    /**
     * Stores the highlight nearest the touch in the fragment's cache entry, so every chart of the
     * fragment uses the same position.
     */
    protected open fun updateMarkerPos(me: MotionEvent) {
        val highlight = getHighlightByTouchPoint(me.x, me.y)
        val marker = ChartsCache.get(fragmentTag)
        marker?.let {
            marker.currentMarkerPosition = highlight
        }
        highlightMarkerPos()
    }

    /**
     * Highlights the stored position, with the selection listener called, and moves the other
     * charts' markers to the same x. With no cache entry or no stored position, the highlight is
     * cleared.
     */
    protected open fun highlightMarkerPos() {
        val marker = ChartsCache.get(fragmentTag)
        marker?.let {
            marker.currentMarkerPosition?.let {
                highlightValue(it, true)
                ChartsCache.synchronizeMarkerViews(fragmentTag, it.x)
                return
            }
        }
        this@CustomLineChart.highlightValue(null)
        return
    }
}
