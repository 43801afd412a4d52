/*
 * Converts StravaTour to and from a JSON object with Moshi, one field at a time. The constructor
 * fetches one delegate adapter per value type from the given Moshi and reuses it on every call.
 * fromJson reads keys in any order into local nullable slots, matching names through the shared
 * options table, then builds the tour and fails if id or created_at never arrived. toJson writes
 * all eleven keys through the same delegates.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StravaTourJsonAdapter(moshi: Moshi) : JsonAdapter<StravaTour>() {

    /**
     * Key order fixes the indices in fromJson: "sub_type" is position 8, so selectName returns 8
     * and the value goes to subType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "distance", "elevation_gain", "id", "map", "name", "timestamp", "type", "sub_type", "created_at", "updated_at")

    /**
     * One nullable String delegate serves description, name and updated_at, though it is fetched
     * under "description".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * Boxed Float type so a JSON null is accepted for distance and elevation_gain.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "distance")
    /**
     * Primitive long delegate for the required id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    private val nullableStravaPolylineMapAdapter: JsonAdapter<StravaPolylineMap?> = moshi.adapter(StravaPolylineMap::class.java, emptySet(), "map")
    /**
     * Boxed Int delegate shared by timestamp, type and sub_type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "timestamp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "created_at")

    override fun fromJson(reader: JsonReader): StravaTour {
        var description: String? = null
        var distance: Float? = null
        var elevationGain: Float? = null
        // Kept nullable so that a key never seen in the object stays null and can be reported as
        // missing after the loop.
        var id: Long? = null
        var map: StravaPolylineMap? = null
        var name: String? = null
        var timestamp: Int? = null
        var type: Int? = null
        var subType: Int? = null
        var createdAt: String? = null
        var updatedAt: String? = null

        reader.beginObject()
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options and has not been consumed, so both
            // the name and its value are skipped.
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> distance = nullableFloatAdapter.fromJson(reader)
                2 -> elevationGain = nullableFloatAdapter.fromJson(reader)
                // An explicit JSON null for id fails here, at the reader's current path, instead
                // of waiting for the end of the object.
                3 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                4 -> map = nullableStravaPolylineMapAdapter.fromJson(reader)
                5 -> name = nullableStringAdapter.fromJson(reader)
                6 -> timestamp = nullableIntAdapter.fromJson(reader)
                7 -> type = nullableIntAdapter.fromJson(reader)
                8 -> subType = nullableIntAdapter.fromJson(reader)
                9 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created_at", "created_at", reader)
                10 -> updatedAt = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Required fields absent from the input throw here; any other absent key stays null in the
        // result.
        return StravaTour(
            description = description,
            distance = distance,
            elevation_gain = elevationGain,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            map = map,
            name = name,
            timestamp = timestamp,
            type = type,
            sub_type = subType,
            created_at = createdAt ?: throw Util.missingProperty("created_at", "created_at", reader),
            updated_at = updatedAt
        )
    }

    /**
     * A null tour is rejected outright; callers who want null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: StravaTour?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the options order, whatever order they were read in.
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("distance")
        nullableFloatAdapter.toJson(writer, value_.distance)
        writer.name("elevation_gain")
        nullableFloatAdapter.toJson(writer, value_.elevation_gain)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("map")
        nullableStravaPolylineMapAdapter.toJson(writer, value_.map)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("timestamp")
        nullableIntAdapter.toJson(writer, value_.timestamp)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value_.type)
        writer.name("sub_type")
        nullableIntAdapter.toJson(writer, value_.sub_type)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.created_at)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value_.updated_at)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StravaTour)"
}
