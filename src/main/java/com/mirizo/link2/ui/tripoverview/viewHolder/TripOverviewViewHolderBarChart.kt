/*
 * Abstract list holder that draws a trip's values as a bar chart with a legend. drawBarChart
 * places bars at x = 1, 2, 3 and gives each a gradient fill. It then configures the chart, the
 * axes and the data set, applies axis limits derived from the largest value, and finally sets the
 * extra offsets. Subclasses supply valueMode, which picks the y-axis label format and decides
 * whether the scale is capped at 100. isChartVisible shows or hides the chart and legend together,
 * and drawLegend fills the legend list.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.utils.Fill
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripOverviewBarchartWithLegendBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.custom.AxisProperties
import com.mirizo.link2.ui.custom.CustomYAxisFormatter
import com.mirizo.link2.ui.tripoverview.LegendEntry
import com.mirizo.link2.ui.tripoverview.TripOverviewLegendAdapter
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.utils.ChartingUtils
import com.mirizo.link2.ui.utils.convertPixelToDp
import kotlin.math.max

abstract class TripOverviewViewHolderBarChart(
    view: View,
    var binding: ItemTripOverviewBarchartWithLegendBinding,
    var context: Context,
    var settings: Settings,
    tripUIModel: TripOverviewUIModel
): TripOverviewViewHolder(view, tripUIModel) {

    companion object {
        const val TAG = "TripOverviewChart"
    }

    /**
     * Read through tripUIModel on every access, so it follows any trip the model holds at that
     * moment.
     */
    val trip: Trip
        get() {
            return tripUIModel.trip
        }

    /**
     * Sets both views' visibility and returns the flag unchanged, so callers can use it as the
     * condition for drawing.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        return if (hasChartValueFlag) {
            binding.barChart.visibility = View.VISIBLE
            binding.chartLegend.root.visibility = View.VISIBLE
            true
        } else {
            binding.barChart.visibility = View.GONE
            binding.chartLegend.root.visibility = View.GONE
            false
        }
    }

    fun drawBarChart(barValues: List<BarValue>) {
        val barDataEntries = ArrayList<BarEntry>()
        val myColors = ArrayList<Fill>()
        // Starting at 1 keeps the y maximum positive when the list is empty or every value is 0 or
        // less.
        var maxYValue = 1F
        // Bars of width 1 centred at x = n end at n + 0.5, so three bars need an x maximum of 3.5.
        var maxXValue = barValues.size + 0.5F
        var xAxisValue = 0F
        for (barValue in barValues) {
            xAxisValue += 1
            maxYValue = max(maxYValue, barValue.value)
            barDataEntries.add(
                BarEntry(xAxisValue, barValue.value)
            )
            myColors.add(
                createGradientColor(context, barValue.colorId)
            )
        }
        // The axis limits are set only after the data set has been assigned to the chart.
        setupBarChart()
        setupBarChartAxis()
        setupBarChartDataSet(barDataEntries, myColors)
        validateBarChartAxisMinMax(
            maxYValue,
            maxXValue
        )
        setupBarChartViewPort()
    }

    /**
     * Each call installs a new layout manager and adapter rather than updating the existing ones.
     */
    fun drawLegend(legendEntries: List<LegendEntry>) {
        binding.chartLegend.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.chartLegend.recyclerView.adapter = TripOverviewLegendAdapter(context, legendEntries)
    }

    /**
     * Both colors share the resource's RGB, one fully opaque and one fully transparent. The
     * transparent one is passed to Fill first, so each bar fades between them.
     */
    private fun createGradientColor(context: Context, @ColorRes colorId: Int): Fill {
        val color = ContextCompat.getColor(context, colorId)
        val startColor = Color.argb(255,Color.red(color), Color.green(color), Color.blue(color))
        val endColor = Color.argb(0,Color.red(color), Color.green(color), Color.blue(color))
        return Fill(endColor, startColor)
    }

    private fun setupBarChart() {
        binding.barChart.apply {
            description = null
            setDrawGridBackground(false)
            legend.isEnabled = false
            isDoubleTapToZoomEnabled = false
            setPinchZoom(false)
            setScaleEnabled(false)
            setDragEnabled(false)
            setDrawGridBackground(false)
            setDrawMarkers(true)
            setRoundedCorners(false)
        }
    }

    private fun setupBarChartViewPort() {
        // the holder's context, not the chart view's
        val context = this.context
        binding.barChart.apply {
            // The chart offsets take dp, so pixel dimensions are converted first.
            extraRightOffset = convertPixelToDp(context, context.resources.getDimensionPixelSize(R.dimen.chart_extra_offset_right))
            extraTopOffset = convertPixelToDp(context, context.resources.getDimensionPixelSize(R.dimen.chart_extra_offset_top))
            extraBottomOffset = 0F
        }
    }

    private fun setupBarChartAxis() {
        // X-axis
        val xAxis: XAxis = binding.barChart.xAxis
        xAxis.isEnabled = false
        xAxis.setDrawLabels(false)

        // One formatter serves both y axes and formats labels according to valueMode.
        val barChartDataFormatter = CustomYAxisFormatter(valueMode, settings)
        val yAxisFormatter: IAxisValueFormatter = barChartDataFormatter

        // Y-axis left
        val leftAxis = binding.barChart.getAxis(YAxis.AxisDependency.LEFT).apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            valueFormatter = yAxisFormatter
            // Forcing four labels spaces them evenly from the axis minimum to the maximum.
            setLabelCount(4, true)
            textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            textSize = ChartingUtils.getChartAxisTextSize(context)
            yOffset = 0F
        }

        // Y-axis right
        val rightAxis = binding.barChart.getAxis(YAxis.AxisDependency.RIGHT).apply {
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(true)
            valueFormatter = yAxisFormatter
            setLabelCount(4, true)
            textColor = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            textSize = ChartingUtils.getChartAxisTextSize(context)
            yOffset = 0F
            // Shifts the inside labels by the same amount as the extra right offset.
            xOffset = -convertPixelToDp(context, context.resources.getDimensionPixelSize(R.dimen.chart_extra_offset_right)).toFloat()
            position = YAxis.YAxisLabelPosition.INSIDE_CHART
        }
    }

    private fun setupBarChartDataSet(dataEntries: ArrayList<BarEntry>, myColors: List<Fill>) {
        val dataSet = BarDataSet(dataEntries, "")
        dataSet.setFills(myColors)
        dataSet.isHighlightEnabled = false

        val data = BarData(dataSet)
        // A width of 1 at x steps of 1 makes adjacent bars touch.
        data.barWidth = 1F
        data.setDrawValues(false)
        data.isHighlightEnabled = false

        binding.barChart.data = data
        binding.barChart.invalidate()
    }

    private fun validateBarChartAxisMinMax(maxYValue: Float, maxXValue: Float) {
        // Derives the y maximum and label interval from the largest bar, with 0 as the minimum.
        val yAxisProperties = AxisProperties(maxYValue.toDouble(), 0.0, valueMode, settings)

        if (valueMode ==  ValueMode.INTENSITY_ZONES || valueMode ==  ValueMode.POWER_ZONES) {
            // zone values are scaled up to 100% at most
            if (yAxisProperties.maximum > 100) {
                // For example, a largest zone value of 120 gives a maximum above 100, which is
                // replaced by 100 with an interval of 33.
                yAxisProperties.interval = 33.0
                yAxisProperties.maximum = 100.0
            }
        }

        binding.barChart.xAxis.apply {
            // Only the x maximum is set here.
            axisMaximum = maxXValue
        }
        binding.barChart.getAxis(YAxis.AxisDependency.LEFT).apply {
            axisMaximum = yAxisProperties.maximum.toFloat()
            axisMinimum = 0F
            // Using the interval as granularity keeps labels from falling between interval steps.
            granularity = yAxisProperties.interval.toFloat()
        }
        binding.barChart.getAxis(YAxis.AxisDependency.RIGHT).apply {
            axisMaximum = yAxisProperties.maximum.toFloat()
            axisMinimum = 0F
            granularity = yAxisProperties.interval.toFloat()
        }
    }

    /**
     * Read during axis setup and limit calculation, so it must be available before drawBarChart is
     * called.
     */
    abstract val valueMode: ValueMode
}
