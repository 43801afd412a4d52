/*
 * Converts KomootRoundAbout objects to and from a JSON object with the keys total_exits, exits and
 * orientation, using Moshi. The constructor fetches three delegate adapters from the Moshi
 * instance once, and both directions reuse them. fromJson reads keys in any order into nullable
 * locals and builds the object only after the whole JSON object is consumed. toJson writes the
 * three keys in a fixed order.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootRoundAboutJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootRoundAbout>() {
    /**
     * Option indexes must match the when branches in fromJson: 0 is total_exits, 1 is exits and 2
     * is orientation. selectName returns -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_exits", "exits", "orientation")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total_exits")

    /**
     * The element type is the boxed Integer class, which matches Kotlin's Array<Int> rather than a
     * primitive int array.
     */
    private val arrayOfIntAdapter: JsonAdapter<Array<Int>> = moshi.adapter(Types.arrayOf(Int::class.javaObjectType),
        emptySet(), "exits")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orientation")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("KomootRoundAbout").append(')') }

    /**
     * Each of the three keys must be present with a non-null value. A JSON null throws at once
     * through unexpectedNull, while an absent key throws through missingProperty after the object
     * ends. A repeated key overwrites the earlier value, so the last one wins.
     */
    override fun fromJson(reader: JsonReader): KomootRoundAbout {
        var total_exits: Int? = null
        var exits: Array<Int>? = null
        var orientation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> total_exits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total_exits", "total_exits", reader)
                1 -> exits = arrayOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exits", "exits", reader)
                2 -> orientation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation", "orientation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well as the name so the reader stays positioned at
                    // the next key, and unknown keys never break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field checks run only after endObject, so a key can arrive anywhere in the
        // object and still count.
        return KomootRoundAbout(
            total_exits = total_exits ?: throw Util.missingProperty("total_exits", "total_exits", reader),
            exits = exits ?: throw Util.missingProperty("exits", "exits", reader),
            orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader)
        )
    }

    /**
     * Null is rejected here, so writing a nullable value needs a nullSafe() wrapper; otherwise all
     * three keys are always written.
     */
    override fun toJson(writer: JsonWriter, value_: KomootRoundAbout?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_exits")
        intAdapter.toJson(writer, value_.total_exits)
        writer.name("exits")
        arrayOfIntAdapter.toJson(writer, value_.exits)
        writer.name("orientation")
        stringAdapter.toJson(writer, value_.orientation)
        writer.endObject()
    }
}
