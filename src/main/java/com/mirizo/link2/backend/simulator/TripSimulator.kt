/*
 * Fills the app database with simulated trips, their per-second entries, and their laps and
 * markers. populateDatabase runs on an IO coroutine and handles each trip in turn. It builds and
 * inserts the trip to obtain its id, then calls createExampleTripEntries, which walks random
 * altitude, speed, heart rate and position values and writes totals back onto the trip. The
 * entries pass through TripValidator, whose callback stores them, while createExampleTripLaps cuts
 * the same entries into five laps and five markers. The trip is updated last so the totals
 * computed from the entries are saved. The companion flags choose between random values and null
 * for optional trip fields.
 */
package com.mirizo.link2.backend.simulator

import android.content.Context
import android.util.Log
import com.garmin.fit.Event
import com.garmin.fit.Intensity
import com.garmin.fit.LapTrigger
import com.mapbox.geojson.Point
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.filter.TripValidator
import com.mirizo.link2.db.AppDatabase
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneSpeedEnd
import com.mirizo.link2.db.entity.lapType
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps the context used to reach AppDatabase for every insert and update; getInstance shares one
 * instance, though the constructor is also public.
 */
class TripSimulator(var context: Context) {

    /**
     * Each has* flag that is true makes createExampleTrip fill the matching field, and false
     * leaves it null; only hasMapLocationValues is a var and can change at runtime.
     */
    companion object {
        const val TAG = "TripSimulator"
        /**
         * Number of trips per populateDatabase call; each further trip starts one day earlier than
         * the one before.
         */
        const val simulateTripsCount = 1
        const val hasHeartrateChartValues = true
        const val hasAverageHeartrate = true
        const val hasMaximumHeartrate = true
        const val hasMinimumHeartrate = true
        const val hasTorqueEffect = true
        const val hasBalance = true
        const val hasPedalingIndex = true
        const val hasPedalSmoothness = true
        const val hasPedalingTime = true
        const val hasAveragePower = true
        const val hasMaximumPower = true
        const val hasBatteryChartValues = true
        const val hasAltitudeChartValues = true
        const val hasMinimumAltitude = true
        const val hasMaximumAltitude = true
        const val hasPowerNP = true
        const val hasPowerIF = true
        const val hasPowerTSS = true
        const val hasPowerZonesChartValues = true
        const val hasTrainingTime = true
        const val hasBestEntries = true
        const val hasAverageOCP = true
        const val hasAverageOCA = true
        const val hasTemperatureChartValues = true
        const val hasMinimumTemperature = true
        const val hasMaximumTemperature = true
        const val hasAverageTemperature = true
        const val hasCalories = true
        const val hasAltitudeDifferencesUphill = true
        const val hasAltitudeDifferencesDownhill = true
        const val hasMaximumSpeed = true
        const val hasAverageSpeed = true
        const val hasSpeedChartValues = true
        const val hasExcerciseTime = true
        /**
         * When false, trip and entry coordinates become null or 0.0 depending on useNull, and the
         * entry position is no longer moved.
         */
        var hasMapLocationValues = true
        const val hasWorkInKJ = true
        const val hasAssistLevelValues = true

        /**
         * Volatile lets a thread see an instance written by another thread without entering the
         * lock.
         */
        @Volatile
        private var INSTANCE: TripSimulator? = null

        /**
         * Double-checked locking: the unlocked read is the fast path, and the re-check inside
         * synchronized stops two concurrent first callers from each creating an instance; later
         * callers' contexts are ignored.
         */
        fun getInstance(context: Context): TripSimulator {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TripSimulator(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * Database calls run on the IO dispatcher, off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Flipped before each trip while map locations are off, so trips alternate: starting from
     * false, the first gets null coordinates, the second 0.0, and so on.
     */
    var useNull = false

    /**
     * Populates the database with simulated trips.
     *
     * This method generates a specified number of trips with random values.
     * Each further trip is dated one day before the previous one.
     */
    fun populateDatabase() {
        // Returns at once; callers get no signal when the inserts finish.
        scope.launch {
            val calendar = Calendar.getInstance()
            // Only affects week-based fields, not the millisecond arithmetic used for the
            // timestamps below.
            calendar.firstDayOfWeek = Calendar.MONDAY
            // 86,400,000 ms fits in Int, so no overflow before the Calendar.add call.
            val dayInMillis = 24 * 60 * 60 * 1000

            // Generate and insert trips
            repeat(simulateTripsCount) {
                // Toggling here, before createExampleTrip, makes the trip and its entries share
                // the same null-or-zero choice.
                if (!hasMapLocationValues) {
                    useNull = !useNull
                }
                // Generate trip with random values
                val trip = createExampleTrip(calendar.timeInMillis)
                // Insert trip into database
                trip.id = AppDatabase.getInstance(context).tripDao().insert(trip)
                // Generate TripEntries for this trip
                val entries = createExampleTripEntries(trip)

                // Validate time series for trip
                TripValidator().validate(trip, entries, true, true) {
                    // Entries are inserted in a new coroutine, so this insert is not ordered
                    // against the lap insert and trip update that follow; the list passed to the
                    // callback is what gets stored, while the laps are built from the unvalidated
                    // entries.
                    scope.launch {
                        // Insert TripEntries for this trip
                        AppDatabase.getInstance(context).tripEntryDao().insertAll(it)
                    }
                }
                // Generate Laps for this trip
                val laps = createExampleTripLaps(trip, entries)
                // Insert Laps for this trip
                AppDatabase.getInstance(context).lapDao().insertAll(laps)
                // Update trip
                AppDatabase.getInstance(context).tripDao().update(trip)
                // Move timestamp backward by one day in milliseconds
                calendar.add(Calendar.MILLISECOND, -dayInMillis)

            }
            // Logs the configured count, not how many inserts succeeded.
            Log.d(TAG, "Simulated trips: $simulateTripsCount")
        }
    }

    /**
     * Creates an example trip with random values for various parameters.
     *
     * @param tripTimestamp The timestamp for the trip's start date.
     * @return A populated `Trip` object representing a simulated trip.
     */
    private fun createExampleTrip(tripTimestamp: Long): Trip {
        // Create a list of some city names
        val cities = arrayListOf("Neustadt", "Mannheim", "Heidelberg", "Schwetzingen", "Ladenburg", "Dossenheim", "Stuttgart", "Mainz", "Landau", "Sindelfingen", "Koblenz", "Schriesheim")
        // Several values set in this constructor, such as distance, trainingTime, maximumSpeed,
        // maximumHeartrate, maximumCadence and the uphill and downhill totals, are later
        // overwritten or bounded by createExampleTripEntries. Speeds are a random value up to 200
        // divided by 3.6, so at most about 55.6, and temperatures range from -20 to 70.
        Log.d("DB", "Trip startDate " + Date(tripTimestamp))
        // tripTimestamp is stored as both startDate and modificationDate. Entry
        // timestamps are based on startDate.
        val trip = Trip(
            guid = UUID.randomUUID().toString(),
            startDate = tripTimestamp,
            averageHeartrate = if (hasAverageHeartrate) Random.nextInt(0, 240).toFloat() else null,
            averageCadence = Random.nextInt(0, 240).toFloat(),
            availableAssistLevels = if (hasAssistLevelValues) 4 else null,
            torqueEffectLeft = if (hasTorqueEffect) Random.nextFloat() * 100F else null,
            averageBalanceLeft = if (hasBalance) Random.nextFloat() * 100F else null,
            pedalingIndex = if (hasPedalingIndex) Random.nextInt(0, 180).toFloat() else null,
            pedalSmoothLeft = if (hasPedalSmoothness) Random.nextInt(0, 240).toFloat() else null,
            pedalingTime = if (hasPedalingTime) (Random.nextFloat() * 100F).toInt() else null,
            averagePower = if (hasAveragePower) Random.nextInt(0, 2000).toFloat() else null,
            averageSpeed = if (hasAverageSpeed) (Random.nextFloat() * 200F) / 3.6f else null,
            averageTemperature = if (hasAverageTemperature) (Random.nextFloat() * 90F) - 20F else null,
            averageOCP = if (hasAverageOCP) (Random.nextFloat() * 2000F) else null,
            maximumPower = if (hasMaximumPower) 4000 else null,
            altitudeDifferencesUphill = if (hasAltitudeDifferencesUphill) 2000 else null,
            distance = Random.nextFloat() * 100_000F,
            calories = if (hasCalories) Random.nextInt(0, 10000000) else null,
            latitudeStart = if (hasMapLocationValues) Random.nextDouble() * 180 - 90 else if (useNull) null else 0.0,
            longitudeStart = if (hasMapLocationValues) Random.nextDouble() * 360 - 180 else if (useNull) null else 0.0,
            maximumTemperature = if (hasMaximumTemperature) 20f else null,
            maximumCadence = 180,
            minimumHeartrate = if (hasMinimumHeartrate) Random.nextInt(60, 120).toShort() else null,
            maximumHeartrate = if (hasMaximumHeartrate) Random.nextInt(120, 240).toShort() else null,

            maximumSpeed = if (hasMaximumSpeed) (Random.nextFloat() * 200F) / 3.6f else null,

            manualTemperature = (Random.nextFloat() * 90F) - 20F,
            minimumTemperature = if (hasMinimumTemperature) -10.0f else null,
            name = cities[Random.nextInt(0, cities.size)],
            trainingTime = if (hasTrainingTime) Random.nextInt(0, 100000000) else null,
            powerTSS = if (hasPowerTSS) Random.nextFloat() * 100F else null,
            powerIF = if (hasPowerIF) 0.85f else null,
            powerNP = if (hasPowerNP) 200.toShort() else null,
            altitudeDifferencesDownhill = if (hasAltitudeDifferencesDownhill) 2000 else null,
            sportId = getRandomSportId(),
            modificationDate = tripTimestamp,

            unitId = SigmaDeviceType.ROX111.fitProductId,
            exerciseTime = if (hasExcerciseTime) 185 else null,
        )
        // Fixed, ascending zone boundaries set after construction: 112 < 130 < 149 < 167 < 254.
        trip.intensityZoneRecoverEnd = 112
        trip.intensityZoneCardioEnd = 130
        trip.intensityZoneFitnessEnd = 149
        trip.intensityZonePerformanceEnd = 167
        trip.intensityZoneSpeedEnd = 254
        return trip
    }

    /**
     * Creates example TripEntry data with random values for the given trip.
     *
     * @param trip The trip for which the example data is created.
     * @return A list of TripEntry entities with random values.
     */
    private fun createExampleTripEntries(trip: Trip): List<TripEntry> {
        // Fixed starting point for the simulated track; it is only moved when hasMapLocationValues
        // is true.
        var point = Point.fromLngLat(8.173255, 49.345525)
        // Heart rate bounds come from the trip's random values (60..119 and 120..239), falling
        // back to 0 and 240 when those fields are null.
        val minHeartrate = trip.minimumHeartrate?.toInt() ?: 0
        val maxHeartrate = trip.maximumHeartrate?.toInt() ?: 240
        val maxAssistLevel = trip.availableAssistLevels ?: 0

        // Altitude starts between 100,000 and 499,000 on the same scale as the per-segment
        // deviation of -2000..1999.
        var altitude = Random.nextInt(100, 500) * 1000

        // Counter for how many more entries keep the current assist level; it is unrelated to road
        // slope.
        var incline = Random.nextInt(0, 100)

        // Starting at 1 makes the first entry use a deviation of 0; after the first decrement it
        // reaches 0, so the second entry opens a new segment.
        var remainingRoadIncline = 1
        var inclinationChange = 0
        var altitudeDeviation = 0

        val data = arrayListOf<TripEntry>()
        // 6000 to 7999 entries, one per second of trip time, so data is never empty.
        val entryCount = Random.nextInt(6000, 8000)

        // Resets the aggregates that the loop rebuilds. maxHeartrate was read above before
        // maximumHeartrate is zeroed here, so the bound survives the reset; null min and max
        // altitude let the first entry seed both.
        trip.apply {
            maximumSpeed = 0f
            minimumAltitude = null
            maximumAltitude = null
            altitudeDifferencesUphill = 0
            altitudeDifferencesDownhill = 0
            maximumHeartrate = 0
        }

        var distanceAbsolute = 0f
        var heartrateFiltered = minHeartrate
        var speedFiltered = 0f
        var battery = 100
        var assistLevel: Short = 0

        var temperature = 18.8f

        repeat(entryCount) { index ->

            //Wenn sich aktuelle Steigung / Gefälle "aufgebraucht" hat, neue generieren und anhaftenden Streckenabschnitt bestimmen
            if (remainingRoadIncline == 0) {
                // A new segment lasts 1..99 entries with a fixed altitude change per entry, and
                // the battery drops by 0 or 1 at each new segment.
                remainingRoadIncline = Random.nextInt(1, 100)
                altitudeDeviation = Random.nextInt(-2000, 2000)
                battery -= Random.nextInt(0, 2)
            }
            //Alle 10 Einträge die Neigung anpassen
            if (remainingRoadIncline % 10 == 0) {
                inclinationChange = Random.nextInt(-4, 4)
            }
            //Assist Level setzen
            if (maxAssistLevel > 0){
                //Nach einer zufälligen Anzahl Einträge ein neues Assist Level wählen
                if (incline <= 0) {
                    // nextInt excludes its upper bound, so maxAssistLevel + 1 makes levels 0..4
                    // possible with four available levels; the level stays 0 until the first pick.
                    incline = Random.nextInt(0, 100)
                    assistLevel = Random.nextInt(0, maxAssistLevel + 1).toShort()
                }
                incline--
            }

            //Höhe berechnen
            altitude += altitudeDeviation
            //Maximale Höhe setzen
            trip.maximumAltitude = max(altitude, trip.maximumAltitude ?: altitude)
            //Minimale Höhe setzen
            trip.minimumAltitude = min(altitude, trip.minimumAltitude ?: altitude)
            //Gesamthöhe Aufstieg
            if (altitudeDeviation > 0) {
                // The safe call keeps null as null, but the reset to 0 above keeps these totals
                // non-null.
                trip.altitudeDifferencesUphill = trip.altitudeDifferencesUphill?.plus(altitudeDeviation)
            }
            //Gesamthöhe Abstieg
            if (altitudeDeviation < 0) {
                trip.altitudeDifferencesDownhill =
                    trip.altitudeDifferencesDownhill?.plus(altitudeDeviation * -1)
            }

            //Kurbelumdrehung / Geschwindigkeit setzen
            val cadence = Random.nextInt(0, 180)
            // The trip already holds 180 and cadence is at most 179, so the stored maximum stays
            // 180.
            trip.maximumCadence = max(trip.maximumCadence?.toInt() ?: 0, cadence).toShort()
            // Speed rises 0.2 per climbing entry and falls 0.14 otherwise, floored at 0 and capped
            // at 16; from 0 it takes 80 climbing entries to reach the cap.
            speedFiltered = max(0f, speedFiltered + if (inclinationChange > 0) 0.2f else -0.14f)
            //Geschwindigkeit begrenzen
            speedFiltered = min(speedFiltered, 16f)
            //Maximale Geschwindigkeit setzen
            trip.maximumSpeed = max(speedFiltered, trip.maximumSpeed ?: 0f)

            // Heart rate moves by 2 per entry in the same direction as speed, starting at
            // minHeartrate and clamped to the two bounds read above.
            heartrateFiltered += if (inclinationChange > 0) 2 else -2
            if (heartrateFiltered < minHeartrate) {
                heartrateFiltered = minHeartrate
            }
            if (heartrateFiltered > maxHeartrate) {
                heartrateFiltered = maxHeartrate
            }
            // Tracks the running maximum from the zero set in the reset block.
            trip.maximumHeartrate = max(heartrateFiltered, trip.maximumHeartrate?.toInt() ?: 0).toShort()

            // nextInt(-1, 1) yields only -1 or 0, so the temperature falls or stays from 18.8 and
            // never goes below -10.
            temperature = max(-10f, temperature + Random.nextInt(-1, 1))

            //Koordinaten entsprechend verschieben.
            if (hasMapLocationValues){
                var latitude = point.latitude()
                var longitude = point.longitude()
                // Longitude only moves east, by up to 0.00006, on climbing changes, while latitude
                // moves either way.
                if (inclinationChange > 0) {
                    longitude += (inclinationChange * 0.00002) //+/- 0.00008
                }
                latitude += (inclinationChange * 0.000005) //+/- 0.00002
                point = Point.fromLngLat(longitude, latitude)
            }

            //Eintrag erzeugen
            val row = TripEntry(
                tripId = trip.id,
                altitude = altitude,
                altitudeDifferencesUphill = max(altitudeDeviation, 0),
                altitudeDifferencesDownhill = min(altitudeDeviation, 0) * -1,
                assistLevel = assistLevel,
                batteryLevel = battery.toShort(),
                cadence = cadence.toShort(),
                distance = speedFiltered,
                distanceAbsolute = distanceAbsolute,
                heartrate = heartrateFiltered.toShort(),
                incline = inclinationChange / 2.6f,
                latitude = if (hasMapLocationValues) point.latitude() else if (useNull) null else 0.0,
                longitude = if (hasMapLocationValues) point.longitude() else if (useNull) null else 0.0,
                power = Random.nextInt(140, 600).toShort(),
                speed = speedFiltered,
                temperature = temperature,
                timeStart = trip.startDate + (index * 1000),
                trainingTime = 100,
                trainingTimeAbsolute = index * 100,
            )

            // Incremented after the row is built, so each row holds the distance covered before
            // its own step and the first row holds 0; one entry per second makes speed the
            // distance per entry.
            distanceAbsolute += speedFiltered
            remainingRoadIncline -= 1
            data.add(row)

        }

        //Trip Zusammenfassung Werte setzen
        trip.distance = distanceAbsolute
        // Equals (entryCount - 1) * 100, as trainingTimeAbsolute is the index times 100.
        trip.trainingTime = data.last().trainingTimeAbsolute
        return data
    }

    /**
     * Creates example laps and markers for the given trip.
     *
     * @param trip The trip for which the example data is created.
     * @param tripEntries The entries of the trip the laps are taken from.
     * @return A list of Lap entities with random values.
     */
    private fun createExampleTripLaps(trip: Trip, tripEntries: List<TripEntry>): List<Lap> {
        // Laps and markers are both Lap rows; isStandard true marks the five standard laps and
        // false marks the five typed markers.
        val laps = arrayListOf<Lap>()
        val markers = arrayListOf<Lap>()
        for (i in 0..4) {
            val markerType = getRandomMarkerType()
            // Each boundary is the last entry of one fifth, and the final pass takes the last
            // entry so leftover entries are included; with 6003 entries the indices are 1199,
            // 2399, 3599, 4799 and 6002.
            val tripEntry = if (i == 4) tripEntries.last() else tripEntries[(tripEntries.size / 5) * (i + 1) - 1]

            // Subtracting the sum of earlier lap distances from the cumulative distance gives this
            // lap's share, so the five laps add up to the final distanceAbsolute; the non-null
            // assertions rely on every entry having that value set.
            val distance = if (laps.isEmpty()) tripEntry.distanceAbsolute!! else tripEntry.distanceAbsolute!! - (laps.sumOf { it.distance!!.toDouble() }).toFloat()
            val trainingTime = if (laps.isEmpty()) tripEntry.trainingTimeAbsolute!! else tripEntry.trainingTimeAbsolute!! - laps.sumOf { it.trainingTime!! }
            // Laps chain end to end: each starts where the previous one ended, and the first
            // starts at the trip start.
            val tripEntryTime = if (laps.isEmpty()) trip.startDate else laps.last().endTime

            // The same chaining is done separately for each marker type, subtracting only earlier
            // markers of that type; for types LAP, AUTO_LAP, LAP, the third marker starts at the
            // first marker's end and covers both fifths.
            val markerDistance = if (markers.any { it.lapType == markerType }) tripEntry.distanceAbsolute!! - (markers.filter { it.lapType == markerType }.sumOf { it.distance!!.toDouble() }).toFloat() else tripEntry.distanceAbsolute!!
            val markerTrainingTime = if (markers.any { it.lapType == markerType }) tripEntry.trainingTimeAbsolute!! - markers.filter { it.lapType == markerType }.sumOf { it.trainingTime!! } else tripEntry.trainingTimeAbsolute!!
            val markerTime = if (markers.any { it.lapType == markerType }) markers.last { it.lapType == markerType }.endTime else trip.startDate

            laps.add(
                Lap(
                    tripId = trip.id,
                    number = laps.count { it.lapType == MarkerType.FIT_STANDARD_LAP },

                    startTime = tripEntryTime,
                    endTime = tripEntry.timeStart,
                    latitude = tripEntry.latitude,
                    longitude = tripEntry.longitude,
                    distance = distance,

                    averageHeartrate = Random.nextInt(0, 180).toFloat(),
                    averagePower = Random.nextInt(0, 240).toFloat(),
                    averageSpeed = (Random.nextFloat() * 200F) / 3.6f,
                    altitudeUphill = 386000,
                    altitudeDownhill = 12345,

                    trainingTime = trainingTime,
                    totalElapsedTime = trainingTime,
                    event = Event.LAP,

                    isStandard = true,
                )
            )
            // Markers are numbered per type from 0, so the first marker of each type gets number
            // 0.
            markers.add(
                Lap(
                    tripId = trip.id,
                    number = markers.count { it.lapType == markerType },

                    startTime = markerTime,
                    endTime = tripEntry.timeStart,
                    latitude = tripEntry.latitude,
                    longitude = tripEntry.longitude,
                    distance = markerDistance,

                    averageHeartrate = Random.nextInt(0, 180).toFloat(),
                    averagePower = Random.nextInt(0, 240).toFloat(),
                    averageSpeed = (Random.nextFloat() * 200F) / 3.6f,
                    altitudeUphill = 386000,
                    altitudeDownhill = 12345,

                    trainingTime = markerTrainingTime,
                    totalElapsedTime = markerTrainingTime,
                    event = when(markerType){
                        // Only LAP and AUTO_LAP map to the lap event, SIMPLE_PHASE maps to a
                        // workout step, and with the three types from getRandomMarkerType the else
                        // branch is not reached.
                        MarkerType.LAP -> Event.LAP
                        MarkerType.AUTO_LAP -> Event.LAP
                        MarkerType.SIMPLE_PHASE -> Event.WORKOUT_STEP
                        else -> null
                    },
                    lapTrigger = when(markerType){
                        // SIMPLE_PHASE markers get no lap trigger.
                        MarkerType.LAP -> LapTrigger.MANUAL
                        MarkerType.AUTO_LAP -> LapTrigger.TIME
                        else -> null
                    },
                    intensity = Intensity.ACTIVE,
                    isStandard = false,

                    )
            )
        }
        // Always ten rows: the five standard laps first, then the five markers.
        return laps + markers
    }

    /**
     * Picks a sport id uniformly from SportType.types(), or returns 1 when that list is empty.
     */
    private fun getRandomSportId(): Short {
        val sportTypes = SportType.types()
        val count = sportTypes.size
        return if (count > 0) {
            val randomIndex = Random.nextInt(0, count) // Generiert eine zufällige Zahl zwischen 0 und count-1
            sportTypes[randomIndex].id
        } else {
            1
        }
    }

    /**
     * Each of the three marker types is equally likely, independently for every boundary, so a
     * trip may have several markers of one type and none of another.
     */
    private fun getRandomMarkerType(): MarkerType{
        val markerTypes = listOf(MarkerType.AUTO_LAP, MarkerType.LAP, MarkerType.SIMPLE_PHASE)
        return markerTypes[Random.nextInt(0, markerTypes.size)]
    }

}
