/*
 * Binds one trip row of a RecyclerView: the sport icon, title, date and score, plus up to three
 * value cells for distance, ride time and uphill altitude, formatted by the view model's settings.
 * For items that carry a map, bind loads the track entries on the IO dispatcher and turns them
 * into points. It then hands a SnapshotRequest to the shared RecyclerSnapshotter, whose ready
 * callback sets the map bitmap. A bind counter stops a finished load from touching the row after
 * the holder has been rebound, and cancelRequest flags the pending request as canceled. Each
 * set*Values helper returns whether its cell has data, and bind turns that into VISIBLE or
 * INVISIBLE.
 */
package com.mirizo.link2.ui.trips.viewHolder

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.geojson.Point
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.R
import com.mirizo.link2.backend.ScoreType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.custom.RecyclerSnapshotter
import com.mirizo.link2.ui.custom.SnapshotRequest
import com.mirizo.link2.ui.trips.TripsViewModel
import com.mirizo.link2.ui.trips.listItems.TripItem
import com.mirizo.link2.ui.trips.listItems.TripItemWithMap
import com.mirizo.link2.ui.utils.Formatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripViewHolder(context: Context, view: View, tripsViewModel: TripsViewModel, recyclerSnapshotter: RecyclerSnapshotter?) : RecyclerView.ViewHolder(view) {

    companion object {
        const val TAG = "TripViewHolder"
    }

    var context: Context
    var view = view

    private var tripsViewModel: TripsViewModel
    private var recyclerSnapshotter: RecyclerSnapshotter?

    private val sportIcon: ImageView
    private val tripTitle: TextView
    private val tripDate: TextView
    /**
     * Nullable because findViewById returns null when the row layout has no customMapView, which
     * makes every map step a no-op.
     */
    private var mapImageView: ImageView?

    private var valuesView: View?
    private var scoreText: TextView
    private var scoreNumber: TextView
    private var scoreIcon: ImageView

    /**
     * The three cells are the value1/value2/value3 containers, and each shares the child ids
     * value, valueUnit and valueTitle. Child lookups only run when the container exists, so in
     * other layouts the child fields stay null.
     */
    private val distanceView: View?
    private var distanceNumber: TextView? = null
    private var distanceUnit: TextView? = null
    private var distanceTitle: TextView? = null

    private val timeView: View?
    private var timeNumber: TextView? = null
    private var timeUnit: TextView? = null
    private var timeTitle: TextView? = null

    private val altitudeView: View?
    private var altitudeNumber: TextView? = null
    private var altitudeUnit: TextView? = null
    private var altitudeTitle: TextView? = null

    init {
        this.context = context
        this.view = view
        this.tripsViewModel = tripsViewModel
        this.recyclerSnapshotter = recyclerSnapshotter
        sportIcon = view.findViewById(R.id.sportIcon)
        tripTitle = view.findViewById(R.id.tripTitle)
        tripDate = view.findViewById(R.id.tripDate)

        mapImageView = view.findViewById<ImageView>(R.id.customMapView)

        valuesView = view.findViewById(R.id.valuesView)
        scoreText = view.findViewById(R.id.scoreText)
        scoreNumber = view.findViewById(R.id.scoreNumber)
        scoreIcon = view.findViewById(R.id.scoreIcon)

        distanceView = view.findViewById(R.id.value1)
        if(distanceView != null) {
            distanceNumber = distanceView.findViewById(R.id.value)
            distanceUnit = distanceView.findViewById(R.id.valueUnit)
            distanceTitle = distanceView.findViewById(R.id.valueTitle)
        }

        timeView = view.findViewById(R.id.value2)
        if(timeView != null) {
            timeNumber = timeView.findViewById(R.id.value)
            timeUnit = timeView.findViewById(R.id.valueUnit)
            timeTitle = timeView.findViewById(R.id.valueTitle)
        }

        altitudeView = view.findViewById(R.id.value3)
        if(altitudeView != null) {
            altitudeNumber = altitudeView.findViewById(R.id.value)
            altitudeUnit = altitudeView.findViewById(R.id.valueUnit)
            altitudeTitle = altitudeView.findViewById(R.id.valueTitle)
        }
    }

    private var snapshotRequest: SnapshotRequest? = null
    /**
     * Raised on every bind. A background map load captures the value and compares it on the main
     * thread, so it knows whether the holder still shows the same item.
     */
    private var bindGeneration = 0

    /**
     * Only sets the canceled flag on the most recent SnapshotRequest, if there is one. Nothing is
     * dequeued here.
     */
    fun cancelRequest(){
        snapshotRequest?.canceled = true
    }

    fun bind(item: TripItem) {
        // The old bitmap is cleared before anything else, including the settings check, so a
        // recycled row never keeps another trip's map.
        mapImageView?.setImageBitmap(null)
        val generation = ++bindGeneration

        // Without settings the bind stops here, so the title, date and values are not set for this
        // item.
        val settings = tripsViewModel.settings ?: return
        val sport = SportType.resolveById(item.sportId)
        sport?.iconId?.let { sportIcon.setImageResource(it) }

        if (item is TripItemWithMap) {
            CoroutineScope(Dispatchers.IO).launch {
                // Entries whose latitude or longitude is null or exactly 0.0 are dropped, because
                // the elvis turns null into 0.0 before the comparison. For example, (lat 0.0, lng
                // 8.5) is removed.
                val tripEntries = DataRepository.getInstance(view.context).loadTripEntriesForTrackSync(item.tripId).filter { it.latitude ?: 0.0 != 0.0 && it.longitude ?: 0.0 != 0.0 }

                // Point.fromLngLat takes longitude first. The second filter repeats the zero check
                // on the built points.
                var points = tripEntries.map {
                    Point.fromLngLat(it.longitude ?: 0.0, it.latitude ?: 0.0)
                }.filter { it.latitude() != 0.0 && it.longitude() != 0.0 }

                // Without usable entries, fall back to the trip's start position
                if (tripEntries.isEmpty()) {
                    // With no usable entries, the start position gives a single point, but only
                    // when both start coordinates are present. The error is logged either way.
                    item.trip?.let { trip ->
                        if (trip.longitudeStart != null && trip.latitudeStart != null) {
                            points = listOf(Point.fromLngLat(trip.longitudeStart!!, trip.latitudeStart!!))
                        }
                        Log.e(TAG, "missing tripEntries - trip: ${trip.guid}")
                    }
                }

                // The visibility and request fields are touched only on the main thread.
                withContext(Dispatchers.Main) {
                    // Stale-result guard. If the holder was bound to trip A (generation 3) and
                    // then trip B (generation 4), A's load finishes with 3 != 4 and does nothing.
                    if (generation != bindGeneration) return@withContext
                    // No points at all means there is nothing to draw, so the map view is hidden
                    // rather than left blank.
                    if(points.isEmpty()){
                        mapImageView?.visibility = View.GONE
                        return@withContext
                    }
                    mapImageView?.visibility = View.VISIBLE
                    // The request is kept in the field so cancelRequest can reach it. Its ready
                    // callback writes the bitmap into the map view.
                    snapshotRequest = SnapshotRequest(points)
                    val request = snapshotRequest ?: return@withContext
                    request.snapshotReady {
                        mapImageView?.setImageBitmap(it)
                    }
                    // When no snapshotter was passed in, the request is never enqueued and no
                    // image appears.
                    recyclerSnapshotter?.enqueue(request)
                }
            }
        }

        tripTitle.text = item.name
        // startDate must be non-null here, or the !! throws.
        tripDate.text = Formatter.formatDateTime(item.startDate!!, settings)

        setScoreValues(item)
        // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells stay in
        // place.
        distanceView?.visibility = if (setDistanceValues(item)) View.VISIBLE else View.INVISIBLE
        timeView?.visibility = if (setTimeValues(item)) View.VISIBLE else View.INVISIBLE
        altitudeView?.visibility = if (setAltitudeValues(item)) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null score hides the number, icon and label. For a score with no matching ScoreType, the
     * raw number is still shown, but the icon, label and color are not updated.
     */
    private fun setScoreValues(item: TripItem): Boolean {
        val score = item.score
        if (score == null) {
            scoreNumber.visibility = View.INVISIBLE
            scoreIcon.visibility = View.INVISIBLE
            scoreText.visibility = View.INVISIBLE
            return false
        }

        scoreNumber.visibility = View.VISIBLE
        scoreIcon.visibility = View.VISIBLE
        scoreText.visibility = View.VISIBLE

        val scoreType = ScoreType.resolveById(score)
        if (scoreType != null) {
            scoreIcon.setImageResource(scoreType.iconId)
            scoreText.setText(scoreType.stringId)
            scoreText.setTextColor(ContextCompat.getColor(view.context, scoreType.color))
        }
        scoreNumber.text = score.toString()
        return true
    }

    /**
     * Returns false, which hides the cell, when settings or the distance is missing. Because that
     * return happens inside the let, the unit and title are then left unset. For a unit other than
     * mile or kilometer, the number stays 0 and the unit text is empty.
     */
    private fun setDistanceValues(item: TripItem): Boolean {
        val settings = tripsViewModel.settings ?: return false
        distanceNumber?.let {
            var number = 0f
            if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                // item.distance is taken as meters and converted to the chosen unit's amount, then
                // formatted to 2 by Formatter.
                number = item.distance?.meters?.miles?.amount ?: return false
            } else if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
                number = item.distance?.meters?.kilometers?.amount ?: return false
            }
            it.text = Formatter.format(number, 2)
        }
        distanceUnit?.let {
            it.text = if (settings.distanceUnit == LengthUnit.Factory.MILE)
                view.context.resources.getString(R.string.unit_mile)
            else if (settings.distanceUnit == LengthUnit.Factory.KILOMETER)
                view.context.resources.getString(R.string.unit_km)
            else
                ""
        }
        distanceTitle?.let { it.text = view.context.resources.getString(R.string.trip_distance) }
        return true
    }

    private fun setTimeValues(item: TripItem): Boolean {
        // A null trainingTime hides the cell. Otherwise the stored value is divided by 100 before
        // being formatted as H_MM_SS; for example, 360000 is passed as 3600.
        val trainingTime = item.trainingTime?.toLong() ?: return false
        timeNumber?.let { it.text = Formatter.formatRideTime(trainingTime/100, RideTimeFormat.H_MM_SS) }
        timeUnit?.let { it.text = view.context.resources.getString(R.string.unit_h) }
        timeTitle?.let { it.text = view.context.resources.getString(R.string.trip_ride_time) }
        return true
    }

    /**
     * Works like setDistanceValues. The uphill difference is taken as millimeters and converted to
     * meters or feet, a missing value returns false before the unit and title are set, and any
     * other unit shows 0 with an empty unit.
     */
    private fun setAltitudeValues(item: TripItem): Boolean {
        val settings = tripsViewModel.settings ?: return false
        altitudeNumber?.let {
            var number = 0f
            if (settings.altitudeUnit == LengthUnit.Factory.METER) {
                number = item.altitudeDifferencesUphill?.millimeters?.meters?.amount ?: return false
            } else if (settings.altitudeUnit == LengthUnit.Factory.FEET) {
                number = item.altitudeDifferencesUphill?.millimeters?.feet?.amount ?: return false
            }
            it.text = Formatter.format(number)
        }
        altitudeUnit?.let {
            it.text = if (settings.altitudeUnit == LengthUnit.Factory.METER)
                view.context.resources.getString(R.string.unit_m)
            else if (settings.altitudeUnit == LengthUnit.Factory.FEET)
                view.context.resources.getString(R.string.unit_ft)
            else
                ""
        }
        altitudeTitle?.let { it.text = view.context.resources.getString(R.string.trip_altitude) }
        return true
    }
}
