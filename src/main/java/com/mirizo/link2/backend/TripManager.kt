/*
 * Imports, exports and converts recorded trips, with each call doing its work on its own
 * Dispatchers.IO coroutine. importTrip parses a FIT file into a Trip with entries and laps. It
 * then overwrites any stored trip with the same guid or inserts a new one, and writes the laps
 * before the validated entries. saveTripAsRoute copies a stored trip's track-flagged entries into
 * a new temporary Route and its points. exportTripAsFit builds a FIT file, renames it with
 * getFileName and opens a share sheet on the main thread.
 */
package com.mirizo.link2.backend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.garmin.fit.CPortalId
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.filter.TripValidator
import com.mirizo.link2.backend.mapper.TripMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.durationKey
import com.mirizo.link2.db.entity.hasMapLocationValues
import com.mirizo.link2.db.entity.setTemporary
import com.mirizo.link2.utils.file.FileUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state between calls. Each function creates a fresh CoroutineScope, so its work is not
 * bound to the caller's lifecycle.
 */
object TripManager {
    const val TAG = "TripManager"

    fun importTrip(
        trip: Trip,
        file: File,
        context: Context,
        completion: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Both lists are filled by TripMapper.fromFit and get their tripId only after the trip row
        // exists.
        val entries = arrayListOf<TripEntry>()
        val laps = arrayListOf<Lap>()

        val dataRepository = DataRepository.getInstance(context)
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            try {
                // fromFit fills trip, entries and laps from the file. If it throws, onError runs
                // on the IO thread and nothing is written to the database. The file is kept,
                // because delete is skipped.
                TripMapper.fromFit(trip, entries, laps, file)
                // The average is copied only when it is non-null, so an existing manualTemperature
                // survives a missing average.
                trip.averageTemperature?.let { trip.manualTemperature = it }
                file.delete()
            } catch (exception: Exception) {
                onError(exception)
                return@launch
            }

            // Unknown sport ids fall back to CYC. The name set here is replaced below when the
            // guid already exists.
            val sportTypeItemId = SportType.resolveById(trip.sportId)?: SportType.CYC
            trip.name = sportTypeItemId.title(context.resources)

            context.let { FirebaseAnalytics.getInstance(it) }.logEvent("savedTrip", Bundle().apply {
                putString("sport", sportTypeItemId.name)
                putString("duration", trip.durationKey)
            })

            // Check if trip already available
            val existingTrip = dataRepository.loadTripSync(trip.guid)
            // On re-import with the same guid, the stored row id and the user's name are kept. The
            // old entries and laps are deleted and replaced by the freshly parsed ones.
            if (existingTrip != null) {
                trip.id = existingTrip.id
                trip.name = existingTrip.name

                // Delete existing trip information
                dataRepository.deleteTripEntries(trip.id)
                dataRepository.deleteTripLaps(trip.id)

                dataRepository.updateTrip(trip)
            }
            else {
                trip.id = dataRepository.insertTripSync(trip)
            }
            // The ids are assigned only now, because trip.id is known only after the update or
            // insert above.
            entries.forEach { it.tripId = trip.id }
            laps.forEach { it.tripId = trip.id }
            dataRepository.checkTripConstraintForeignKey(TAG, trip, entries, laps)
            dataRepository.insertTripLaps(laps)

            val tripValidator = TripValidator()
            // The validator hands back the filtered entries, which are written in a new coroutine
            // on the same scope. completion therefore runs only after the entries are stored and
            // the trip is updated. The review event below is posted without waiting for this inner
            // work.
            tripValidator.validate(trip, entries, true, true) { filteredEntries ->
                coroutineScope.launch {

                    dataRepository.insertTripEntriesSync(filteredEntries)

                    // The modification date is bumped only when at least one entry survived
                    // filtering and the trip reports map locations.
                    if (filteredEntries.isNotEmpty() && trip.hasMapLocationValues == true) {
                        trip.modificationDate = System.currentTimeMillis()
                    }
                    dataRepository.updateTripSync(trip)
                    completion()
                }
            }

            withContext(Dispatchers.Main) {
                EventBus.post(AppReviewManagerEvent())
            }
        }
    }

    fun saveTripAsRoute(tripId: Long, context: Context, completion: (Long) -> Unit) {
        val dataRepository = DataRepository.getInstance(context)
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // tripId must refer to a stored trip, since a null result is not handled here.
                val trip = dataRepository.loadTripSync(tripId)!!
                val entries = dataRepository.loadTripEntriesSync(trip.id)
                // Only entries flagged useForTrack become route points, so a trip with none yields
                // a route without points.
                val gpsEntries = entries.filter { it.useForTrack }

                // The guid is an upper-cased random UUID. The creation and modification times are
                // both set to now, while distance, climb, descent and name are copied from the
                // trip.
                val route = Route(
                    guid = UUID.randomUUID().toString().uppercase(),
                    suitableSports = SportType.resolveById(trip.sportId)?.let { mutableListOf(it) } ?: arrayListOf(),
                    creationTimestamp = Calendar.getInstance().timeInMillis,
                    modificationDate = Calendar.getInstance().timeInMillis,
                    distance = trip.distance,
                    altitudeDifferencesDownhill = trip.altitudeDifferencesDownhill,
                    altitudeDifferencesUphill = trip.altitudeDifferencesUphill,
                    name = trip.name,
                    portalId = CPortalId.SIGMA
                )
                // The route is marked temporary before its insert, so the stored row carries the
                // flag from the start.
                route.setTemporary(true)
                route.id = dataRepository.insertRouteSync(route)
                val routePoints = arrayListOf<RoutePoint>()
                gpsEntries.forEach { entry ->
                    routePoints.add(RoutePoint(routeId = route.id,
                                               altitude = entry.altitude,
                                               distance = entry.distance,
                                               distanceAbsolute = entry.distanceAbsolute,
                                               latitude = entry.latitude,
                                               longitude = entry.longitude))
                }
                // The first and last points are flagged as user points. With one point, that
                // single point gets both flags; with no points, nothing is flagged.
                routePoints.firstOrNull()?.userPoint = true
                routePoints.lastOrNull()?.userPoint = true
                dataRepository.checkRouteConstraintForeignKey(TAG, route, routePoints, emptyList())
                dataRepository.insertRoutePoints(routePoints)

                // The sync event and completion with the new route id both run on the main thread.
                withContext(Dispatchers.Main) {
                    EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                    completion(route.id)
                }
            }
        }
    }


    fun exportTripAsFit(tripId: Long, activity: Activity, completion: () -> Unit) {
        val dataRepository = DataRepository.getInstance(activity)
        val coroutineScope = CoroutineScope(Dispatchers.IO)
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                val trip = dataRepository.loadTripSync(tripId)!!
                val entries = dataRepository.loadTripEntriesSync(tripId)
                val laps = dataRepository.loadTripLapsSync(tripId)
                val file = TripMapper.generateFit(trip, entries, laps)
                val tripDate = trip.modificationDate
                // A null trip name falls back to the sport's title, or to CYC when the sport id is
                // unknown.
                val tripName = trip.name ?: (SportType.resolveById(trip.sportId) ?: SportType.CYC)
                    .title(Link2Application.appContext!!.resources)
                val fileName = getFileName(tripDate, tripName)
                // The file keeps its directory and only gets the new name. FileProvider then needs
                // that renamed path to fall inside a path configured for this authority.
                val renamedFile = File("${file.parent!!}/$fileName")
                file.renameTo(renamedFile)
                val uri = FileProvider.getUriForFile(activity, "com.mirizo.link2.fileprovider", renamedFile)
                withContext(Dispatchers.Main) {
                    // The stream and the data are both set to the same URI, and the read grant
                    // lets the receiving app open the file.
                    val shareIntent = ShareCompat.IntentBuilder(activity)
                        .setStream(uri)
                        .setType("application/octet-stream")
                        .intent
                        .setAction(Intent.ACTION_SEND)
                        .setDataAndType(uri, "application/octet-stream")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    activity.startActivity(shareIntent)
                    completion()
                }
            }
        }
    }

    /**
     * The call site passes the trip's modificationDate here. It is formatted in the default time
     * zone, so a trip named "Ride" becomes "<date>_<time>_Ride.fit" before
     * FileUtil.buildValidExtFilename cleans it.
     */
    internal fun getFileName(creationDate: Long, name: String): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        return FileUtil.buildValidExtFilename("${dateFormat.format(Date(creationDate))}_${name}.fit")
    }

}
