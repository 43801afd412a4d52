/*
 * Shows a list of laps, one row per lap, with the lap's one-based number, distance and duration.
 * Simple-phase laps get three columns: intensity, distance and time, with the icon hidden. Other
 * laps show distance and time, with the icon shown and the third column gone. A tap on a row emits
 * that lap and its displayed number through itemClicks.
 */
package com.mirizo.link2.ui.tripoverview.laps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.core.type.MarkerType
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripAddtionalDetailsBinding
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.title
import com.mirizo.link2.ui.custom.convertAndFormat
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.Formatter
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The list order sets the lap numbers, so the caller's ordering decides which lap is shown as 1.
 */
class LapsAdapter(val laps: List<Lap>, val settings: Settings) : RecyclerView.Adapter<LapsAdapter.LapViewHolder>() {

    class LapViewHolder(val binding: ItemTripAddtionalDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Subscribers get only the taps that happen after they subscribe, because a PublishSubject
     * does not replay earlier events.
     */
    val itemClicks = PublishSubject.create<Pair<Lap, Int>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LapViewHolder {
        val binding = ItemTripAddtionalDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LapViewHolder(binding)
    }

    override fun getItemCount(): Int = laps.size

    override fun onBindViewHolder(holder: LapViewHolder, position: Int) {
        val lap = laps[position]
        // Numbers start at one, so position 0 is shown as lap 1.
        val lapNumber = position + 1
        holder.binding.number.text = lapNumber.toString()
        val unitDistance = UnitMapper.translate(settings.distanceUnit)
        // A missing distance is shown as zero, converted for the settings' distance unit with the
        // precision argument 2.
        val distance = convertAndFormat(lap.distance?.toFloat() ?: 0.0f, ValueMode.DISTANCE, settings, 2)
        // The unit is read from the row's own context, so it follows that context's locale
        // resources.
        val unitHours = holder.binding.root.context.getString(R.string.unit_h)
        // trainingTime carries a factor of 100
        val duration = Formatter.formatRideTime((lap.trainingTime?.toLong() ?: 0) / 100, RideTimeFormat.H_MM_SS)

        // This branch's column layout must match the headers that TripLapsOverviewAdapter sets for
        // the same lap type.
        if (lap.getLapType() == MarkerType.SIMPLE_PHASE) {

            holder.binding.lapIcon.visibility = View.INVISIBLE

            // The intensity's title resource is resolved through the application context. The text
            // is empty when the intensity, its title or that context is null.
            holder.binding.lapDetailsColumn1.value.text = lap.intensity?.title()?.let { Link2Application.appContext?.getString(it) } ?: ""
            holder.binding.lapDetailsColumn1.valueUnit.visibility = View.GONE

            holder.binding.lapDetailsColumn2.value.text = distance
            holder.binding.lapDetailsColumn2.valueUnit.text = unitDistance

            holder.binding.lapDetailsColumn3.value.text = duration
            holder.binding.lapDetailsColumn3.valueUnit.text = unitHours
        } else {
            holder.binding.lapIcon.visibility = View.VISIBLE

            holder.binding.lapDetailsColumn1.value.text = distance
            holder.binding.lapDetailsColumn1.valueUnit.text = unitDistance

            holder.binding.lapDetailsColumn2.value.text = duration
            holder.binding.lapDetailsColumn2.valueUnit.text = unitHours

            holder.binding.lapDetailsColumn3.root.visibility = View.GONE
        }
        // The listener captures this lap and number, so rebinding a recycled row replaces them
        // with the new row's values.
        holder.binding.root.setOnSingleClickListener { itemClicks.onNext(Pair(lap, lapNumber))}
    }
}
