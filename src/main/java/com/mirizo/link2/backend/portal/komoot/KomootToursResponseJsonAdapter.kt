/*
 * Reads and writes KomootToursResponse as a JSON object whose one required key, _embedded, is
 * passed to the KomootEmbeded adapter Moshi provides. fromJson ignores all other keys and builds
 * the response only after the object is closed. toJson writes just that single key.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootToursResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootToursResponse>() {
    /**
     * Only index 0 is handled, and every other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_embedded")

    private val komootEmbededAdapter: JsonAdapter<KomootEmbeded> = moshi.adapter(KomootEmbeded::class.java,
        emptySet(), "_embedded")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("KomootToursResponse").append(')') }

    /**
     * Throws if _embedded is null in the JSON or missing entirely. If the key appears twice, the
     * last value is kept.
     */
    override fun fromJson(reader: JsonReader): KomootToursResponse {
        var _embedded: KomootEmbeded? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _embedded = komootEmbededAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_embedded",
                    "_embedded", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well as the name, which keeps the reader on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-key check runs after endObject, once every key has been read.
        return KomootToursResponse(
            _embedded = _embedded ?: throw Util.missingProperty("_embedded", "_embedded", reader)
        )
    }

    /**
     * Null input throws instead of producing JSON null, so nullable output needs a nullSafe()
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: KomootToursResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_embedded")
        komootEmbededAdapter.toJson(writer, value_._embedded)
        writer.endObject()
    }
}
