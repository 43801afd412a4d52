/*
 * Builds a FIT segment file from a Strava segment summary and its live data. generateFit writes
 * the messages in a fixed order: file id, segment id, one leaderboard entry per effort, one
 * segment point per trace row, and then the lap with its start and end positions. A private helper
 * builds each message. Coordinates in degrees are converted to semicircles through FitConverter.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import com.garmin.fit.DateTime
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.SegmentIdMesg
import com.garmin.fit.SegmentLapMesg
import com.garmin.fit.SegmentLeaderboardEntryMesg
import com.garmin.fit.SegmentLeaderboardType
import com.garmin.fit.SegmentPointMesg
import com.garmin.fit.SegmentSelectionType
import com.garmin.fit.Sport
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.backend.portal.strava.StravaLiveSegment
import com.mirizo.link2.backend.portal.strava.StravaSegmentEffort
import com.mirizo.link2.backend.portal.strava.StravaSummarySegment
import java.io.File
import java.io.IOException
import java.util.Date

object StravaSegmentMapper {

    const val TAG = "StravaSegmentMapper"

    /**
     * Writes to a newly created temp file that is returned to the caller, and nothing here deletes
     * it. The encoder is closed before returning so the file is complete. An IOException from file
     * creation propagates to the caller.
     */
    @Throws(IOException::class)
    fun generateFit(summarySegment: StravaSummarySegment, liveSegment: StravaLiveSegment): File {
        Log.i(TAG,"generateFit")
        val file = File.createTempFile("SSS", ".fit")
        val encoder = FileEncoder(file, Fit.ProtocolVersion.getHighestVersion())

        encoder.write(generateFITFileIdMesg())
        encoder.write(generateFITSegmentIdMesg(summarySegment))

        // Efforts are written in list order, so the leaderboard entries keep the order given in
        // liveSegment.
        liveSegment.efforts.forEach{
            encoder.write(generateFITSegmentLeaderboardEntrymesg(it))
        }

        // Each row of points.values is positional, and its columns line up with the names in
        // points.fields.
        liveSegment.points.values.forEach{
            encoder.write(generateFITSegmentPointMesg(it, liveSegment.points.fields))
        }

        encoder.write(generateFITSegmentLapMesg(summarySegment))

        encoder.close()
        Log.i(TAG,"FIT-File generated")

        return file
    }

    private fun generateFITFileIdMesg(): FileIdMesg {
        val fileIdMesg = FileIdMesg()
        fileIdMesg.localNum = 0
        fileIdMesg.timeCreated = DateTime(Date())
        // FIT manufacturer id
        fileIdMesg.manufacturer = 70
        fileIdMesg.type = com.garmin.fit.File.SEGMENT

        return fileIdMesg
    }

    private fun generateFITSegmentIdMesg(stravaSummarySegment: StravaSummarySegment) : SegmentIdMesg {
        val segmentIdMesg = SegmentIdMesg()

        segmentIdMesg.name = stravaSummarySegment.name
        segmentIdMesg.uuid = stravaSummarySegment.id.toString()
        // Only the exact strings Ride and Run get a specific sport, and any other value maps to
        // GENERIC.
        segmentIdMesg.sport = when (stravaSummarySegment.activity_type) {
            "Ride" -> Sport.CYCLING
            "Run" -> Sport.RUNNING
            else -> Sport.GENERIC
        }
        segmentIdMesg.selectionType = SegmentSelectionType.STARRED

        return segmentIdMesg

    }

    private fun generateFITSegmentLeaderboardEntrymesg(stravaSegmentEffort: StravaSegmentEffort) : SegmentLeaderboardEntryMesg {
        val segmentLeaderboardEntryMesg = SegmentLeaderboardEntryMesg()

        // The name is left unset when the effort has none.
        stravaSegmentEffort.name?.let {
            segmentLeaderboardEntryMesg.name = it
        }
        segmentLeaderboardEntryMesg.segmentTime = stravaSegmentEffort.time.toFloat()
        // The effort's numeric type is looked up by its raw value in SegmentLeaderboardType.
        segmentLeaderboardEntryMesg.type = SegmentLeaderboardType.getByValue(stravaSegmentEffort.type.toShort())

        return segmentLeaderboardEntryMesg
    }

    /**
     * Columns are found by name, so fields may come in any order or be absent. An absent name
     * gives index -1 and that value is skipped. The latlng column is a list with latitude at 0 and
     * longitude at 1, and elevation feeds altitude.
     */
    private fun generateFITSegmentPointMesg(tracePoint: Array<Any>, points: List<String>) : SegmentPointMesg {
        val segmentPointMesg = SegmentPointMesg()

        val latlngIndex = points.indexOf("latlng")
        val distanceIndex = points.indexOf("distance")
        val altitudeIndex = points.indexOf("elevation")
        val timeIndex = points.indexOf("time")

        if (latlngIndex > -1) {
            val point = tracePoint[latlngIndex]
            if (point is List<*>) {
                segmentPointMesg.positionLat = FitConverter.convertDegreeToSemicircles(point[0] as Double)
                segmentPointMesg.positionLong = FitConverter.convertDegreeToSemicircles(point[1] as Double)
            }
        }

        if (distanceIndex > -1) {
            segmentPointMesg.distance = (tracePoint[distanceIndex] as Double).toFloat()
        }

        if (altitudeIndex > -1) {
            segmentPointMesg.altitude = (tracePoint[altitudeIndex] as Double).toFloat()
        }

        // Entry i of the time list becomes leader time i. For example, with fields [latlng,
        // distance, time] and the row [[48.1, 11.5], 120.0, [30.0, 32.5]], leader time 0 is 30.0
        // and leader time 1 is 32.5.
        if (timeIndex > -1) {
            val point = tracePoint[timeIndex]
            if (point is List<*>) {
                val seconds = tracePoint[timeIndex] as List<Double>
                seconds.indices.forEach {
                    segmentPointMesg.setLeaderTime(it, seconds[it].toFloat())
                }
            }
        }

        return segmentPointMesg
    }

    private fun generateFITSegmentLapMesg(stravaSummarySegment: StravaSummarySegment) : SegmentLapMesg {
        val segmentLapMesg = SegmentLapMesg()

        segmentLapMesg.uuid = stravaSummarySegment.id.toString()
        // start_latlng and end_latlng are read as latitude and longitude pairs and turned into
        // Float before the semicircle conversion.
        segmentLapMesg.startPositionLat = FitConverter.convertDegreeToSemicircles(stravaSummarySegment.start_latlng[0].toFloat())
        segmentLapMesg.startPositionLong = FitConverter.convertDegreeToSemicircles(stravaSummarySegment.start_latlng[1].toFloat())
        segmentLapMesg.endPositionLat = FitConverter.convertDegreeToSemicircles(stravaSummarySegment.end_latlng[0].toFloat())
        segmentLapMesg.endPositionLong = FitConverter.convertDegreeToSemicircles(stravaSummarySegment.end_latlng[1].toFloat())
        // The segment distance is copied unchanged as the lap's total distance.
        segmentLapMesg.totalDistance = stravaSummarySegment.distance

        return segmentLapMesg
    }
}
