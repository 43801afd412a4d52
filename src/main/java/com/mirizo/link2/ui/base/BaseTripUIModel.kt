/*
 * Builds the display model for one Trip. The constructor copies the trip's stored summary values
 * into nullable fields and sets a per-tile has-any flag whenever at least one value of that tile
 * is present. A caller or subclass then assigns tripEntries and calls makePoints. makePoints walks
 * the entries once to fill the per-metric chart series, the map track and the distance per assist
 * level, and passes each qualifying entry to the subclass hook makeCustomPoints. updateXValues
 * later sets the xBaseDistance flag on every chart point, and the name property writes through to
 * the wrapped Trip.
 */
package com.mirizo.link2.ui.base

import android.util.SparseArray
import com.mapbox.geojson.Point
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.getHasMapLocationValues
import com.mirizo.link2.db.entity.getIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.getTimeInIntensityZoneCardio
import com.mirizo.link2.db.entity.getTimeInIntensityZoneFitness
import com.mirizo.link2.db.entity.getTimeInIntensityZonePerformance
import com.mirizo.link2.db.entity.getTimeInIntensityZoneRecover
import com.mirizo.link2.db.entity.getTimeInIntensityZoneSpeed
import com.mirizo.link2.ui.custom.CustomLineChartEntry

/**
 * UI model that holds tripEntry points for an [Trip]. Parses the list of trip entries
 * into multiple lists and sets summary values
 */
abstract class BaseTripUIModel(val trip: Trip) {
    /**
     * Must be assigned before makePoints runs. With the default empty list, makePoints can only
     * add the start-position fallback to mapPoints.
     */
    var tripEntries: List<BaseTripEntryUIModel> = ArrayList()

    /**
     * Chart series filled by makePoints, one entry per charted trip entry that has the metric. The
     * lists are only appended to and never cleared here, so a second makePoints call adds every
     * point again.
     */
    val altitudePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val inclinePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val speedPoints: MutableList<CustomLineChartEntry> = ArrayList()
    val heartratePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val cadencePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val powerPoints: MutableList<CustomLineChartEntry> = ArrayList()
    val temperaturePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val batteryLevelPoints: MutableList<CustomLineChartEntry> = ArrayList()
    /**
     * Track coordinates built in longitude/latitude order, as Point.fromLngLat takes them, and
     * filled by makePoints.
     */
    val mapPoints: MutableList<Point> = ArrayList()
    var hasAltitudeChartValues: Boolean = false
    var hasSpeedChartValues: Boolean = false
    var hasHeartrateChartValues: Boolean = false
    var hasCadenceChartValues: Boolean = false
    var hasPowerChartValues: Boolean = false
    var hasTemperatureChartValues: Boolean = false
    var hasBatteryChartValues: Boolean = false

    /**
     * Summed entry distance per assist level, keyed by the level converted to Int. A level no
     * entry had is absent from the array.
     */
    val distanceByAssistLevel: SparseArray<Float> = SparseArray<Float>()
    var hasAssistLevelValues: Boolean = false

    val maximumIncline: Float = 15F
    val minimumIncline: Float = -15F


    /**
     * The OTH default is replaced in init by trip.sportId.
     */
    var sportId: Short = SportType.OTH.id // the trip's sport Id

    /**
     * Assigning also writes trip.name. The fallback in init therefore stores the sport title into
     * the Trip when it had no name of its own.
     */
    var name: String = "" // name of the trip or sport name if no name has been set
        set(value) {
            trip.name = value
            field = value
        }
    // -------------------------- [ Map tile ] ----------------------------------------------
    var hasMapLocationValues = false
    /**
     * True when the trip has map location values or any of distance, training time or exercise
     * time. The start coordinates alone never set it.
     */
    var hasAnyMapValue = false
    var totalDistance: Float? = null
    var trainingTime: Int? = null
    var exerciseTime: Int? = null
    var latitudeStart: Double? = null
    var longitudeStart: Double? = null


    // -------------------------- [ Altitude tile ] ----------------------------------------------
    var altitudeDifferencesUphill: Int? = null
    var altitudeDifferencesDownhill: Int? = null
    var minimumAltitude: Int? = null
    var maximumAltitude: Int? = null
    var hasAnyAltitudeValue = false

