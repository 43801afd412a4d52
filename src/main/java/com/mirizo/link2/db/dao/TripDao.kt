/*
 * Room data access for trips, the largest DAO here. Writes suspend, and reads come as observable
 * LiveData or as blocking lists. Trip lists filter on isDeleted, optional sport id sets and
 * inclusive startDate ranges, and always sort newest start first. Chart reads project rows into
 * TripItem, and statistic reads aggregate per sportId into StatisticTotals and PersonalBests. The
 * filter-sheet overload of loadTrips builds parameterised SQL and runs it through the @RawQuery
 * loadTrips, so its LiveData refreshes on trip writes. Separate queries pick trips for cloud sync
 * and for sharing after cut-off dates.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.statistics.PersonalBests
import com.mirizo.link2.ui.statistics.StatisticTotals
import com.mirizo.link2.ui.statistics.TripItem

@Dao
interface TripDao {

    /**
     * ABORT throws if the key already exists, and the Long is the new row id; insertAll instead
     * replaces.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(trip: Trip) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(trips: List<Trip>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(trip: Trip)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(trips: List<Trip>)

    @Query("DELETE FROM trip WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("SELECT * FROM trip WHERE isDeleted = :isDeleted ORDER BY startDate DESC")
    fun loadTrips(isDeleted: Boolean): LiveData<List<Trip>>

    /**
     * Room expands the ShortArray into one placeholder per element inside IN.
     */
    @Query("SELECT * FROM trip WHERE isDeleted = :isDeleted AND sportId IN (:sportFilter) ORDER BY startDate DESC")
    fun loadTrips(sportFilter: ShortArray, isDeleted: Boolean): LiveData<List<Trip>>

    @Query("SELECT * FROM trip WHERE isDeleted = 0 ORDER BY startDate DESC")
    fun loadTripsSync(): List<Trip>

    /**
     * Same rows as loadTripsSync, but Room maps only the columns TripItem declares.
     */
    @Query("SELECT * FROM trip WHERE isDeleted = 0 ORDER BY startDate DESC")
    fun loadTripsForChart(): LiveData<List<TripItem>>

    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND sportId IN (:sportFilter) ORDER BY startDate DESC")
    fun loadTripsForChart(sportFilter: ShortArray): LiveData<List<TripItem>>

    @Query("SELECT * FROM trip WHERE id = :id")
    fun loadTrip(id: Long): LiveData<Trip>

    /**
     * observedEntities binds this raw query's LiveData to the trip table so it re-queries after
     * trip changes.
     */
    @RawQuery(observedEntities = [Trip::class])
    fun loadTrips(query: SimpleSQLiteQuery): LiveData<List<Trip>>

    /**
     * Both startDate bounds are inclusive.
     */
    @Query("SELECT * FROM trip WHERE isDeleted = :isDeleted AND startDate >= :from AND startDate <= :to ORDER BY startDate DESC")
    fun loadTrips(from: Long, to: Long, isDeleted: Boolean): LiveData<List<Trip>>

    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to ORDER BY startDate DESC")
    fun loadTripsForChart(from: Long, to: Long): LiveData<List<TripItem>>

    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to AND sportId IN (:sportFilter) ORDER BY startDate DESC")
    fun loadTripsForChart(from: Long, to: Long, sportFilter: ShortArray): LiveData<List<TripItem>>

    /**
     * Null sport ids are excluded so the result holds only real values; loadTripDeviceIds has no
     * such null check.
     */
    @Query("SELECT DISTINCT sportId FROM trip WHERE sportId IS NOT NULL AND isDeleted = 0")
    fun loadSportIds(): LiveData<List<Short>>

    @Query("SELECT DISTINCT sportId FROM trip WHERE sportId IS NOT NULL AND isDeleted = 0")
    fun loadSportIdsForStatistics(): List<Short>

    @Query("SELECT DISTINCT unitId FROM trip WHERE isDeleted = 0")
    fun loadTripDeviceIds(): LiveData<List<Short>>

    /**
     * One row with the minimum and maximum distance, training time and uphill altitude of
     * non-deleted trips; with no trips each of these is null.
     */
    @Query("""
        SELECT
            MIN(distance) AS minDistance, MAX(distance) AS maxDistance,
            MIN(trainingTime) AS minDuration, MAX(trainingTime) AS maxDuration,
            MIN(altitudeDifferencesUphill) AS minAltitude, MAX(altitudeDifferencesUphill) AS maxAltitude
        FROM trip WHERE isDeleted = 0
    """)
    fun loadTripFilterValues(): LiveData<DataRepository.TripFilterValues>

    /**
     * Groups by sportId but returns a single StatisticTotals, so Room maps one grouped row, not
     * one per sport.
     */
    @Query("SELECT sportId, COUNT(*) as total, SUM(distance) as totalDistance, SUM(trainingTime) as totalTime, SUM(altitudeDifferencesUphill) as totalAltitude FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to GROUP BY sportId")
    fun loadStatisticTotals(from: Long, to: Long): StatisticTotals

    @Query("SELECT sportId, COUNT(*) as total, SUM(distance) as totalDistance, SUM(trainingTime) as totalTime, SUM(altitudeDifferencesUphill) as totalAltitude FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to AND sportId IN(:sportFilter) GROUP BY sportId")
    fun loadStatisticTotals(from: Long, to: Long, sportFilter: ShortArray): StatisticTotals

    /**
     * Columns that are not aggregated are taken by SQLite from some row in each sport group, so
     * they need not belong to the trip with the largest value.
     */
    @Query("SELECT sportprofileName, templateName, unitId, sportId, MAX(trainingTime) as maxTrainingTime, MAX(altitudeDifferencesUphill) as maxAltitudeDifferencesUphill, MAX(distance) as maxDistance FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to GROUP BY sportId  ORDER BY maxDistance DESC")
    fun loadPersonalBests(from: Long, to: Long): List<PersonalBests>

    @Query("SELECT sportprofileName, templateName, unitId, sportId, MAX(trainingTime) as maxTrainingTime, MAX(altitudeDifferencesUphill) as maxAltitudeDifferencesUphill, MAX(distance) as maxDistance FROM trip WHERE isDeleted = 0 AND startDate >= :from AND startDate <= :to AND sportId IN(:sportFilter) GROUP BY sportId  ORDER BY maxDistance DESC")
    fun loadPersonalBests(from: Long, to: Long, sportFilter: ShortArray): List<PersonalBests>

    // sql queries without time filter

    @Query("SELECT sportId, COUNT(*) as total, SUM(distance) as totalDistance, SUM(trainingTime) as totalTime, SUM(altitudeDifferencesUphill) as totalAltitude FROM trip WHERE isDeleted = 0 GROUP BY sportId")
    fun loadStatisticTotals(): StatisticTotals

    /**
     * Same aggregation without a date range, limited to the given sport ids.
     */
    @Query("SELECT sportId, COUNT(*) as total, SUM(distance) as totalDistance, SUM(trainingTime) as totalTime, SUM(altitudeDifferencesUphill) as totalAltitude FROM trip WHERE isDeleted = 0 AND sportId IN(:sportFilter) GROUP BY sportId")
    fun loadStatisticTotals(sportFilter: ShortArray): StatisticTotals

    @Query("SELECT sportprofileName, templateName, unitId, sportId, MAX(trainingTime) as maxTrainingTime, MAX(altitudeDifferencesUphill) as maxAltitudeDifferencesUphill, MAX(distance) as maxDistance FROM trip WHERE isDeleted = 0 GROUP BY sportId  ORDER BY maxDistance DESC")
    fun loadPersonalBests(): List<PersonalBests>

    @Query("SELECT sportprofileName, templateName, unitId, sportId, MAX(trainingTime) as maxTrainingTime, MAX(altitudeDifferencesUphill) as maxAltitudeDifferencesUphill, MAX(distance) as maxDistance FROM trip WHERE isDeleted = 0 AND sportId IN(:sportFilter) GROUP BY sportId  ORDER BY maxDistance DESC")
    fun loadPersonalBests(sportFilter: ShortArray): List<PersonalBests>


    // ---------------------------------------------------------------------------------------------

    @Query("SELECT * FROM trip WHERE id = :id")
    fun loadTripSync(id: Long): Trip

    /**
     * Declared non-null although the guid may match no row.
     */
    @Query("SELECT * FROM trip WHERE guid = :guid")
    fun loadTripSync(guid: String): Trip

    /**
     * Only shared trips with a non-empty guid that changed after lastSyncDate, oldest change
     * first.
     */
    @Query("SELECT * FROM trip WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate  AND shared = 1 ORDER BY lastModifiedTimestamp ASC")
    fun loadTripsToSync(lastSyncDate: Long): List<Trip>

    /**
     * Takes trips with an empty guid whose start is after any one of the three cut-off dates; one
     * passed date is enough.
     */
    @Query("SELECT * FROM trip WHERE guid = '' AND (startDate > :autoSharingToStravaActiveDate OR startDate > :autoSharingToKomootActiveDate OR startDate > :autoSharingToTrainingPeaksActiveDate) ORDER BY startDate ASC")
    fun loadTripsToShare(autoSharingToStravaActiveDate: Long, autoSharingToKomootActiveDate: Long, autoSharingToTrainingPeaksActiveDate: Long): List<Trip>

    /**
     * Same empty-guid selection, but gated by a single cut-off date.
     */
    @Query("SELECT * FROM trip WHERE guid = '' AND startDate > :autoSharingToHealthConnectActiveDate ORDER BY startDate ASC")
    fun loadTripsForHealthConnect(autoSharingToHealthConnectActiveDate: Long): List<Trip>

    @Query("SELECT * FROM trip WHERE guid = '' AND startDate > :autoSharingToSamsungHealthActiveData ORDER BY startDate ASC")
    fun loadTripsForSamsungHealth(autoSharingToSamsungHealthActiveData: Long): List<Trip>

    // max speed values for personal best rider cloud query
    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND sportId = :sportId AND maxSpeed = :fastestSpeed")
    fun loadTripsWithFastestSpeed(sportId: Short, fastestSpeed: Float): List<Trip>

    // max trainingTime values for personal best rider cloud query
    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND sportId = :sportId AND trainingTime = :maxTrainingTime")
    fun loadTripsWithMaxTrainingTime(sportId: Short, maxTrainingTime: Int): List<Trip>

    // max distance values for personal best rider cloud query
    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND sportId = :sportId AND distance = :maxDistance")
    fun loadTripsWithMaxDistance(sportId: Short, maxDistance: Float): List<Trip>

    // max altitude values for personal best rider cloud query
    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND sportId = :sportId AND altitudeDifferencesUphill = :maxAltiUp")
    fun loadTripsWithMaxAltiUp(sportId: Short, maxAltiUp: Int): List<Trip>

    /**
     * Number of non-deleted trips, observed.
     */
    @Query("SELECT COUNT(*) FROM trip WHERE isDeleted = 0")
    fun loadMaxTripCount(): LiveData<Int>

    /**
     * Unlike loadTripsToSync, this needs either a non-empty guid or the shared flag, skips deleted
     * trips and is observable.
     */
    @Query("SELECT * FROM trip WHERE isDeleted = 0 AND lastModifiedTimestamp > :lastSyncDate AND (guid <> '' OR shared = 1) ORDER BY lastModifiedTimestamp ASC")
    fun loadTripsToSynchronizeLiveData(lastSyncDate: Long): LiveData<List<Trip>>

    /**
     * Builds a parameterised query from the filter and appends each condition together with its
     * arguments, in order, so that placeholders and values line up. For example, device types [1,
     * 2] and a distance range (0, 50) give "... isDeleted = ? AND unitId IN (?,?) AND distance >=
     * ? AND distance <= ? ORDER BY startDate DESC" with arguments [isDeleted, 1, 2, 0, 50].
     */
    fun loadTrips(tripsFilter: DataRepository.TripsFilter, isDeleted: Boolean): LiveData<List<Trip>> {
        var queryString = "SELECT * FROM trip WHERE isDeleted = ?"
        // The first argument fills the isDeleted placeholder; SimpleSQLiteQuery binds a Boolean as
        // 1 or 0.
        val queryArgs = mutableListOf<Any?>(isDeleted)

        // An empty type list becomes null, so it adds no condition rather than an empty IN.
        tripsFilter.deviceTypes.ifEmpty { null }?.let { deviceTypes ->
            queryString += " AND unitId IN (" + deviceTypes.joinToString(",") { "?" } + ")"
            queryArgs.addAll(deviceTypes)
        }

        tripsFilter.sportTypes.ifEmpty { null }?.let { sportTypes ->
            queryString += " AND sportId IN (" + sportTypes.joinToString(",") { "?" } + ")"
            queryArgs.addAll(sportTypes)
        }

        // A null range skips the condition, and both bounds are inclusive; the duration and
        // altitude blocks below work the same way.
        tripsFilter.distanceValues?.let { distanceValues ->
            val (minVal, maxVal) = distanceValues
            queryString += " AND distance >= ? AND distance <= ?"
            queryArgs.add(minVal)
            queryArgs.add(maxVal)
        }

        tripsFilter.durationValues?.let { durationValues ->
            val (minVal, maxVal) = durationValues
            queryString += " AND trainingTime >= ? AND trainingTime <= ?"
            queryArgs.add(minVal)
            queryArgs.add(maxVal)
        }

        tripsFilter.altitudeValues?.let { altitudeValues ->
            val (minVal, maxVal) = altitudeValues
            queryString += " AND altitudeDifferencesUphill >= ? AND altitudeDifferencesUphill <= ?"
            queryArgs.add(minVal)
            queryArgs.add(maxVal)
        }

        // Ordering is appended last, after every WHERE condition.
        queryString += " ORDER BY startDate DESC"
        return loadTrips(SimpleSQLiteQuery(queryString, queryArgs.toTypedArray()))
    }
}
