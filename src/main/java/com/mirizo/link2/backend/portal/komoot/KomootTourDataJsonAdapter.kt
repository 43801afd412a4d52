/*
 * Reads and writes KomootTourData as a JSON object of twelve keys using Moshi. The constructor
 * resolves one delegate adapter for each distinct value type, and the String and Float adapters
 * are shared across several fields. fromJson collects values into nullable locals in whatever
 * order keys arrive, then checks that the ten non-nullable fields were found before it calls the
 * constructor. toJson writes all twelve keys in declaration order. Nested KomootPoint,
 * KomootWaypoint and KomootEmbededData values go through whatever adapters Moshi supplies for
 * those types.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootTourDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootTourData>() {
    /**
     * Option indexes 0 to 11 correspond to the when branches in fromJson, so adding or reordering
     * a key means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "type", "id", "name", "date",
        "changed_at", "distance", "start_point", "elevation_up", "elevation_down", "path", "_embedded")

    /**
     * Shared by all six String fields. The "status" argument is only the field name passed to
     * Moshi, even though type, id, name, date and changed_at use this adapter too.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * Shared by distance, elevation_up and elevation_down. JSON numbers are narrowed to Float,
     * which keeps about seven significant digits.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "distance")

    private val komootPointAdapter: JsonAdapter<KomootPoint> = moshi.adapter(KomootPoint::class.java, emptySet(),
        "start_point")

    /**
     * Built from a parameterized List<KomootWaypoint> type so the element type reaches Moshi at
     * runtime despite generic erasure.
     */
    private val nullableListOfKomootWaypointAdapter: JsonAdapter<List<KomootWaypoint>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, KomootWaypoint::class.java),
        emptySet(), "path")

    /**
     * The declared value type is nullable because _embedded may be null or absent.
     */
    private val nullableKomootEmbededDataAdapter: JsonAdapter<KomootEmbededData?> =
        moshi.adapter(KomootEmbededData::class.java, emptySet(), "_embedded")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("KomootTourData").append(')') }

    /**
     * The ten required keys reject a JSON null at once. For path and _embedded, a JSON null and an
     * absent key both leave null, so the two cases can't be told apart afterwards.
     */
    override fun fromJson(reader: JsonReader): KomootTourData {
        var status: String? = null
        var type: String? = null
        var id: String? = null
        var name: String? = null
        var date: String? = null
        var changed_at: String? = null
        var distance: Float? = null
        var start_point: KomootPoint? = null
        var elevation_up: Float? = null
        var elevation_down: Float? = null
        var path: List<KomootWaypoint>? = null
        var _embedded: KomootEmbededData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                5 -> changed_at = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed_at", "changed_at", reader)
                // Narrowed to Float, so a precise value such as 12345.678 keeps only about seven
                // significant digits.
                6 -> distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                7 -> start_point = komootPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_point", "start_point", reader)
                8 -> elevation_up = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elevation_up", "elevation_up", reader)
                9 -> elevation_down = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elevation_down", "elevation_down", reader)
                // There is no null check here, unlike the earlier branches, so path stays null
                // when the value is null.
                10 -> path = nullableListOfKomootWaypointAdapter.fromJson(reader)
                11 -> _embedded = nullableKomootEmbededDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well as the name, which keeps the reader aligned on
                    // the next key, so unknown tour fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs only after endObject, so every key has been seen, in any order, before a missing
        // required field is reported.
        return KomootTourData(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            changed_at = changed_at ?: throw Util.missingProperty("changed_at", "changed_at", reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            start_point = start_point ?: throw Util.missingProperty("start_point", "start_point", reader),
            elevation_up = elevation_up ?: throw Util.missingProperty("elevation_up", "elevation_up", reader),
            elevation_down = elevation_down ?: throw Util.missingProperty("elevation_down", "elevation_down", reader),
            path = path,
            _embedded = _embedded
        )
    }

    /**
     * Null is rejected rather than written. Every key is always emitted, and path and _embedded
     * are handed to their adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: KomootTourData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("changed_at")
        stringAdapter.toJson(writer, value_.changed_at)
        writer.name("distance")
        floatAdapter.toJson(writer, value_.distance)
        writer.name("start_point")
        komootPointAdapter.toJson(writer, value_.start_point)
        writer.name("elevation_up")
        floatAdapter.toJson(writer, value_.elevation_up)
        writer.name("elevation_down")
        floatAdapter.toJson(writer, value_.elevation_down)
        writer.name("path")
        nullableListOfKomootWaypointAdapter.toJson(writer, value_.path)
        writer.name("_embedded")
        nullableKomootEmbededDataAdapter.toJson(writer, value_._embedded)
        writer.endObject()
    }
}
