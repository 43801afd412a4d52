/*
 * Draws a live chart cube, at present only for the altitude profile. updateView switches on
 * functionId, and any other id leaves the view unchanged. For altitude it first checks for a
 * barometer; without one it shows the warning icon and text, hides the chart and unit, and
 * returns. Otherwise it sets the value mode, title and unit label from settings and hands the
 * model's altitude points to the line chart.
 */
package com.mirizo.link2.ui.live.training.templateView.cubeItems

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemLiveTripTemplateItemChartBinding
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel

class LiveTrainingCubeItemChart : LiveTrainingCubeItem {
    companion object {
        const val TAG = "LiveTrainingCubeItemChart"
    }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ItemLiveTripTemplateItemChartBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding: ItemLiveTripTemplateItemChartBinding

    /**
     * Forwards a preferred x-axis label count to the chart view.
     */
    fun setPreferredXAxisLabelCount(count: Int) {
        binding.lineChart.xAxisPreferredLabelCount = count
    }

    override fun setLabelColor(color: Int) {
        binding.chartTitle.setTextColor(color)
        binding.chartUnit.setTextColor(color)
        binding.warningText.setTextColor(color)
    }

    override fun updateView(uiModel: LiveTrainingUIModel) {
        when (functionId) {
            CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC -> {
                // Runs on every update, so the warning layout stays for as long as the device
                // lacks the sensor. The title is still set so the cube remains identifiable.
                if(!context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
                    binding.warningIcon.visibility = View.VISIBLE
                    binding.warningText.visibility = View.VISIBLE
                    binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
                    binding.chartUnit.visibility = View.GONE
                    binding.lineChart.visibility = View.GONE
                    return
                }
                binding.lineChart.valueMode = ValueMode.ALTITUDE
                binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
                // The unit text is read from settings, so settings must be assigned before the
                // first update.
                binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase()
                val chartEntries = uiModel.altitudePoints
                // The last point's x value, or null when there are no altitude points yet.
                val lastXValue = chartEntries.lastOrNull()?.x
                binding.lineChart.showMarker = false
                binding.lineChart.drawChart("LiveTrainingVBCFragment", settings, chartEntries, null, lastXValue)
            }

            else -> {
            }
        }
    }
}
