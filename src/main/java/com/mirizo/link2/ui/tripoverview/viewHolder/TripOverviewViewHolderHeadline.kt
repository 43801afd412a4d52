/*
 * Binds the headline row of the trip overview list: sport icon, editable trip name, start date,
 * score badge, weather block and up to three main values. Click handling is wired once at
 * construction and depends on whether the trip's unit id maps to a known device type. updateUI
 * repaints every view from the trip currently held in tripUIModel on each bind. The three
 * main-value slots are filled in a fixed order by whichever fields are present, and leftover slots
 * are hidden afterward.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.ScoreType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.databinding.ItemTripOverviewHeadlineBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderHeadline(
    view: View,
    val binding: ItemTripOverviewHeadlineBinding,
    var context: Context,
    var settings: Settings,
    tripUIModel: TripOverviewUIModel,
    private var headlineListener: TripOverviewHeadlineListener)
    : TripOverviewViewHolder(view, tripUIModel)
{
    companion object {
        const val TAG = "TripOverviewViewHolder"
    }

    interface TripOverviewHeadlineListener {
        fun onTripNameClicked()
        fun onSportIconClicked()
        fun showWeatherInfos()
        fun showDateTimePicker()
        fun showScoreInfos()
        fun onTripNotUpdateable()
    }

    /**
     * A null unitId is checked as 0, and any id that fromFitProductId cannot resolve puts the row
     * into read-only mode, where every tap except the score icon reports onTripNotUpdateable.
     */
    init {
        // trips of unknown devices can't be edited, only their score infos can be shown
        if (SigmaDeviceType.fromFitProductId(trip.unitId ?: 0) != null) {
            binding.sportIcon.setOnClickListener {
                headlineListener.onSportIconClicked()
            }
            binding.tripTitle.setOnSingleClickListener {
                headlineListener.onTripNameClicked()
            }
            binding.weatherInfos.setOnSingleClickListener {
                headlineListener.showWeatherInfos()
            }
            binding.scoreIcon.setOnSingleClickListener {
                headlineListener.showScoreInfos()
            }
            binding.tripDate.setOnSingleClickListener {
                headlineListener.showDateTimePicker()
            }
        } else {
            binding.sportIcon.setOnSingleClickListener {
                headlineListener.onTripNotUpdateable()
            }
            binding.tripTitle.setOnSingleClickListener {
                headlineListener.onTripNotUpdateable()
            }
            binding.weatherInfos.setOnSingleClickListener {
                headlineListener.onTripNotUpdateable()
            }
            binding.scoreIcon.setOnSingleClickListener {
                headlineListener.showScoreInfos()
            }
            binding.tripDate.setOnSingleClickListener {
                headlineListener.onTripNotUpdateable()
            }
        }
    }

    /**
     * Has no backing field, so it can be read in init above and always returns the trip currently
     * held by tripUIModel.
     */
    private val trip: Trip
        get() = tripUIModel.trip

    override fun updateUI(item: TripOverviewItem) {
        // An unresolved sportId leaves sportImage unchanged.
        SportType.resolveById(trip.sportId)?.let {
            binding.sportImage.setImageResource(it.iconId)
        }

        // The name is stored as an Editable buffer so the title text can be changed in place.
        binding.tripTitle.setText(trip.name, TextView.BufferType.EDITABLE)
        binding.tripDate.setText(formatStartDate())

        setScoreValues(trip.score)

        // Together with the check below, the weather block shows only when the model has no map
        // location values and at least one of feeling, weather, manualTemperature or wind is set;
        // e.g. hasMapLocationValues false with only wind set gives VISIBLE, while no weather
        // fields gives GONE either way.
        if(tripUIModel.hasMapLocationValues) {
            binding.weatherInfosFAL.visibility = View.GONE
        } else {
            binding.weatherInfosFAL.visibility = View.VISIBLE
        }
        // weatherInfos receives settings before trip, and when no field is set it is not updated
        // at all and only its container is hidden.
        if(trip.feeling != null || trip.weather != null || trip.manualTemperature != null ||  trip.wind != null) {
            binding.weatherInfos.settings = settings
            binding.weatherInfos.trip = trip
        } else {
            binding.weatherInfosFAL.visibility = View.GONE
        }

        // mapIndex counts filled slots and each present field takes the next id, so with distance
        // null and both times set, training time lands in value1, exercise time in value2 and
        // value3 stays empty.
        val maps = arrayListOf(R.id.value1, R.id.value2, R.id.value3)
        var mapIndex = 0

        trip.distance?.let { value ->
            showMapValue(
                maps[mapIndex++], R.drawable.ic_main_value_distance,
                Formatter.formatDistance(settings.distanceUnit, value),
                UnitMapper.translate(settings.distanceUnit),
                context.resources.getString(R.string.trip_distance)
            )
        }

        // The stored time is integer-divided by 100 before formatting as H_MM_SS, so any remainder
        // below 100 is dropped; exerciseTime below uses the same conversion and icon.
        trip.trainingTime?.let { value ->
            showMapValue(
                maps[mapIndex++], R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime(value.toLong() / 100, RideTimeFormat.H_MM_SS),
                context.resources.getString(R.string.unit_h),
                context.resources.getString(R.string.trip_ride_time)
            )
        }

        trip.exerciseTime?.let { value ->
            showMapValue(
                maps[mapIndex++], R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime(value.toLong() / 100, RideTimeFormat.H_MM_SS),
                context.resources.getString(R.string.unit_h),
                context.resources.getString(R.string.trip_exercise_time)
            )
        }

        // Unused slots become INVISIBLE rather than GONE, so they keep their space in the layout;
        // with mapIndex 1, value3 and value2 are hidden.
        if (mapIndex < 3) {
            hideMapValue(R.id.value3)
        }

        if (mapIndex < 2) {
            hideMapValue(R.id.value2)
        }
        if (mapIndex < 1) {
            hideMapValue(R.id.value1)
        }
    }

    /**
     * Looks up the slot by id inside mainValuesView, silently skipping a missing slot or child
     * view, and a null iconId keeps the current icon.
     */
    private fun showMapValue(valueId: Int, iconId: Int?, value: String, unit: String, title: String) {
        val root = binding.mainValuesView.root
        root.findViewById<View>(valueId)?.also {
            it.visibility = View.VISIBLE

            iconId?.let { icon ->
                it.findViewById<ImageView>(R.id.mainValueIcon)?.setImageResource(icon)
            }
            it.findViewById<TextView>(R.id.value)?.text = value
            it.findViewById<TextView>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView>(R.id.valueTitle)?.text = title
        }
    }

    /**
     * Reaches the same slot through binding.root and the mainValuesView id rather than through the
     * binding field used in showMapValue.
     */
    private fun hideMapValue(valueId: Int) {
        val root = binding.root
        root.findViewById<LinearLayout>(R.id.mainValuesView).apply {
            findViewById<View>(valueId)?.visibility = View.INVISIBLE
        }
    }

    private fun formatStartDate():String {
        return Formatter.formatDateTime(trip.startDate, settings)
    }

    /**
     * Hides the score badge and returns false for a null score, otherwise shows it and returns
     * true. Icon, label and label color are set only when ScoreType resolves the id, but the raw
     * number is written either way.
     */
    private fun setScoreValues(score: Short?) : Boolean {
        if (score == null) {
            binding.score.visibility = View.INVISIBLE
            return false
        }

        binding.score.visibility = View.VISIBLE
        val scoreType = ScoreType.resolveById(score)
        scoreType?.let {
            binding.scoreIcon.setImageResource(it.iconId)
            binding.scoreText.setText(it.stringId)
            binding.scoreText.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    it.color
                )
            )
        }
        binding.scoreNumber.text = score.toString()
        return true
    }
}
