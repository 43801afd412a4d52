/*
 * Fills one row of the routes list with a route's title, start date, source icon, favorite state,
 * routing and directions badges, distance and uphill altitude, and, for RouteItemWithMap, a map
 * thumbnail. Each bind first clears the previous bitmap and cancels the pending points job, so a
 * recycled holder does not show an earlier row's map. Points load on the IO dispatcher and are
 * filtered. Then, on Main, a SnapshotRequest is built and enqueued on the shared
 * RecyclerSnapshotter, whose callback sets the bitmap.
 */
package com.mirizo.link2.ui.routes.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.mapbox.geojson.Point
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.ui.custom.RecyclerSnapshotter
import com.mirizo.link2.ui.custom.SnapshotRequest
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routes.RoutesViewModel
import com.mirizo.link2.ui.routes.listItems.RouteItem
import com.mirizo.link2.ui.routes.listItems.RouteItemWithMap
import com.mirizo.link2.ui.utils.Formatter

import io.reactivex.rxjava3.subjects.PublishSubject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RouteViewHolder (var context: Context, var view: View, private val routesViewModel: RoutesViewModel, private var recyclerSnapshotter: RecyclerSnapshotter?) : RecyclerView.ViewHolder(view) {

    private val routingButton: ImageView = view.findViewById(R.id.routingButton)
    private val directionsButton: ImageView = view.findViewById(R.id.directionsButton)
    private val sourceImageView: ImageView = view.findViewById(R.id.sourceImageView)
    private val favoriteImageView: ImageView = view.findViewById(R.id.favoriteIcon)
    private val routeTitle: TextView = view.findViewById(R.id.routeTitle)
    private val routeDate: TextView = view.findViewById(R.id.routeDate)
    /**
     * Nullable because the inflated layout may lack these blocks; init looks up their child views
     * only when the block exists.
     */
    private val distanceView: View? = view.findViewById(R.id.value1)
    private val altitudeView: View? = view.findViewById(R.id.value3)
    /**
     * Written from the IO coroutine in bind and holds the last filtered point list.
     */
    private var routePoints: List<RoutePoint> = ArrayList()

    private var snapshotRequest: SnapshotRequest? = null
    private var pointsJob: Job? = null
    private var mapImageView: ImageView? = view.findViewById(R.id.customMapView)

    private var valuesView: View? = null
    private var distanceNumber: TextView? = null
    private var distanceUnit: TextView? = null
    private var distanceTitle: TextView? = null
    private var altitudeNumber: TextView? = null
    private var altitudeUnit: TextView? = null
    private var altitudeTitle: TextView? = null

    var itemClicks: PublishSubject<RouteItem>? = null

    companion object {
        const val TAG: String = "RouteViewHolder"
    }

    init {
        valuesView = view.findViewById(R.id.valuesView)
        if (distanceView != null) {
            distanceNumber = distanceView.findViewById(R.id.value)
            distanceUnit = distanceView.findViewById(R.id.valueUnit)
            distanceTitle = distanceView.findViewById(R.id.valueTitle)
        }
        if (altitudeView != null) {
            altitudeNumber = altitudeView.findViewById(R.id.value)
            altitudeUnit = altitudeView.findViewById(R.id.valueUnit)
            altitudeTitle = altitudeView.findViewById(R.id.valueTitle)
        }

        // The toast appears only while bind has made the badge VISIBLE; bind hides it with
        // INVISIBLE when the route lacks the feature.
        directionsButton.setOnSingleClickListener {
            if (directionsButton.visibility == View.VISIBLE) {
                Toast.makeText(this.context, this.context.resources.getString(R.string.route_contains_directions), Toast.LENGTH_LONG).show()
            }
        }
        routingButton.setOnClickListener {
            if (routingButton.visibility == View.VISIBLE) {
                Toast.makeText(this.context, this.context.resources.getString(R.string.route_supports_rerouting), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Only flags the last request as canceled; the points job keeps running and the request
     * reference is kept.
     */
    fun cancelRequest() {
        snapshotRequest?.canceled = true
    }

    fun bind(item: RouteItem) {
        // Clearing and cancelling come before the settings check, so an early return still drops
        // the stale thumbnail and the old job.
        mapImageView?.setImageBitmap(null)
        pointsJob?.cancel()
        pointsJob = null

        // Without settings, the text, icons and values keep whatever the previous row set.
        val settings = routesViewModel.settings ?: return

        routeTitle.text = item.name
        routeDate.text = item.startDate?.let { Formatter.formatDateTime(it, settings)}

        // header icon
        val sourceType = RouteSourceType.resolveById(item.portalId)
        // An unknown portalId gives resource 0, which leaves the source icon empty.
        val imageRes = sourceType?.iconId() ?: 0
        sourceImageView.setImageResource(imageRes)
        // favored
        favoriteImageView.isSelected = item.isFavored
        // routing
        routingButton.visibility = if (item.route().isRoute) View.VISIBLE else View.INVISIBLE
        // INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned.
        directionsButton.visibility = if (item.route().hasRoutingInfos) View.VISIBLE else View.INVISIBLE

        // Each setter reports whether it could fill its block, and a false result hides that
        // block.
        distanceView?.visibility = if (setDistanceValues(item)) View.VISIBLE else View.INVISIBLE
        altitudeView?.visibility = if (setAltitudeValues(item)) View.VISIBLE else View.INVISIBLE

        if (item is RouteItemWithMap) {
            // A new scope is made per bind, and the job is stored so the next bind can cancel it.
            pointsJob = CoroutineScope(Dispatchers.IO).launch {
                // A point with a missing coordinate, or with both coordinates 0.0, is dropped.
                routePoints = DataRepository.getInstance(view.context).loadRoutePointsSync(item.routeId).filter { it.latitude != null && it.longitude != null && (it.latitude != 0.0 || it.longitude != 0.0) }.toList()
                // Point takes longitude first. The zero filter here repeats the check on the
                // loaded points.
                val routePoint =  routePoints.map { Point.fromLngLat(it.longitude ?: 0.0, it.latitude ?: 0.0) }.filter { (it.latitude() != 0.0) || (it.longitude() != 0.0)}
                // Views may only be touched on the main thread.
                withContext(Dispatchers.Main) {
                    // GONE collapses the map area when no usable point is left.
                    if (routePoint.isEmpty()) {
                        mapImageView?.visibility = View.GONE
                    } else {
                        mapImageView?.visibility = View.VISIBLE
                        snapshotRequest = SnapshotRequest(routePoint)
                        // The callback is attached before enqueueing, so a bitmap produced by the
                        // snapshotter has a target.
                        snapshotRequest!!.snapshotReady { bitmap ->
                            mapImageView?.setImageBitmap(bitmap)
                        }

                        // With no snapshotter, the map view stays visible but empty.
                        recyclerSnapshotter?.enqueue(snapshotRequest!!)
                    }
                }
            }
        }
    }

    /**
     * item.distance is read as meters. For example, 12345 converts to 12.345 km, shown through
     * Formatter.format with 2. A missing distance or failed mile/km conversion returns false,
     * while another unit shows 0 with an empty unit and still returns true.
     */
    private fun setDistanceValues(item: RouteItem): Boolean {
        val settings = routesViewModel.settings ?: return false

        // value
        distanceNumber?.let { numberView ->
            val number = when (settings.distanceUnit) {
                // These return false from the whole function, not just from the let block.
                LengthUnit.MILE -> (item.distance ?: return false).meters?.miles?.amount ?: return false
                LengthUnit.KILOMETER -> (item.distance ?: return false).meters?.kilometers?.amount ?: return false
                else -> 0f
            }
            numberView.text = Formatter.format(number, 2)
        }

        // unit
        val unit = when (settings.distanceUnit) {
            LengthUnit.MILE -> view.context.resources.getString(R.string.unit_mile)
            LengthUnit.KILOMETER -> view.context.resources.getString(R.string.unit_km)
            else -> ""
        }
        distanceUnit?.text = unit

        // title
        val title = view.context.resources.getString(R.string.trip_distance)
        distanceTitle?.text = title

        return true
    }

    /**
     * altitudeDifferencesUphill is read as millimeters. For example, 152400 becomes 152.4 m, or
     * 500 ft when the setting is FEET. A missing value or failed conversion returns false, and
     * other units show 0 with no unit text.
     */
    private fun setAltitudeValues(item: RouteItem): Boolean {
        val settings = routesViewModel.settings ?: return false

        // value
        altitudeNumber?.let { numberView ->
            val number = when (settings.altitudeUnit) {
                LengthUnit.FEET -> ((item.altitudeDifferencesUphill?.millimeters ?: return false).feet ?: return false).amount
                LengthUnit.METER -> ((item.altitudeDifferencesUphill?.millimeters ?: return false).meters ?: return false).amount
                else -> 0f
            }
            // Unlike distance, no digit argument is passed here.
            numberView.text = Formatter.format(number)
        }

        // unit
        val unit = when (settings.altitudeUnit) {
            LengthUnit.FEET -> view.context.resources.getString(R.string.unit_ft)
            LengthUnit.METER -> view.context.resources.getString(R.string.unit_m)
            else -> ""
        }
        altitudeUnit?.text = unit

        // title
        val title = view.context.resources.getString(R.string.trip_altitude)
        altitudeTitle?.text = title

        return true
    }
}
