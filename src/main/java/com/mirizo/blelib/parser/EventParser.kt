/*
 * Decodes event notifications into event objects. Six of the parsers start with a one-byte event
 * ID looked up through the matching ID enum. Track, training and workout events then read a
 * 16-byte UUID unless the ID is Initial, while data-change events always read one. UUIDs arrive as
 * two 8-byte halves with the low half first, and are rebuilt with java.util.UUID, whose
 * constructor takes the high half first. An unknown ID or any exception yields null, and
 * exceptions are also reported to Crashlytics.
 */
package com.mirizo.blelib.parser

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.SigmaEventProfile.ConnectEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.ConnectEventID
import com.mirizo.blelib.profiles.SigmaEventProfile.CrashEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.DataChanged
import com.mirizo.blelib.profiles.SigmaEventProfile.DataChangedID
import com.mirizo.blelib.profiles.SigmaEventProfile.LightprofileEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.SportprofileEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.SyncEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.SyncEventID
import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEventID
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.TrainingEventID
import com.mirizo.blelib.profiles.SigmaEventProfile.WorkoutEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.WorkoutEventID
import java.util.UUID
import kotlin.math.pow

class EventParser {

    companion object {

        fun parseTrackEvent(buffer: ByteArray): TrackEvent? {
            val reader = BufferReader(buffer)

            try {
                // Only the first byte selects the event. If getById returns null, the empty branch
                // runs, control leaves the try, and the method returns null without reading a
                // UUID.
                val trackEventID = reader.readBytes(1).first()
                when (val eventId = TrackEventID.getById(trackEventID)) {
                    null -> {}

                    TrackEventID.Initial -> {
                        return TrackEvent(TrackEventID.Initial, null)
                    }

                    // Every event other than the initial one carries a UUID (low half first)
                    else -> {
                        val trackUuidLo = reader.readLong(8)
                        val trackUuidHi = reader.readLong(8)
                        // UUID takes the most significant half first, hence hi before lo; swapping
                        // them would build a different identifier.
                        return TrackEvent(eventId, UUID(trackUuidHi, trackUuidLo))
                    }
                }
            } catch (e: Exception) {
                // Any exception from reading or from the ID lookup is reported here, and the
                // method then falls through to return null.
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }

        /**
         * Same layout and flow as parseTrackEvent, using training IDs.
         */
        fun parseTrainingEvent(buffer: ByteArray): TrainingEvent? {
            val reader = BufferReader(buffer)

            try {
                val trainingEventID = reader.readBytes(1).first()
                when (val eventId = TrainingEventID.getById(trainingEventID)) {
                    null -> {}
                    TrainingEventID.Initial -> {
                        return TrainingEvent(TrainingEventID.Initial, null)
                    }
                    else -> {
                        val trainingUuidLo = reader.readLong(8)
                        val trainingUuidHi = reader.readLong(8)
                        return TrainingEvent(eventId, UUID(trainingUuidHi, trainingUuidLo))
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }

        fun parseSportprofileEvent(buffer: ByteArray): SportprofileEvent? {
            val reader = BufferReader(buffer)

            return try {
                // There is no ID byte: the whole payload is the 16-byte UUID, low half first.
                val sportprofileUuidLo = reader.readLong(8)
                val sportprofileUuidHi = reader.readLong(8)

                SportprofileEvent(UUID(sportprofileUuidHi, sportprofileUuidLo))
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseLightprofileEvent(buffer: ByteArray): LightprofileEvent? {
            val reader = BufferReader(buffer)

            return try {
                // Same layout as the sport profile event.
                val lightprofileUuidLo = reader.readLong(8)
                val lightprofileUuidHi = reader.readLong(8)

                LightprofileEvent(UUID(lightprofileUuidHi, lightprofileUuidLo))
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        /**
         * Same layout and flow as parseTrackEvent, using workout IDs.
         */
        fun parseWorkoutEvent(buffer: ByteArray): WorkoutEvent? {
            val reader = BufferReader(buffer)

            try {
                val workoutEventID = reader.readBytes(1).first()
                when (val eventId = WorkoutEventID.getById(workoutEventID)) {
                    null -> {}
                    WorkoutEventID.Initial -> {
                        return WorkoutEvent(WorkoutEventID.Initial, null)
                    }
                    else -> {
                        val workoutUuidLo = reader.readLong(8)
                        val workoutUuidHi = reader.readLong(8)
                        return WorkoutEvent(eventId, UUID(workoutUuidHi, workoutUuidLo))
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return null
        }

        fun parseCrashEvent(buffer: ByteArray): CrashEvent? {
            val reader = BufferReader(buffer)

            return try {
                // The layout is an 8-byte elapsed time, then latitude and longitude as 4-byte
                // integers.
                val elapsedTime = reader.readLong(8)
                val latitudeLower = reader.readInt(4)
                val longitudeLower = reader.readInt(4)
                // Coordinates are stored scaled by 10^7, so a raw 473000000 becomes 47.3.
                val latitude = latitudeLower / 10.0.pow(7.0)
                val longitude = longitudeLower / 10.0.pow(7.0)

                CrashEvent(elapsedTime, latitude, longitude)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseDataChanged(buffer: ByteArray): DataChanged? {
            val reader = BufferReader(buffer)
            try {
                val dataChanged = reader.readBytes(1).first()

                // The UUID is read before the ID is checked, so an unknown ID still consumes all
                // 17 bytes and then yields null.
                val dataUuidLo = reader.readLong(8)
                val dataUuidHi = reader.readLong(8)

                DataChangedID.getById(dataChanged)?.let {
                    return DataChanged(it, UUID(dataUuidHi, dataUuidLo))
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }

        fun parseSyncEvent(buffer: ByteArray): SyncEvent? {
            val reader = BufferReader(buffer)
            try {
                // Sync and connect events read only the ID byte; any later bytes are ignored.
                val eventID = reader.readBytes(1).first()
                SyncEventID.getById(eventID)?.let {
                    return SyncEvent(it)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }

        fun parseConnectEvent(buffer: ByteArray): ConnectEvent? {
            val reader = BufferReader(buffer)
            try {
                val eventID = reader.readBytes(1).first()
                ConnectEventID.getById(eventID)?.let {
                    return ConnectEvent(it)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return null
        }
    }
}
