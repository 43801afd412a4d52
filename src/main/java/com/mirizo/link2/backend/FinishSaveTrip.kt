/*
 * Copies the trip stored under a fixed GUID into a new log-type trip, recomputes its summary
 * values from that trip's entries, and moves the entries over to it. The new trip is inserted
 * before the entries change, because they need its generated id. Afterwards, on the main thread,
 * an app-review event is posted and a FinishedSaved training event is sent.
 */
package com.mirizo.link2.backend

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.core.type.DataType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.getDurationKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

suspend fun finishSaveTrip(repository: DataRepository) {
    saveTripData(repository)
    // This runs even when saveTripData returned early, so both events go out even if nothing was
    // saved.
    withContext(Dispatchers.Main) {
        EventBus.post(AppReviewManagerEvent())
        VirtualBCManager.sendTrainingEvent(SigmaEventProfile.TrainingEventID.FinishedSaved)
    }
}

private suspend fun saveTripData(repository: DataRepository) {
    val trip = repository.loadTripSync("05cba9a3-fb61-4715-abe0-c88ca4b913f4") ?: return
    // A null distance or training time counts as 0, so a trip with neither is dropped before any
    // analytics event or insert.
    if ((trip.distance ?: 0f) == 0f && (trip.trainingTime ?: 0) == 0) return

    // This is logged before the copy is built, so it is recorded even if a later step throws.
    val bundle = Bundle().apply { putString("duration", trip.getDurationKey()) }
    FirebaseAnalytics.getInstance(VirtualBCManager.context).logEvent("trainingVBC", bundle)

    val newTrip = Trip(
        guid = VirtualBCManager.uuid.toString(),
        modificationDate = Calendar.getInstance().timeInMillis,
        name = trip.name,
        latitudeStart = trip.latitudeStart,
        longitudeStart = trip.longitudeStart,
        manualTemperature = 20.0f,
        sportId = trip.sportId,
        startDate = trip.startDate,
        dataType = DataType.LOG,
        unitGUID = "57851c6a-f4d3-41ef-a4a3-afad37579532",
        unitId = SigmaDeviceType.RIDE_APP.fitProductId,
        wind = Wind.BFT_0.id,
        weather = Weather.CLOUDLESS.id,
        feeling = Feeling.EXCELLENT.id,
        altitudeDifferencesUphill = trip.altitudeDifferencesUphill,
        altitudeDifferencesDownhill = trip.altitudeDifferencesDownhill,
        calories = trip.calories
    )
    newTrip.apply {
        // The copied name is replaced by the sport's localized title, falling back to CYC for an
        // unknown sport id.
        name = (SportType.resolveById(sportId) ?: SportType.CYC).title(VirtualBCManager.context.resources)
        pauseTime = trip.pauseTime
        exerciseTime = trip.exerciseTime
        trainingTime = trip.trainingTime
        distance = trip.distance
    }

    val tripsData = repository.loadTripEntriesSync(trip.id)
    // A null speed counts as 0, and with no entries maximumSpeed stays null.
    newTrip.maximumSpeed = tripsData.maxOfOrNull { it.speed ?: 0.0f }
    // The guard avoids dividing by zero training time; for example, distance 10 and trainingTime
    // 50 give 10 / 50 * 100 = 20.
    newTrip.averageSpeed = if ((newTrip.trainingTime ?: 0) == 0) 0f else ((newTrip.distance ?: 0f) / (newTrip.trainingTime ?: 0) * 100)

    val altitudes = tripsData.mapNotNull { it.altitude }
    if (altitudes.isNotEmpty()) {
        newTrip.minimumAltitude = altitudes.min()
        newTrip.maximumAltitude = altitudes.max()
    }

    // Zero readings are dropped so they don't skew the stats; for example, [0, 121, 124] gives an
    // average of 122.5, truncated to 122, with a min of 121 and a max of 124.
    val heartrates = tripsData.mapNotNull { it.heartrate }.filter { it != 0.toShort() }
    if (heartrates.isNotEmpty()) {
        newTrip.averageHeartrate = (heartrates.average().toInt()).toFloat()
        newTrip.maximumHeartrate = heartrates.max()
        newTrip.minimumHeartrate = heartrates.min()
    }

    val cadences = tripsData.mapNotNull { it.cadence }.filter { it != 0.toShort() }
    if (cadences.isNotEmpty()) {
        newTrip.averageCadence = (cadences.average().toInt()).toFloat()
        newTrip.maximumCadence = cadences.max()
        newTrip.minimumCadence = cadences.min()
    }

    // This receives the trip with the local aggregates already set, along with its entries.
    VirtualBCManager.calculateTripHeaderValues(newTrip, tripsData)

    // The generated id is what every entry is moved to before the final update.
    val newTripId = repository.insertTripSync(newTrip)
    tripsData.forEach { it.tripId = newTripId }

    // Altitude differences of each entry relative to the previous one
    tripsData.forEachIndexed { index, item ->
        if (index == 0) {
            item.altitudeDifferencesUphill = 0
            item.altitudeDifferencesDownhill = 0
        } else {
            val lastItem = tripsData[index - 1]

            // Entries without an altitude keep their values, and a missing previous altitude
            // counts as 0; a rise of 1500 gives uphill 1000 and downhill 0, while a rise of 300
            // gives 0 for both.
            if (item.altitude != null) {
                val rise = item.altitude!! - (lastItem.altitude ?: 0)
                if (rise >= 1000) {
                    item.altitudeDifferencesUphill = 1000
                    item.altitudeDifferencesDownhill = 0
                } else if (rise <= -1000) {
                    item.altitudeDifferencesUphill = 0
                    item.altitudeDifferencesDownhill = 1000
                } else {
                    item.altitudeDifferencesUphill = 0
                    item.altitudeDifferencesDownhill = 0
                }
            }
        }
    }
    repository.updateTripEntries(tripsData)
}
