/*
 * Shows the details of one lap as a vertical list of title/value rows. The lap id and display
 * number come from the fragment arguments, and the LapViewModel is shared with the host activity.
 * When the settings change, the lap is reloaded; each lap that arrives rebuilds the list from
 * scratch. The lap number and trigger time rows are always present, while the other rows appear
 * only for non-null lap fields. Distance, speed and altitude are converted and labelled using the
 * current settings.
 */
package com.mirizo.link2.ui.tripoverview.laps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.mirizo.core.type.MarkerType
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.utils.Formatter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class LapDetailsFragment : BaseFragment() {

    companion object {
        const val TAG = "LapDetailsFragment"
        private const val ARGUMENT_LAP_ID = "lapId"
        private const val ARGUMENT_NUMBER = "number"

        /**
         * Use this to create the fragment, because the arguments bundle is the only source of the
         * lap id and number; without it, onActivityCreated skips all setup.
         */
        fun newInstance(lapId: Long, number: Int): LapDetailsFragment {
            val fragment = LapDetailsFragment()
            val args = Bundle()
            args.putLong(ARGUMENT_LAP_ID, lapId)
            args.putInt(ARGUMENT_NUMBER, number)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned only when both the arguments and the activity are present; initUI reads it, so
     * initUI must not run before this is set.
     */
    private lateinit var viewModel: LapViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trip_lap_details, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            val lapId = it.getLong(ARGUMENT_LAP_ID)
            val activity = activity

            if (activity != null) {
                // Scoped to the activity rather than the fragment, so any other component of the
                // same activity that asks for LapViewModel gets this same instance.
                viewModel = ViewModelProviders.of(activity).get(LapViewModel::class.java)
                // Bound to the view lifecycle, so updates stop once the view is destroyed; this
                // matters because initUI calls requireView.
                viewModel.lap.observe(viewLifecycleOwner) { lap -> initUI(lap) }
                // reload the lap whenever the settings (units) change
                viewModel.settings.observe(viewLifecycleOwner) {
                    viewModel.loadLap(lapId)
                }
            }
        }
    }

    /**
     * Runs on every lap emission. It takes a one-time snapshot of the settings, which may be null;
     * in that case the unit conversion and UnitMapper.format receive null.
     */
    fun initUI(lap: Lap) {
        val settings = viewModel.settings.value
        // Uses locale grouping with the default of at most three fraction digits; for example,
        // 1234 becomes "1,234" in an English locale.
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat

        // The toolbar title changes only when the lap type resolves; otherwise the previous title
        // stays.
        lap.getLapType()?.let { requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(getString(it.title)) }

        // Clearing first is needed because initUI repeats on each reload; without it, every row
        // would be appended again.
        requireView().findViewById<LinearLayout>(R.id.container).removeAllViews()

        // lap number
        val lapNumberView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
        lapNumberView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_number)
        // getInt already returns 0 for a missing key, so the fallback only matters when there are
        // no arguments at all.
        lapNumberView.findViewById<TextView>(R.id.value).text = (this.arguments?.getInt(ARGUMENT_NUMBER) ?: 0).toString()
        requireView().findViewById<LinearLayout>(R.id.container).addView(lapNumberView)

        // The intensity row exists only for SIMPLE_PHASE laps.
        if (lap.getLapType() == MarkerType.SIMPLE_PHASE) {

            // phase intensity
            val intensityView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            intensityView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_intensity)
            // Shows an empty value when either the intensity or its title resource is null.
            intensityView.findViewById<TextView>(R.id.value).text = if (lap.intensity?.title != null) intensityView.context.getString(lap.intensity?.title!!) else ""
            requireView().findViewById<LinearLayout>(R.id.container).addView(intensityView)

        }

        // trigger distance
        lap.distance?.let { liveDistance ->
            val triggerDistanceView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            triggerDistanceView.findViewById<TextView>(R.id.title).text = getString(R.string.device_sportprofile_lap_trigger_distance)
            // Converted through the settings with two fraction digits, and the distance unit label
            // is appended by the local convertAndFormat overload.
            triggerDistanceView.findViewById<TextView>(R.id.value).text = convertAndFormat(liveDistance, ValueMode.DISTANCE, settings, 2, UnitMapper.format(settings?.distanceUnit))
            requireView().findViewById<LinearLayout>(R.id.container).addView(triggerDistanceView)
        }

        // This row is always added, even without a training time.
        val triggerHoursView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
        triggerHoursView.findViewById<TextView>(R.id.title).text = getString(R.string.device_sportprofile_lap_trigger_time)
        val units = getString(R.string.unit_h)
        // A null training time counts as 0. The stored value is divided by 100 before formatting,
        // so 360000 is passed as 3600. Note the two spaces before the unit.
        triggerHoursView.findViewById<TextView>(R.id.value).text = "${Formatter.formatRideTime((lap.trainingTime?.toLong() ?: 0L) / 100, RideTimeFormat.H_MM_SS)}  $units"
        requireView().findViewById<LinearLayout>(R.id.container).addView(triggerHoursView)

        lap.averageSpeed?.let { averageSpeed ->
            // avg speed
            val avgSpeedView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            avgSpeedView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_avgspeed)
            // Same path as distance, but using the speed unit and mode.
            avgSpeedView.findViewById<TextView>(R.id.value).text = convertAndFormat(averageSpeed, ValueMode.SPEED, settings, 2, UnitMapper.format(settings?.speedUnit))
            requireView().findViewById<LinearLayout>(R.id.container).addView(avgSpeedView)

        }

        lap.calories?.let { calories ->
            // calories
            val caloriesView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            caloriesView.findViewById<TextView>(R.id.title).text = getString(R.string.trip_overview_calories)
            // Calories, heart rate, cadence and power are formatted only with the locale
            // formatter, with no unit conversion, and a fixed unit string is appended.
            caloriesView.findViewById<TextView>(R.id.value).text = "${formatter.format(calories)} ${caloriesView.context.resources.getString(R.string.unit_kcal)}"
            requireView().findViewById<LinearLayout>(R.id.container).addView(caloriesView)

        }

        lap.averageHeartrate?.let { averageheartRate ->
            // avg hr
            val avgHrView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            avgHrView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_avghr)
            avgHrView.findViewById<TextView>(R.id.value).text = "${formatter.format(averageheartRate)} " + getString(R.string.unit_bpm)
            requireView().findViewById<LinearLayout>(R.id.container).addView(avgHrView)

        }

        lap.averageCadence?.let { averageCadence ->
            // avg cadence
            val avgCadenceView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            avgCadenceView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_avgcadence)
            avgCadenceView.findViewById<TextView>(R.id.value).text = "${formatter.format(averageCadence)} " + getString(R.string.unit_rpm)
            requireView().findViewById<LinearLayout>(R.id.container).addView(avgCadenceView)

        }

        lap.averagePower?.let { averagePower ->
            // avg power
            val avgPowerView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            avgPowerView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_avgpower)
            avgPowerView.findViewById<TextView>(R.id.value).text = "${formatter.format(averagePower)} " + getString(R.string.unit_watt)
            requireView().findViewById<LinearLayout>(R.id.container).addView(avgPowerView)

        }

        lap.altitudeUphill?.let { uphill ->
            // uphill
            val uphillView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            uphillView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_uphill)
            // Altitude values are converted to Float for the conversion and shown with zero
            // fraction digits.
            uphillView.findViewById<TextView>(R.id.value).text = convertAndFormat(uphill.toFloat(), ValueMode.ALTITUDE, settings, 0, UnitMapper.format(settings?.altitudeUnit))
            requireView().findViewById<LinearLayout>(R.id.container).addView(uphillView)

        }

        lap.altitudeDownhill?.let { downhill ->
            // downhill
            val downhillView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_lap_details, view?.parent as ViewGroup, false)
            downhillView.findViewById<TextView>(R.id.title).text = getString(R.string.trips_lap_details_downhill)
            downhillView.findViewById<TextView>(R.id.value).text = convertAndFormat(downhill.toFloat(), ValueMode.ALTITUDE, settings, 0, UnitMapper.format(settings?.altitudeUnit))
            requireView().findViewById<LinearLayout>(R.id.container).addView(downhillView)

        }

    }

    /**
     * Returns no title resource; the visible title is set on the toolbar from the lap type in
     * initUI.
     */
    override fun getTitleResId() = null

}