    // -------------------------- [ HR tile ] ----------------------------------------------
    var averageHeartrate: Float? = null
    var minimumHeartrate: Short? = null
    var maximumHeartrate: Short? = null
    var hasAnyHeartrateValue = false

    // -------------------------- [ Speed tile ] ----------------------------------------------
    var calories: Int? = null
    /**
     * Set in init by calories, and also by pedal balance, work, torque effect, pedal smoothness,
     * pedaling time or index, OCA/OCP and the best 5K, 10K or 20-minute power entries.
     */
    var hasAnySpecialValue = false
    var averageSpeed: Float? = null
    var maximumSpeed: Float? = null
    var hasAnySpeedValue = false

    // -------------------------- [ Cadence tile ] ----------------------------------------------
    var averageCadence: Float? = null
    var maximumCadence: Short? = null
    var hasAnyCadenceValue = false

    // -------------------------- [ Power tile ] ----------------------------------------------
    var averagePower: Float? = null
    var maximumPower: Short? = null
    var powerIF: Float? = null
    var powerTSS: Float? = null
    var powerNP: Short? = null
    var hasAnyPowerValue = false
    var hasAnyLapValue = false

    // -------------------------- [ Temperature tile ] ----------------------------------------------
    var averageTemperature: Float? = null
    var maximumTemperature: Float? = null
    var minimumTemperature: Float? = null
    var hasAnyTemperatureValue = false

    // -------------------------- [ TrainingZones tile ] ------------------------------------------

    var intensityZoneRecoverEnd: Short? = null
    var intensityZoneCardioEnd: Short? = null
    var intensityZoneFitnessEnd: Short? = null
    var intensityZonePerformanceEnd: Short? = null

    // -------------------------- [ Power Zones tile ] ---------------------------------------------
    var hasIntensityZonesChartValues = false
    var powerZone1Start: Int? = null
    var powerZone2Start: Int? = null
    var powerZone3Start: Int? = null
    var powerZone4Start: Int? = null
    var powerZone5Start: Int? = null
    var powerZone6Start: Int? = null
    var powerZone7Start: Int? = null
    var powerZone7End: Int? = null

    var hasPowerZonesChartValues = false

    var availableAssistLevels: Short? = null

    // -------------------------- [ SENSOR Menu ] ---------------------------------------------
    var weather: Short? = null
    var wind: Short? = null
    var feeling: Short? = null

    // -------------------------- [ Training duration ] ----------------------------------------------
    var timeInIntensityZoneRecover: Int = 0
    var timeInIntensityZoneCardio: Int = 0
    var timeInIntensityZoneFitness: Int = 0
    var timeInIntensityZonePerformance: Int = 0
    var timeInIntensityZoneSpeed: Int = 0

    // -------------------------- [ Power duration ] ----------------------------------------------
    var timeInPowerZone1: Int = 0
    var timeInPowerZone2: Int = 0
    var timeInPowerZone3: Int = 0
    var timeInPowerZone4: Int = 0
    var timeInPowerZone5: Int = 0
    var timeInPowerZone6: Int = 0
    var timeInPowerZone7: Int = 0

    // -------------------------- [ Assist mode distance ] ----------------------------------------------
    var distanceAssistModeOff: Float = 0F
    var distanceAssistMode1: Float = 0F
    var distanceAssistMode2: Float = 0F
    var distanceAssistMode3: Float = 0F
    var distanceAssistMode4: Float = 0F
    var distanceAssistMode5: Float = 0F
    var distanceAssistMode6: Float = 0F
    var distanceAssistMode7: Float = 0F
    var distanceAssistMode8: Float = 0F
    var distanceAssistMode9: Float = 0F

