/*
 * Converts KomootDirections to and from JSON with Moshi; the items array goes to a list adapter
 * from the same Moshi instance, which parses or writes each element as a KomootDirection.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootDirectionsJsonAdapter(moshi: Moshi) : JsonAdapter<KomootDirections>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val listOfKomootDirectionAdapter: JsonAdapter<List<KomootDirection>> =
        moshi.adapter<List<KomootDirection>>(
            Types.newParameterizedType(List::class.java, KomootDirection::class.java),
            emptySet(),
            "items"
        )

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(KomootDirections)")
    }

    override fun fromJson(reader: JsonReader): KomootDirections {
        var items: List<KomootDirection>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for items throws here; an empty array is accepted and yields an
                // empty list.
                0 -> items = listOfKomootDirectionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Reached only after endObject; an object without items throws a missing-property error,
        // and a repeated items key keeps the last list read.
        return KomootDirections(
            items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    /**
     * Only the wrapper must be non-null here; the delegate adapter writes the list element by
     * element.
     */
    override fun toJson(writer: JsonWriter, value: KomootDirections?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfKomootDirectionAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
