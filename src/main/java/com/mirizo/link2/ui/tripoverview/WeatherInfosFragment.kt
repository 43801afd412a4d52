/*
 * Shows a trip's feeling, weather, wind and manual temperature as tappable rows and lets the user
 * edit each one. The fragment gets the activity-scoped TripOverviewViewModel, observes
 * tripOverviewUIModel and redraws the rows from each emitted trip, hiding any row whose value is
 * null. Tapping feeling, weather or wind asks the host IFragmentListener to add the matching
 * editor fragment. Tapping temperature opens a NumberPickerDialog whose indices are offset by the
 * unit's minimum, and the chosen value goes back through onTemperatureChanged to
 * onManualTemperatureChanged, with Fahrenheit values passed through getFahrenheit and getCelsius
 * first.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.getCelsius
import com.mirizo.core.unit.getFahrenheit
import com.mirizo.link2.R
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.databinding.FragmentWeatherInfosBinding
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NumberPickerDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.Formatter

/**
 * Needs a host activity that implements IFragmentListener, because every editor is opened through
 * that listener rather than by this fragment itself.
 */
class WeatherInfosFragment : BaseFragment() {

    private lateinit var viewModel: TripOverviewViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; every access uses safe calls, so UI
     * updates made while no view exists do nothing.
     */
    private var binding: FragmentWeatherInfosBinding? = null

    private lateinit var listener: IFragmentListener

    override fun getTitleResId(): Int? = R.string.trip_weather_infos

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an IFragmentListener fails at attach time with a message naming the
        // context, not later on the first tap.
        listener = try {
            context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWeatherInfosBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the observers tied to this view's lifecycle before the binding is released.
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the activity lets the model outlive this fragment's view, and any other code
        // that asks the same activity gets the same instance.
        viewModel = requireActivity().run {
            ViewModelProvider(this).get(TripOverviewViewModel::class.java)
        }

        // Every emission redraws all four rows from the trip it carries.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner, { updateUI(it.trip) })

        // Titles are fixed here, while subtitles and most icons are filled from trip data in
        // updateUI.
        binding?.tripTemperature?.title?.text = context?.getString(R.string.trip_temperature)
        // Temperature is the only row whose icon is set here; the other icons come from the
        // resolved trip values.
        binding?.tripTemperature?.icon?.setImageResource(R.drawable.ic_temperature)
        binding?.tripTemperature?.root?.setOnSingleClickListener(onTemperatureClickListener)

        binding?.tripWeather?.title?.text = context?.getString(R.string.trip_weather)
        binding?.tripWeather?.root?.setOnSingleClickListener(onWeatherClickedListener)

        binding?.tripWind?.title?.text = context?.getString(R.string.trip_wind)
        binding?.tripWind?.root?.setOnSingleClickListener(onWindClickedListener)

        binding?.tripFeeling?.title?.text = context?.getString(R.string.trip_feeling)
        binding?.tripFeeling?.root?.setOnSingleClickListener(onFeelingClickedListener)
    }

    /**
     * Each nullable trip field drives one row: null hides the row, and an id is resolved to an
     * entry whose icon and title fill it.
     */
    private fun updateUI(trip: Trip) {
        val feeling = trip.feeling
        if( feeling != null ) {
            val feelingResolved = Feeling.resolveById(feeling)
            binding?.tripFeeling?.icon?.setImageResource(feelingResolved!!.iconId)
            binding?.tripFeeling?.subtitle?.text = feelingResolved?.let { it.title(resources) }
        }
        else binding?.tripFeeling?.root?.visibility = View.GONE

        val weather = trip.weather
        if( weather != null ) {
            val weatherResolved = Weather.resolveById(weather)
            binding?.tripWeather?.icon?.setImageResource(weatherResolved!!.iconId)
            binding?.tripWeather?.subtitle?.text = weatherResolved?.let { it.title(resources) }
        }
        else binding?.tripWeather?.root?.visibility = View.GONE

        val wind = trip.wind
        if( wind != null ) {
            val windResolved = Wind.resolveById(wind)
            binding?.tripWind?.icon?.setImageResource(windResolved!!.iconId)
            binding?.tripWind?.subtitle?.text = windResolved?.let { it.title(resources) }
        }
        else binding?.tripWind?.root?.visibility = View.GONE

        // The manual temperature has no resolver and is only formatted for the current unit
        // setting.
        val manualTemperature = trip.manualTemperature
        if( manualTemperature != null ) {
            binding?.tripTemperature?.subtitle?.text = formatTemperature(manualTemperature)
        }
        else binding?.tripTemperature?.root?.visibility = View.GONE
    }

