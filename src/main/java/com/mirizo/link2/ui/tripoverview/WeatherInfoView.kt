/*
 * Shows a trip's feeling, weather, temperature and wind in one of two layouts, chosen from the
 * orientation attribute at construction. Setting trip refreshes the children: each value is shown
 * when it is set and made GONE when it is null, and the divider is shown only when both
 * temperature and wind are present. settings must be set before a trip that has a manual
 * temperature, because formatting reads it.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.celsius
import com.mirizo.core.unit.fahrenheit
import com.mirizo.link2.R
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.backend.tripPropertyType.shortName
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.utils.Formatter

/** Weather information view of a trip. */
class WeatherInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        initTypedArray(attrs)
    }

    private fun initTypedArray(attrs: AttributeSet?) {
        // Without attributes no layout is inflated, and the view has no children.
        if (attrs == null) {
            return
        }
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.WeatherInfoView, 0, 0)
        // Orientation 0, which is also the default when the attribute is unset, selects the
        // horizontal layout, and any other value selects the vertical one.
        inflate(context, if (typedArray.getInt(R.styleable.WeatherInfoView_orientation, 0) == 0) R.layout.item_trip_overview_weather_infos_horizontal else R.layout.item_trip_overview_weather_infos_vertical, this)
        typedArray.recycle()
    }

    var trip: Trip? = null
        set(value) {
            // The field is stored before updateView, which reads it, and a null trip leaves the
            // children as they are.
            field = value
            updateView()
        }
    lateinit var settings : Settings

    private fun updateView() {
        trip?.let {
            val iconFeeling = findViewById<ImageView>(R.id.iconFeeling)
            val iconWeather = findViewById<ImageView>(R.id.iconWeather)
            val textTemperature = findViewById<TextView>(R.id.textTemperature)
            val textWind = findViewById<TextView>(R.id.textWind)
            val dividerWeather = findViewById<LinearLayout>(R.id.dividerWeather)

            // Each id is resolved to its enum entry with !!, so an id with no matching entry
            // throws.
            it.feeling?.let { feeling -> iconFeeling.setImageResource(Feeling.resolveById(feeling)!!.iconId); iconFeeling.visibility = View.VISIBLE } ?: run { iconFeeling.visibility = View.GONE}
            it.weather?.let { weather -> iconWeather.setImageResource(Weather.resolveById(weather)!!.iconId); iconWeather.visibility = View.VISIBLE } ?: run { iconWeather.visibility = View.GONE}
            it.manualTemperature?.let { manualTemperature -> textTemperature.text = formatTemperature(manualTemperature); textTemperature.visibility = View.VISIBLE } ?: run { textTemperature.visibility = View.GONE}
                it.wind?.let { wind -> textWind.text = Wind.resolveById(wind)!!.shortName(resources); textWind.visibility = View.VISIBLE } ?: run { textWind.visibility = View.GONE}
            // For example, a trip with temperature 20 and no wind hides the divider along with the
            // wind text.
            dividerWeather.visibility = if (it.manualTemperature == null || it.wind == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * The value is read as Celsius and formatted with 0 decimals. For Fahrenheit it goes through
     * the celsius and fahrenheit conversions first, and any other unit logs an error and returns
     * an empty string.
     */
    private fun formatTemperature(temperature: Float): String {
        return when {
            settings.temperatureUnit == TemperatureUnit.Factory.CELSIUS -> //Celsius
                Formatter.format(temperature,0) + context.getString(R.string.unit_celsius)
            settings.temperatureUnit == TemperatureUnit.Factory.FAHRENHEIT -> //Fahrenheit
                Formatter.format(temperature.celsius.fahrenheit.amount,0) + context.getString(R.string.unit_fahrenheit)
            else -> { Log.e("TripOverviewViewHolder", "wrong settings.temperatureUnit"); "" }
        }
    }
}
