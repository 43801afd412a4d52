/*
 * Fills the route info row of the live training list. When the item carries route points, it shows
 * remaining distance and climb and builds an altitude profile against absolute distance. It can
 * also overlay an off-track or finished notice. The profile and the chosen marker go to the
 * chart's drawChart. The remaining values go through updateRouteValues into up to three value
 * slots found by id.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.geojson.Point
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemLiveTripRouteInfoBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemRouteInfo
import com.mirizo.link2.ui.utils.Formatter

class LiveTrainingViewHolderRouteInfo(itemView: View, var binding: ItemLiveTripRouteInfoBinding, var context: Context, var settings: Settings,var recyclerView: RecyclerView?)
    : LiveTrainingViewHolder(itemView) {

    /**
     * Fixed to altitude, because this chart only plots route elevation.
     */
    val valueMode: ValueMode
        get() = ValueMode.ALTITUDE

    override fun updateUI(item: LiveTrainingItem) {
        binding.lineChart.valueMode = valueMode
        (item as? LiveTrainingItemRouteInfo)?.tripUIModel?.let { tripUIModel ->
            val hasSelectedRoute = tripUIModel.routePoints?.isNotEmpty() ?: false

            // The value panel shows only for a non-empty route list; a null list counts as no
            // route.
            binding.routeValuesView.root.visibility = if (hasSelectedRoute) View.VISIBLE else View.GONE

            // One point with an altitude is enough to build a profile; points missing altitude or
            // distance are skipped below.
            val hasAltitude = tripUIModel.routePoints?.any { it.altitude != null } ?: false
            val altitudePoints = mutableListOf<CustomLineChartEntry>()
            if (hasAltitude) {
                binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase()
                binding.chartUnit.visibility = View.VISIBLE
                tripUIModel.routePoints?.forEach { routePoint ->
                    routePoint.distanceAbsolute?.let {
                        // return@forEach skips only this point, so a route with gaps still plots
                        // its other points in order.
                        val y = routePoint.altitude?.toDouble() ?: return@forEach
                        val x = it.toFloat()
                        // The entry gets the altitude, a point whose missing coordinates become
                        // 0.0, and the absolute distance.
                        altitudePoints.add(
                            CustomLineChartEntry(
                                y,
                                Point.fromLngLat(
                                    routePoint.longitude ?: 0.0,
                                    routePoint.latitude ?: 0.0
                                ),
                                x.toDouble(),
                                0.0
                            )
                        )
                    }
                }
            } else {
                // With no altitude data, the chart, unit and overlay are hidden, but the when
                // below can still show the overlay for an event.
                binding.chartUnit.visibility = View.GONE
                binding.lineChart.visibility = View.GONE
                binding.overlayTrackEventID.visibility = View.GONE
            }

            var xMarker: Float? = null


            // An empty click listener makes the overlay clickable, so it takes taps instead of
            // passing them on.
            binding.overlayTrackEventID.setOnClickListener { }
            when (tripUIModel.trackEventId) {
                SigmaEventProfile.TrackEventID.OffTrack -> {
                    binding.overlayText.text = context.getString(R.string.live_off_track)
                    binding.overlayTrackEventID.visibility = View.VISIBLE
                    // Off track keeps the marker at the chart's current marker position.
                    xMarker = binding.lineChart.markerXPosition
                }

                SigmaEventProfile.TrackEventID.Finished -> {
                    binding.overlayText.text = context.getString(R.string.live_track_finished)
                    binding.overlayTrackEventID.visibility = View.VISIBLE
                    // Finished puts the marker at the last plotted distance, or null when nothing
                    // was plotted.
                    xMarker = altitudePoints.lastOrNull()?.x
                }

                else -> {
                    binding.overlayTrackEventID.visibility = View.GONE
                }
            }

            // leftInfo must be set whenever a trip model is present, since !! throws on null.
            tripUIModel.leftInfo!!.let {
                updateRouteValues(it.distanceLeft, it.altitudeLeft)
                // the marker from the left info wins, otherwise keep the event-based marker
                xMarker = it.markerXPosition ?: xMarker
            }

            // A route without altitude values yields no entries, so the chart stays hidden even
            // when the route exists.
            binding.lineChart.visibility = if (altitudePoints.isEmpty()) View.GONE else View.VISIBLE
            binding.lineChart.drawChart("LiveTrainingFragmentRoute", settings, altitudePoints, recyclerView, xMarker)
        }
    }

    /**
     * Slot value1 always gets the remaining distance, and nextId counts the filled slots. With
     * altitudeLeft set, the altitude goes to value2 and nextId becomes 2, hiding only value3. With
     * it null, nextId stays 1 and both value2 and value3 are hidden.
     */
    private fun updateRouteValues(distanceLeft: Float, altitudeLeft: Int?) {
        var nextId = 1
        val ids = arrayListOf(R.id.value1, R.id.value2, R.id.value3)
        showValue(R.id.value1, Formatter.formatDistance(settings.distanceUnit, distanceLeft), UnitMapper.translate(settings.distanceUnit), context.resources.getString(R.string.live_route_distance_left))
        altitudeLeft?.let {
            showValue(ids[nextId], Formatter.formatAltitude(settings.altitudeUnit, it), UnitMapper.translate(settings.altitudeUnit), context.resources.getString(R.string.live_route_altitude_left))
            nextId += 1
        }

        // Hidden slots use INVISIBLE, so shown values keep their layout positions. Because nextId
        // starts at 1, value1 is never hidden here.
        if (nextId < 3) {
            hideMapValue(R.id.value3)
        }
        if (nextId < 2) {
            hideMapValue(R.id.value2)
        }
        if (nextId < 1) {
            hideMapValue(R.id.value1)
        }
    }

    /**
     * Finds the slot inside the value panel by id; a missing slot or child view is skipped through
     * the safe calls.
     */
    private fun showValue(valueId: Int, value: String, unit: String, title: String) {
        val valueView = binding.routeValuesView.root.findViewById<View>(valueId)
        valueView?.visibility = View.VISIBLE
        valueView?.findViewById<TextView>(R.id.value)?.text = value
        valueView?.findViewById<TextView>(R.id.unit)?.text = unit
        valueView?.findViewById<TextView>(R.id.title)?.text = title
    }

    private fun hideMapValue(valueId: Int) {
        val valueView = binding.routeValuesView.root.findViewById<View>(valueId)
        valueView?.visibility = View.INVISIBLE
    }
}
