/*
 * Groups laps into one section per distinct lap type, and each section holds a nested LapsAdapter
 * with matching column headers. The types are computed once at construction, deduplicated and
 * sorted by title, so there is one section per type. For example, three laps of two types give two
 * sections. Bottom padding passed to updateReclycerPadding is applied to every nested list, and
 * taps from the nested lists are relayed through itemClicks.
 */
package com.mirizo.link2.ui.tripoverview.laps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ViewTripAddtionalDetailsBinding
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.ui.title
import io.reactivex.rxjava3.subjects.PublishSubject

class TripLapsOverviewAdapter(val laps: List<Lap>, val settings: Settings) : RecyclerView.Adapter<TripLapsOverviewAdapter.TripLapsOverviewViewHolder>() {

    class TripLapsOverviewViewHolder(val binding: ViewTripAddtionalDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    private var recyclerPadding: Int = 0
    /**
     * A null lap type counts as its own group, just like any other value.
     */
    private val lapTypes = laps.map { it.getLapType() }.distinct().sortedBy { it?.title() }
    val itemClicks = PublishSubject.create<Pair<Lap, Int>>()

    /**
     * The padding is stored and every section is rebound, so each nested list picks up the new
     * value.
     */
    fun updateReclycerPadding(padding: Int) {
        recyclerPadding = padding
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripLapsOverviewViewHolder {
        val binding = ViewTripAddtionalDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TripLapsOverviewViewHolder(binding)
    }

    override fun getItemCount(): Int = lapTypes.size

    override fun onBindViewHolder(holder: TripLapsOverviewViewHolder, position: Int) {
        //we want to group the laps by their lap type
        val laps = laps.filter { it.getLapType() == lapTypes[position] }

        // A new nested adapter is created on every bind.
        val adapter = LapsAdapter(laps, settings)

        if (lapTypes[position] == MarkerType.SIMPLE_PHASE) {
            holder.binding.lapDetailsColumn1.setText(holder.binding.root.context.getString(R.string.trips_lap_details_intensity))
            holder.binding.lapDetailsColumn2.setText(holder.binding.root.context.getString(R.string.trips_lap_details_distance))
            holder.binding.lapDetailsColumn3.setText(holder.binding.root.context.getString(R.string.trips_lap_details_time))
            // Column 3 is made visible again because a recycled holder may have hidden it in the
            // other branch.
            holder.binding.lapDetailsColumn3.visibility = View.VISIBLE
        } else {
            holder.binding.lapDetailsColumn1.setText(holder.binding.root.context.getString(R.string.trips_lap_details_distance))
            holder.binding.lapDetailsColumn2.setText(holder.binding.root.context.getString(R.string.trips_lap_details_time))
            holder.binding.lapDetailsColumn3.visibility = View.GONE
        }

        holder.binding.recycler.adapter = adapter
        // Only the bottom padding changes; the other sides keep their current values.
        holder.binding.recycler.setPadding(holder.binding.recycler.paddingLeft,holder.binding.recycler.paddingTop, holder.binding.recycler.paddingRight, recyclerPadding)

        // Each bind adds a subscription that relays the nested adapter's taps to the outer
        // subject.
        adapter.itemClicks.subscribe { itemClicks.onNext(it) }
    }
}
