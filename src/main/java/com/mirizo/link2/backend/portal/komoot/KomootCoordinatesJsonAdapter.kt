/*
 * Converts KomootCoordinates to and from JSON with Moshi, reading an object whose only recognised
 * key is items and handing the array to a KomootPoint list adapter obtained from the Moshi
 * instance.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootCoordinatesJsonAdapter(moshi: Moshi) : JsonAdapter<KomootCoordinates>() {

    /**
     * A key that matches "items" gives index 0 from selectName, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items")

    private val listOfKomootPointAdapter: JsonAdapter<List<KomootPoint>> =
        moshi.adapter<List<KomootPoint>>(
            Types.newParameterizedType(List::class.java, KomootPoint::class.java),
            emptySet(),
            "items"
        )

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(KomootCoordinates)")
    }

    override fun fromJson(reader: JsonReader): KomootCoordinates {
        var items: List<KomootPoint>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for items fails here at once instead of leaving the
                // variable unset.
                0 -> items = listOfKomootPointAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If the key never appeared, items is still null and construction fails with a
        // missing-property error; a repeated key keeps the last value read.
        return KomootCoordinates(
            items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KomootCoordinates?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfKomootPointAdapter.toJson(writer, value.items)
        writer.endObject()
    }
}
