/*
 * Converts a StravaLiveSegment to and from a JSON object with keys segmentId, efforts and points.
 * Nested values go to adapters that Moshi supplies for a list of StravaSegmentEffort and for
 * StravaSegmentPoints. These are looked up once when this adapter is built, so their JSON shape is
 * decided there. fromJson accepts the keys in any order and skips unknown ones. It fails on a null
 * or missing value for any of the three fields, and toJson writes them in a fixed order.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [StravaLiveSegment], in the form of a generated adapter.
 */
class StravaLiveSegmentJsonAdapter(moshi: Moshi) : JsonAdapter<StravaLiveSegment>() {

    /**
     * The position in this list is the value selectName returns for a key, and it must match the
     * when branches below.
     */
    private val options = JsonReader.Options.of("segmentId", "efforts", "points")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "segmentId")
    /**
     * Built from a parameterized List<StravaSegmentEffort> type, so that Moshi supplies a list
     * adapter whose elements are decoded by the effort adapter.
     */
    private val listOfStravaSegmentEffortAdapter: JsonAdapter<List<StravaSegmentEffort>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            StravaSegmentEffort::class.java), emptySet(), "efforts")
    private val stravaSegmentPointsAdapter: JsonAdapter<StravaSegmentPoints> =
        moshi.adapter(StravaSegmentPoints::class.java, emptySet(), "points")

    override fun toString(): String = "GeneratedJsonAdapter(StravaLiveSegment)"

    override fun fromJson(reader: JsonReader): StravaLiveSegment {
        var segmentId: Long? = null
        var efforts: List<StravaSegmentEffort>? = null
        var points: StravaSegmentPoints? = null
        reader.beginObject()
        // Reading stops at the object's closing brace, and a key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> segmentId = longAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "segmentId", "segmentId", reader)
                // An empty array is accepted and yields an empty list; only a JSON null for
                // efforts throws.
                1 -> efforts = listOfStravaSegmentEffortAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "efforts", "efforts", reader)
                2 -> points = stravaSegmentPointsAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "points", "points", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Construction happens after endObject, so missing fields are checked in the order
        // segmentId, efforts, points. An object lacking both efforts and points fails on efforts.
        return StravaLiveSegment(
            segmentId = segmentId
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "segmentId", "segmentId", reader),
            efforts = efforts
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "efforts", "efforts", reader),
            points = points
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "points", "points", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StravaLiveSegment?) {
        // A null segment is refused; wrap this adapter with nullSafe() to allow writing null.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("segmentId")
        longAdapter.toJson(writer, value.segmentId)
        writer.name("efforts")
        listOfStravaSegmentEffortAdapter.toJson(writer, value.efforts)
        writer.name("points")
        stravaSegmentPointsAdapter.toJson(writer, value.points)
        writer.endObject()
    }
}