    /**
     * Each tile block copies its values first and then sets its flag if any of them is non-null,
     * so a tile whose values are all null keeps its flag false. For example, a trip with only
     * maximumCadence set gets hasAnyCadenceValue = true and averageCadence = null.
     */
    init {
        // A null answer from the entity counts as having no location values.
        hasMapLocationValues = trip.getHasMapLocationValues() ?: false
        hasAnyMapValue = hasMapLocationValues
        // -------------------------- TILE Map: Distance, TrainingTime, ExerciseTime
        totalDistance = trip.distance
        trainingTime = trip.trainingTime
        exerciseTime = trip.exerciseTime
        if (totalDistance != null || trainingTime != null || exerciseTime != null) {
            hasAnyMapValue = true
        }

        // -------------------------- TILE Position from: latitudeStart / longitudeStart
        latitudeStart = trip.latitudeStart
        longitudeStart = trip.longitudeStart // no modification to make hasAnyMapValue = true

        // -------------------------- TILE Altitude: altitudeDifferenceUp / Down, minimumAltitude, maximumAltitude
        altitudeDifferencesUphill = trip.altitudeDifferencesUphill
        altitudeDifferencesDownhill = trip.altitudeDifferencesDownhill
        minimumAltitude = trip.minimumAltitude
        maximumAltitude = trip.maximumAltitude
        if (altitudeDifferencesUphill != null || altitudeDifferencesDownhill != null ||
            minimumAltitude != null || maximumAltitude != null
        ) {
            hasAnyAltitudeValue = true
        }

        // -------------------------- TILE HEARTRATE: ø, min, max
        averageHeartrate = trip.averageHeartrate
        minimumHeartrate = trip.minimumHeartrate
        maximumHeartrate = trip.maximumHeartrate
        if (averageHeartrate != null || minimumHeartrate != null || maximumHeartrate != null) {
            hasAnyHeartrateValue = true
        }

        // -------------------------- TILE SPEED: kcal, ø, max
        calories = trip.calories
        // Calories count as a special value, not a speed value. A trip with only calories
        // therefore has hasAnySpecialValue true but hasAnySpeedValue false.
        if (calories != null) {
            hasAnySpecialValue = true
        }
        averageSpeed = trip.averageSpeed
        maximumSpeed = trip.maximumSpeed
        if (averageSpeed != null || maximumSpeed != null) {
            hasAnySpeedValue = true
        }

        // -------------------------- TILE CADENCE: ø & max
        averageCadence = trip.averageCadence
        maximumCadence = trip.maximumCadence
        if (averageCadence != null || maximumCadence != null) {
            hasAnyCadenceValue = true
        }

        // -------------------------- TILE POWER: ø & max, IF & TSS, NP
        averagePower = trip.averagePower
        maximumPower = trip.maximumPower
        powerIF = trip.powerIF
        powerTSS = trip.powerTSS
        powerNP = trip.powerNP
        if (averagePower != null || maximumPower  != null || powerIF != null || powerTSS != null || powerNP != null) {
            hasAnyPowerValue = true
        }

        // -------------------------- TILE TEMPERATURE: ø, max, min
        averageTemperature = trip.averageTemperature
        maximumTemperature = trip.maximumTemperature
        minimumTemperature = trip.minimumTemperature
        if (averageTemperature != null || maximumTemperature != null || minimumTemperature != null) {
            hasAnyTemperatureValue = true
        }

        // -------------------------- TILE TrainingZones: ----------------------------------------
        intensityZoneRecoverEnd = trip.getIntensityZoneRecoverEnd()
        intensityZoneCardioEnd = trip.getIntensityZoneCardioEnd()
        intensityZoneFitnessEnd = trip.getIntensityZoneFitnessEnd()
        intensityZonePerformanceEnd = trip.getIntensityZonePerformanceEnd()


        //--------------------------POWER TILE (powerZone)
        powerZone1Start = trip.powerZone1Start
        powerZone2Start = trip.powerZone2Start
        powerZone3Start = trip.powerZone3Start
        powerZone4Start = trip.powerZone4Start
        powerZone5Start = trip.powerZone5Start
        powerZone6Start = trip.powerZone6Start
        powerZone7Start = trip.powerZone7Start
        powerZone7End = trip.powerZone7End

        // A missing count becomes 0 rather than null, so this field holds a value after
        // construction even though it is declared nullable.
        availableAssistLevels = trip.availableAssistLevels ?: 0

        //--------------------------- Sensor Menu -----------------------------------------------
        sportId = trip.sportId

        weather = trip.weather
        wind = trip.wind
        feeling = trip.feeling

        // Uses the stored name unless it is null or empty. Otherwise it uses the title of the
        // trip's sport, falling back to CYC when the id resolves to no SportType. appContext must
        // already be set, because the !! throws NullPointerException otherwise.
        name = trip.name.takeIf { !it.isNullOrEmpty() }
            ?: (SportType.resolveById(trip.sportId) ?: SportType.CYC).title(Link2Application.appContext!!.resources)

          // The special-values flag collects several unrelated groups, and any single non-null
          // field among them is enough to set it.
          if (trip.averageBalanceLeft != null ||
              trip.workInKJ != null ||
              trip.torqueEffectLeft != null ||
              trip.pedalSmoothLeft != null
              ) {
              hasAnySpecialValue = true
          }
        if (trip.pedalingTime != null ||
            trip.pedalingIndex != null)  {
            hasAnySpecialValue = true
        }

        if (trip.averageOCA != null ||
            trip.averageOCP != null) {
            hasAnySpecialValue = true
        }

        if (trip.best5KEntry != null ||
            trip.best10KEntry != null ||
            trip.best20minPowerEntry != null)
        {
            hasAnySpecialValue = true // best5KEntry - 10K - 20minPower
        }

        //---------------------------Influence Training Status -------------------------------------------
        timeInIntensityZoneRecover = trip.getTimeInIntensityZoneRecover() ?: 0
        timeInIntensityZoneCardio = trip.getTimeInIntensityZoneCardio() ?: 0
        timeInIntensityZoneFitness = trip.getTimeInIntensityZoneFitness() ?: 0
        timeInIntensityZonePerformance = trip.getTimeInIntensityZonePerformance() ?: 0
        timeInIntensityZoneSpeed = trip.getTimeInIntensityZoneSpeed() ?: 0

        timeInPowerZone1 = trip.timeInPowerZone1 ?: 0
        timeInPowerZone2 = trip.timeInPowerZone2 ?: 0
        timeInPowerZone3 = trip.timeInPowerZone3 ?: 0
        timeInPowerZone4 = trip.timeInPowerZone4 ?: 0
        timeInPowerZone5 = trip.timeInPowerZone5 ?: 0
        timeInPowerZone6 = trip.timeInPowerZone6 ?: 0
        timeInPowerZone7 = trip.timeInPowerZone7 ?: 0

        distanceAssistModeOff = trip.distanceAssistModeOff ?: 0F
        distanceAssistMode1 = trip.distanceAssistMode1 ?: 0F
        distanceAssistMode2 = trip.distanceAssistMode2 ?: 0F
        distanceAssistMode3 = trip.distanceAssistMode3 ?: 0F
        distanceAssistMode4 = trip.distanceAssistMode4 ?: 0F
        distanceAssistMode5 = trip.distanceAssistMode5 ?: 0F
        distanceAssistMode6 = trip.distanceAssistMode6 ?: 0F
        distanceAssistMode7 = trip.distanceAssistMode7 ?: 0F
        distanceAssistMode8 = trip.distanceAssistMode8 ?: 0F
        distanceAssistMode9 = trip.distanceAssistMode9 ?: 0F
    }

