/*
 * Converts a StravaAthlete to and from a JSON object with keys id, username and summit. Values are
 * read into nullable locals while the object's keys are scanned, and the athlete is built only
 * after endObject. id and summit are required and must not be null. username is the one field that
 * may be null or absent, and both cases leave it null.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [StravaAthlete], in the form of a generated adapter.
 */
class StravaAthleteJsonAdapter(moshi: Moshi) : JsonAdapter<StravaAthlete>() {

    /**
     * The position in this list is what selectName returns: id 0, username 1, summit 2. Unknown
     * keys yield -1.
     */
    private val options = JsonReader.Options.of("id", "username", "summit")
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Nullable, so an explicit JSON null for username passes through as null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "username")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "summit")

    override fun toString(): String = "GeneratedJsonAdapter(StravaAthlete)"

    override fun fromJson(reader: JsonReader): StravaAthlete {
        var id: Long? = null
        var username: String? = null
        var summit: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null id throws here, while a missing id is caught only when the
                // object is built below.
                0 -> id = longAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "id", "id", reader)
                // No null check: {"id":7,"summit":false} and
                // {"id":7,"username":null,"summit":false} both give username null.
                1 -> username = nullableStringAdapter.fromJson(reader)
                2 -> summit = booleanAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "summit", "summit", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return StravaAthlete(
            id = id
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "id", "id", reader),
            username = username,
            summit = summit
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "summit", "summit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StravaAthlete?) {
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("username")
        // A null username is handed to the writer like any other value rather than being skipped
        // here.
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("summit")
        booleanAdapter.toJson(writer, value.summit)
        writer.endObject()
    }
}