    /**
     * The stored value is treated as Celsius: in Celsius mode it is formatted with zero decimals.
     * In Fahrenheit mode it goes through getCelsius and then getFahrenheit first. Any other unit
     * logs an error and returns an empty string.
     */
    private fun formatTemperature(temperature: Float): String {
        var temperatureString = ""
        when (viewModel.settings!!.temperatureUnit) {
            TemperatureUnit.CELSIUS -> {
                temperatureString = Formatter.format(temperature, 0) + context?.getString(R.string.unit_celsius)
            }
            TemperatureUnit.FAHRENHEIT -> {
                temperatureString = Formatter.format(getFahrenheit(getCelsius(temperature)).amount, 0) +
                        context?.getString(R.string.unit_fahrenheit)
            }
            else -> {
                Log.e(TAG, "wrong settings.temperatureUnit")
            }
        }
        return temperatureString
    }

    private val onFeelingClickedListener = fun () {
        val feeling = FeelingFragment.newInstance()
        listener.showFragment(feeling, FragmentModus.ADD, tag = "FeelingFragment",
            animationModel = SlideRightToLeftAnimationModel)
    }

    private val onWeatherClickedListener = fun () {
        val weatherFragment = WeatherFragment.newInstance()
        listener.showFragment(weatherFragment, FragmentModus.ADD, tag = "WeatherFragment",
            animationModel = SlideRightToLeftAnimationModel)
    }

    private val onWindClickedListener = fun () {
        val windFragment = WindFragment.newInstance()
        listener.showFragment(windFragment, FragmentModus.ADD, tag = "WindFragment",
            animationModel = SlideRightToLeftAnimationModel)
    }

    /**
     * The picker works on zero-based indices, and the real temperature is the index plus the unit
     * minimum. With, say, a minimum of -30 and a maximum of 50, maxValue is 80 and index 0 shows
     * "-30" followed by the unit.
     */
    private val onTemperatureClickListener = fun () {
        val numberPickerDialog = NumberPickerDialog()
        viewModel.settings?.let {settings ->
            settings.temperatureUnit?.let {temperatureUnit ->
                val preTemperatureRange = if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                    resources.getInteger(R.integer.temperature_fahrenheit_min)
                } else {
                    resources.getInteger(R.integer.temperature_celsius_min)
                }
                val postTemperatureRange = if( temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                    resources.getInteger(R.integer.temperature_fahrenheit_max)
                } else {
                    resources.getInteger(R.integer.temperature_celsius_max)
                }
                // picker values start at 0 and are offset by the unit's minimum temperature
                numberPickerDialog.minValue = 0
                numberPickerDialog.maxValue = postTemperatureRange - preTemperatureRange

                val unitTemperature = if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                    context?.getString(R.string.unit_fahrenheit)
                } else {
                    context?.getString(R.string.unit_celsius)
                }

                // Preselects the saved value only when one exists. toInt truncates, so a stored
                // 21.7 becomes 21, and with a minimum of -30 that gives index 51.
                viewModel.trip!!.manualTemperature?.let {
                    var currentValue = if( temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                        getFahrenheit(getCelsius(it)).amount.toInt()
                    } else {
                        it.toInt()
                    }
                    numberPickerDialog.currentValue = currentValue - preTemperatureRange
                }
                // Labels each index with its real temperature, so the user never sees the raw
                // offset.
                numberPickerDialog.formatter = NumberPicker.Formatter { i: Int ->
                    "${i + preTemperatureRange} $unitTemperature"
                }
            }
        }
        // These are assigned even when settings or the unit is null. In that case the dialog opens
        // without the range and formatter set above.
        numberPickerDialog.valueChangeListener = onTemperatureChanged
        numberPickerDialog.title = context?.getString(R.string.trip_temperature)
        numberPickerDialog.message = context?.getString(R.string.number_picker_choose_value)
        listener.showDialogFragment(numberPickerDialog)
    }

    /**
     * Reverses the picker offset: index 51 with a minimum of -30 gives 21. It re-reads the same
     * minimum resource as the dialog, and the two must stay in step or the saved value shifts.
     */
    private val onTemperatureChanged = NumberPicker.OnValueChangeListener { _, _, index ->
        viewModel.settings?.let {settings ->
            settings.temperatureUnit?.let {temperatureUnit ->
                val preTemperatureRange = if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                    resources.getInteger(R.integer.temperature_fahrenheit_min)
                } else {
                    resources.getInteger(R.integer.temperature_celsius_min)
                }
                val value = index+preTemperatureRange
                // A Fahrenheit pick is passed through getFahrenheit and getCelsius, so the model
                // receives the same unit formatTemperature expects. A Celsius pick is saved as is.
                if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                    viewModel.onManualTemperatureChanged(getCelsius(getFahrenheit(value)).amount)
                }
                else viewModel.onManualTemperatureChanged(value.toFloat())
            }
        }
    }

    companion object {
        /**
         * Log tag used when the temperature unit setting is not recognised.
         */
        const val TAG = "WeatherInfosFragment"
        /**
         * Takes no arguments; all data comes from the shared view model.
         */
        fun newInstance() = WeatherInfosFragment()
    }
}