    /**
     * Loops over tripEntries once, in order, appending to the shared lists. Call it after
     * tripEntries is set and only once per instance, since nothing is cleared first.
     */
    open fun makePoints() {
        for (tripEntryUIModel: BaseTripEntryUIModel in tripEntries) {
            // The time x value is trainingTimeAbsolute divided by 100, then converted to Double.
            // If either the time or the distance is null, the whole entry is skipped below.
            val xTime: Double? =
                tripEntryUIModel.trainingTimeAbsolute?.div(100)?.toDouble()
            val xDistance: Double? = tripEntryUIModel.distanceAbsolute?.toDouble()
            // Missing coordinates become 0.0 so a Point can always be built. That Point is still
            // attached to chart entries even when it is left off the track.
            val point =
                Point.fromLngLat(tripEntryUIModel.longitude ?: 0.0, tripEntryUIModel.latitude ?: 0.0)

            // An entry without both x values contributes nothing: no track point, no chart entry,
            // no assist distance and no makeCustomPoints call.
            if (xTime != null && xDistance != null) {
                // only entries with location values are added to trip map
                if ((tripEntryUIModel.useForTrack)
                    && point.latitude() != 0.0 && point.longitude() != 0.0
                ) {
                    // Added only when useForTrack is set and neither latitude nor longitude is
                    // exactly 0.0. This check filters out the 0.0 defaults used for missing
                    // coordinates above.
                    mapPoints.add(point)
                }

                // only entries selected for charting are added to chart
                if (tripEntryUIModel.useForChart) {

                    // Each metric goes to its own series only when it is non-null, so series can
                    // differ in length. Every entry made here shares the same point, distance and
                    // time of this trip entry.
                    tripEntryUIModel.altitude?.let { altitudePoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    ) }
                    tripEntryUIModel.incline?.let { inclinePoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    ) }
                    tripEntryUIModel.speed?.let { speedPoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    ) }

                    tripEntryUIModel.heartrate?.let {heartratePoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    )   }
                    tripEntryUIModel.cadence?.let {cadencePoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    )  }
                    tripEntryUIModel.power?.let { powerPoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    ) }
                    tripEntryUIModel.temperature?.let { temperaturePoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    )  }

                    tripEntryUIModel.batteryLevel?.let { batteryLevelPoints.add(
                        CustomLineChartEntry(it, point, xDistance, xTime)
                    )  }
                }

                // Distance per assist level accumulates across entries, starting from 0F for a new
                // level. For example, two entries at level 2 with distances 0.5 and 0.3 leave 0.8
                // under key 2.
                if (tripEntryUIModel.assistLevel != null && tripEntryUIModel.distance != null)
                {
                    val value = distanceByAssistLevel.get(tripEntryUIModel.assistLevel!!.toInt(), 0F)
                    distanceByAssistLevel.put(tripEntryUIModel.assistLevel!!.toInt(), value + tripEntryUIModel.distance!!)
                }

                // Runs after the base lists are updated for this entry, and only for entries that
                // passed the x-value check.
                makeCustomPoints(tripEntryUIModel)

            }
        }


        // When no entry produced a track point, the stored start position becomes the single map
        // point, provided both of its coordinates exist.
        if (mapPoints.isEmpty() && longitudeStart != null && latitudeStart != null)
        {
            mapPoints.add(Point.fromLngLat(longitudeStart!!, latitudeStart!!))
        }
    }

    /**
     * Subclass hook, called by makePoints once per entry that has both x values, to fill series
     * this base class does not hold.
     */
    abstract fun makeCustomPoints(tripEntryUIModel: BaseTripEntryUIModel)

    /**
     * Copies baseDistance into the xBaseDistance flag of the points in all eight chart series,
     * series by series in a fixed order.
     */
    fun updateXValues(baseDistance: Boolean)  {
        if (altitudePoints.isNotEmpty()) {
            // The return inside forEach is a non-local return from updateXValues, because forEach
            // is inline. Reaching a point that already holds the requested value ends the whole
            // call, leaving all later points and series unchanged. This assumes all series are
            // always switched together, so the first matching point means nothing else needs to
            // change.
            altitudePoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        // Same pattern for each remaining series, reached only when no earlier point already held
        // the requested value.
        if (speedPoints.isNotEmpty()) {
            speedPoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (inclinePoints.isNotEmpty()) {
            inclinePoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (heartratePoints.isNotEmpty()) {
            heartratePoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (cadencePoints.isNotEmpty()) {
            cadencePoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (powerPoints.isNotEmpty()) {
            powerPoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (temperaturePoints.isNotEmpty()) {
            temperaturePoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
        if (batteryLevelPoints.isNotEmpty()) {
            batteryLevelPoints.forEach { it ->
                if (it.xBaseDistance == baseDistance) return;
                it.xBaseDistance = baseDistance
            }
        }
    }
}
