/*
 * Converts between JSON objects and StravaSummarySegment values using Moshi's streaming reader and
 * writer. The constructor fetches one delegate adapter per property type from the given Moshi
 * instance, and both directions route every field through those delegates. Reading matches each
 * key against a precomputed Options table and stores its value in a local nullable variable. Once
 * the object ends, it builds the data class and throws if a required key was absent or explicitly
 * null. Writing emits the properties in the same fixed order as the Options table.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StravaSummarySegmentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StravaSummarySegment>() {
    /**
     * selectName returns a name's index in this list, so the numbered branches in fromJson depend
     * on this order. For example, "distance" is 3, and reordering the list would route values to
     * the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "activity_type",
            "distance", "average_grade", "maximum_grade", "elevation_high", "elevation_low",
            "start_latlng", "end_latlng", "climb_category", "city", "state", "country", "private")

    /**
     * Each delegate is resolved once, at construction. The trailing string names a property that
     * uses it, which Moshi uses when reporting a failed lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Float::class.java is the primitive float type, whose built-in Moshi adapter rejects a JSON
     * null, so distance can never be read as null.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
            emptySet(), "distance")

    /**
     * javaObjectType requests the boxed Float adapter, which is null-safe, so a JSON null reads as
     * null instead of failing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "average_grade")

    /**
     * List elements must be the boxed Float type because generic type arguments cannot be
     * primitive.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
            emptySet(), "start_latlng")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "climb_category")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "city")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "private")

    override fun toString(): String = "GeneratedJsonAdapter(StravaSummarySegment)"

    /**
     * Every local starts as null, so after the loop a null required value means its key never
     * appeared. A repeated key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): StravaSummarySegment {
        var id: Long? = null
        var name: String? = null
        var activityType: String? = null
        var distance: Float? = null
        var averageGrade: Float? = null
        var maximumGrade: Float? = null
        var elevationHigh: Float? = null
        var elevationLow: Float? = null
        var startLatlng: List<Float>? = null
        var endLatlng: List<Float>? = null
        var climbCategory: Int? = null
        var city: String? = null
        var state: String? = null
        var country: String? = null
        var private: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the Options index for a known key, or -1 for any other key.
            when (reader.selectName(options)) {
                // Required fields reject an explicit JSON null here via unexpectedNull. Keys that
                // never appear are caught after the loop by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> activityType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activity_type", "activity_type", reader)
                3 -> distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                // Optional fields accept null, and a later null for the same key replaces an
                // earlier value.
                4 -> averageGrade = nullableFloatAdapter.fromJson(reader)
                5 -> maximumGrade = nullableFloatAdapter.fromJson(reader)
                6 -> elevationHigh = nullableFloatAdapter.fromJson(reader)
                7 -> elevationLow = nullableFloatAdapter.fromJson(reader)
                8 -> startLatlng = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "start_latlng", "start_latlng", reader)
                9 -> endLatlng = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "end_latlng", "end_latlng", reader)
                10 -> climbCategory = nullableIntAdapter.fromJson(reader)
                11 -> city = nullableStringAdapter.fromJson(reader)
                12 -> state = nullableStringAdapter.fromJson(reader)
                13 -> country = nullableStringAdapter.fromJson(reader)
                14 -> private = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "private_", "private", reader)
                -1 -> {
                    // Both the name and the value of an unrecognised key are skipped, so extra
                    // keys do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only at this point. For example, a payload without
        // end_latlng is read to its closing brace and then throws missingProperty.
        return StravaSummarySegment(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                activity_type = activityType ?: throw Util.missingProperty("activity_type",
                        "activity_type", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                average_grade = averageGrade,
                maximum_grade = maximumGrade,
                elevation_high = elevationHigh,
                elevation_low = elevationLow,
                start_latlng = startLatlng ?: throw Util.missingProperty("start_latlng",
                        "start_latlng", reader),
                end_latlng = endLatlng ?: throw Util.missingProperty("end_latlng", "end_latlng",
                        reader),
                climb_category = climbCategory,
                city = city,
                state = state,
                country = country,
                private = private ?: throw Util.missingProperty("private_", "private", reader)
        )
    }

    /**
     * A null segment is refused because this adapter always writes an object; nullSafe() wraps it
     * for nullable use.
     */
    override fun toJson(writer: JsonWriter, value: StravaSummarySegment?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes names in the Options order. For nullable fields, whether a null value is actually
        // emitted depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("activity_type")
        stringAdapter.toJson(writer, value.activity_type)
        writer.name("distance")
        floatAdapter.toJson(writer, value.distance)
        writer.name("average_grade")
        nullableFloatAdapter.toJson(writer, value.average_grade)
        writer.name("maximum_grade")
        nullableFloatAdapter.toJson(writer, value.maximum_grade)
        writer.name("elevation_high")
        nullableFloatAdapter.toJson(writer, value.elevation_high)
        writer.name("elevation_low")
        nullableFloatAdapter.toJson(writer, value.elevation_low)
        writer.name("start_latlng")
        listOfFloatAdapter.toJson(writer, value.start_latlng)
        writer.name("end_latlng")
        listOfFloatAdapter.toJson(writer, value.end_latlng)
        writer.name("climb_category")
        nullableIntAdapter.toJson(writer, value.climb_category)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("private")
        booleanAdapter.toJson(writer, value.private)
        writer.endObject()
    }
}
