/*
 * Turns one live sensor sample into a new trip entry and updates the live trip's running totals.
 * On the first sample of a trip (no last entry yet) it back-dates the trip start, zeroes the
 * totals and stores an initial entry. After that, each sample becomes an entry whose distance,
 * calories and timer fields are differences from the last entry. LiveTripManager's liveTrip,
 * lastTripEntry and useFilterCounter are shared state that this code reads and writes, so the
 * differences are only right when samples are processed in arrival order. Every 120th save runs
 * the trip validator over all stored entries instead of a plain write.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.util.Log
import com.mirizo.blelib.LiveData
import com.mirizo.link2.backend.filter.TripValidator
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.TripEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveLiveDataAsync(context: Context, liveData: LiveData) {
    val repo = DataRepository.getInstance(context)
    val trip = LiveTripManager.liveTrip
    // Without a live trip the sample is dropped and nothing is written or posted.
    if (trip == null) {
        Log.e("LiveTripManager", "cannot save live data > liveTrip is null")
        return
    }

    // A null last entry marks the first sample of this trip.
    if (LiveTripManager.lastTripEntry == null) {

        // start of the trip: current time minus the elapsed timer time
        var startDate = liveData.timeStart?.minus((liveData.totalTimerTime ?: 0) * 10)
        if (startDate != null) trip.startDate = startDate

        // initial TripEntry
        LiveTripManager.lastTripEntry = TripEntry(
            tripId = trip.id,
            altitude = liveData.altitude,
            cadence = liveData.cadence,
            distance = 0f,
            distanceAbsolute = 0f,
            heartrate = liveData.heartrate,
            latitude = liveData.latitude,
            longitude = liveData.longitude,
            power = liveData.power,
            speed = liveData.speed,
            temperature = liveData.temperature,
            timeStart = startDate,
            trainingTime = 0,
            trainingTimeAbsolute = 0)

        // initial trip values
        trip.pauseTime = 0
        // The chained assignments set pauseTime, exerciseTime and trainingTime all to 0.
        trip.exerciseTime = trip.pauseTime
        trip.trainingTime = trip.exerciseTime
        trip.distance = 0f

        // Ascent and descent are zeroed only when the device reports them, so a trip without that
        // data keeps its existing values.
        if (liveData.totalAscent != null) {
            trip.altitudeDifferencesUphill = 0
        }
        if (liveData.totalDescent != null) {
            trip.altitudeDifferencesDownhill = 0
        }

        trip.latitudeStart = LiveTripManager.lastTripEntry?.latitude
        trip.longitudeStart = LiveTripManager.lastTripEntry?.longitude
        // The trip and the initial entry are stored before the same sample is processed again
        // below as a regular entry.
        repo.updateTripSync(trip)
        LiveTripManager.lastTripEntry?.let {
            repo.insertTripEntriesSync(listOf(it))
        }
    }

    // incoming values
    val pauseTimeCurrent = liveData.totalTimerTime?.minus((LiveTripManager.lastTripEntry?.trainingTimeAbsolute?:0)) ?:0
    val trainingTimeAbsolute = liveData.totalTimerTime?:0
    // This is the distance covered since the last entry. A null distance gives 0.
    val distanceAbsolute :Float = liveData.distance?.minus(LiveTripManager.lastTripEntry?.distanceAbsolute?:0.0f)?:0.0f
    // trip.calories still holds the previous cumulative value here, because it is overwritten only
    // further down. The result stays null when the sample has no calories.
    val caloriesAbsolute = liveData.calories?.minus(trip.calories ?:0)?.toFloat()?:null

    // new entry from the incoming values
    val tripEntry = TripEntry(
        tripId = trip.id,
        altitude = liveData.altitude,
        cadence = liveData.cadence,
        calories = caloriesAbsolute,
        distance = distanceAbsolute,
        distanceAbsolute = liveData.distance,
        heartrate = liveData.heartrate,
        latitude = liveData.latitude,
        longitude = liveData.longitude,
        power = liveData.power,
        speed = liveData.speed,
        temperature = liveData.temperature,
        timeStart = liveData.timeStart,
        trainingTime = pauseTimeCurrent,
        trainingTimeAbsolute = trainingTimeAbsolute)

    // set some values in trip object
    if(trip.latitudeStart == null && liveData.latitude != null) trip.latitudeStart = liveData.latitude
    // Like the latitude, the start longitude is filled from the first sample that carries it,
    // since the initial entry may have had none.
    if(trip.longitudeStart == null && liveData.longitude != null) trip.longitudeStart = liveData.longitude

    if(liveData.timeStart != null) {
        // This is the wall time since startDate, divided by 10, minus the timer time. With the
        // numbers above, (1000 - 500) / 10 - 50 = 0.
        trip.pauseTime = (((liveData.timeStart!! - trip.startDate) / 10).toInt() - trainingTimeAbsolute)
    } else {
        trip.pauseTime = 0
    }

    // Exercise time is the timer time plus the pause computed just above.
    trip.exerciseTime = tripEntry.trainingTimeAbsolute?.plus(trip.pauseTime?:0)
    trip.trainingTime = tripEntry.trainingTimeAbsolute
    trip.distance = tripEntry.distanceAbsolute
    trip.calories = liveData.calories

    if (liveData.totalAscent != null) {
       trip.altitudeDifferencesUphill = liveData.totalAscent
    }
    if (liveData.totalDescent != null) {
       trip.altitudeDifferencesDownhill = liveData.totalDescent
    }

    // This must follow the difference calculations, because the next sample is measured against
    // this entry.
    LiveTripManager.lastTripEntry = tripEntry

    // save changes (with some filter)
    if(++LiveTripManager.useFilterCounter % 120 == 0) {
        LiveTripManager.useFilterCounter = 0
        // apply the filter every 120 saves
        val list : MutableList<TripEntry> = repo.loadTripEntriesSync(trip.id).toMutableList()
        val filter = TripValidator()
        filter.validate(trip = trip, tripEntries = list, useFilter = true, calculateHeaderValues = false, callback = { map ->
            // saveData
            repo.updateTrip(trip)
            repo.updateTripEntries(map)
            repo.insertTripEntries(listOf(tripEntry))
        })
    } else {
        // save
        repo.updateTripSync(trip)
        repo.insertTripEntriesSync(listOf(tripEntry))
    }
    Log.d("LiveTripManager", "live data saved, apply filter after " + (120-LiveTripManager.useFilterCounter))

    // The change event is posted on the main dispatcher after the writes have been issued.
    withContext(Dispatchers.Main) {
        EventBus.post(LiveTripChangedEvent(trip.id))
    }
}
