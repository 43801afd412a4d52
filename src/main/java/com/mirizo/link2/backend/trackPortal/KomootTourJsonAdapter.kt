/*
 * Converts a KomootTour to and from a JSON object through Moshi. The constructor builds one
 * delegate adapter per field type, plus a name table that lets the reader match keys by index.
 * fromJson gathers each field into a nullable local and builds the tour only after the whole
 * object has been read. As a result, an explicit null for a required field fails at once, while a
 * missing key fails at the end. toJson writes all twelve keys in one fixed order.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootTourJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootTour>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on it, so adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("status", "type", "id", "name", "date", "changed_at", "distance",
            "start_point", "elevation_up", "elevation_down", "path", "_links")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "status")
    /**
     * Shared by distance, elevation_up and elevation_down; the last argument only names the field
     * for error messages.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "distance")
    private val komootPointAdapter: JsonAdapter<KomootPoint> =
        moshi.adapter(KomootPoint::class.java, emptySet(), "start_point")
    /**
     * Built from a parameterized List of KomootWaypoint type, so the element type is still known
     * at runtime despite generic erasure.
     */
    private val nullableListOfKomootWaypointAdapter: JsonAdapter<List<KomootWaypoint>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KomootWaypoint::class.java),
            emptySet(), "path")
    private val nullableKomootTourLinksAdapter: JsonAdapter<KomootTourLinks?> =
        moshi.adapter(KomootTourLinks::class.java, emptySet(), "_links")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): KomootTour {
        // Each local stays null until its key is seen, so a null after the loop means the key was
        // absent; this is how missing required fields are detected below.
        var status: String? = null
        var type: String? = null
        var id: String? = null
        var name: String? = null
        var date: String? = null
        var changedAt: String? = null
        var distance: Float? = null
        var startPoint: KomootPoint? = null
        var elevationUp: Float? = null
        var elevationDown: Float? = null
        var path: List<KomootWaypoint>? = null
        var links: KomootTourLinks? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one, since each branch
        // simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for a required field throws here, naming the field, instead of being
                // treated like an absent key.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                5 -> changedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("changed_at", "changed_at", reader)
                6 -> distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                7 -> startPoint = komootPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start_point", "start_point", reader)
                8 -> elevationUp = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elevation_up", "elevation_up", reader)
                9 -> elevationDown = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("elevation_down", "elevation_down", reader)
                // path and _links treat null and absence alike: both leave the field null with no
                // error.
                10 -> path = nullableListOfKomootWaypointAdapter.fromJson(reader)
                11 -> links = nullableKomootTourLinksAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Runs only after endObject. For example, an object that has every key except id reaches
        // this point and fails with a missing-property error naming id.
        return KomootTour(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            changed_at = changedAt ?: throw Util.missingProperty("changed_at", "changed_at", reader),
            distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
            start_point = startPoint ?: throw Util.missingProperty("start_point", "start_point", reader),
            elevation_up = elevationUp ?: throw Util.missingProperty("elevation_up", "elevation_up", reader),
            elevation_down = elevationDown ?: throw Util.missingProperty("elevation_down", "elevation_down", reader),
            path = path,
            _links = links
        )
    }

    override fun toJson(writer: JsonWriter, value: KomootTour?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status").also { stringAdapter.toJson(writer, value.status) }
        writer.name("type").also { stringAdapter.toJson(writer, value.type) }
        writer.name("id").also { stringAdapter.toJson(writer, value.id) }
        writer.name("name").also { stringAdapter.toJson(writer, value.name) }
        writer.name("date").also { stringAdapter.toJson(writer, value.date) }
        writer.name("changed_at").also { stringAdapter.toJson(writer, value.changed_at) }
        writer.name("distance").also { floatAdapter.toJson(writer, value.distance) }
        writer.name("start_point").also { komootPointAdapter.toJson(writer, value.start_point) }
        writer.name("elevation_up").also { floatAdapter.toJson(writer, value.elevation_up) }
        writer.name("elevation_down").also { floatAdapter.toJson(writer, value.elevation_down) }
        // The name is always written, but with Moshi's default writer settings a null value drops
        // both the name and the value from the output.
        writer.name("path").also { nullableListOfKomootWaypointAdapter.toJson(writer, value.path) }
        writer.name("_links").also { nullableKomootTourLinksAdapter.toJson(writer, value._links) }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(KomootTour)"
}
