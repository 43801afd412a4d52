/*
 * Reads and writes KomootDirection JSON with Moshi. fromJson walks the object once, matches each
 * key against a fixed options table and stores the parsed value in a nullable local, then builds
 * the data class after the loop, so keys may arrive in any order. Three primitive adapters are
 * shared among fields of the same type, and a separate nullable adapter handles roundabout. toJson
 * emits the keys in the same order as the options table.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootDirectionJsonAdapter(moshi: Moshi) : JsonAdapter<KomootDirection>() {

    /**
     * Positions in this list are the case numbers in the when of fromJson, so inserting or
     * reordering a name shifts every branch after it; for example "distance" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "index", "cardinal_direction", "change_way", "complex", "distance",
        "last_similar", "street_name", "type", "way_type", "roundabout"
    )

    /**
     * Shared by index, distance and last_similar, even though it is looked up under the name
     * index.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.java, emptySet(), "index")

    /**
     * Shared by all four String fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "cardinal_direction")

    /**
     * Shared by change_way and complex.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "change_way")

    /**
     * Typed as nullable so both fromJson and toJson can pass null for roundabout.
     */
    private val nullableKomootRoundAboutAdapter: JsonAdapter<KomootRoundAbout?> =
        moshi.adapter<KomootRoundAbout?>(KomootRoundAbout::class.java, emptySet(), "roundabout")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(KomootDirection)")
    }

    /**
     * Each local starts as null to mean the key has not been seen yet; the checks after the loop
     * turn that into a missing-property error.
     */
    override fun fromJson(reader: JsonReader): KomootDirection {
        var index: Int? = null
        var cardinalDirection: String? = null
        var changeWay: Boolean? = null
        var complex: Boolean? = null
        var distance: Int? = null
        var lastSimilar: Int? = null
        var streetName: String? = null
        var type: String? = null
        var wayType: String? = null
        var roundabout: KomootRoundAbout? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For a required field an explicit JSON null throws here, while an absent key is
            // caught only after the loop; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> index = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("index", "index", reader)
                1 -> cardinalDirection = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cardinal_direction", "cardinal_direction", reader)
                2 -> changeWay = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("change_way", "change_way", reader)
                3 -> complex = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("complex", "complex", reader)
                4 -> distance = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("distance", "distance", reader)
                5 -> lastSimilar = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("last_similar", "last_similar", reader)
                6 -> streetName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("street_name", "street_name", reader)
                7 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                8 -> wayType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("way_type", "way_type", reader)
                // No null check here: a JSON null and a missing key both leave roundabout null.
                9 -> roundabout = nullableKomootRoundAboutAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments follow constructor order, so if both index and distance are missing the error
        // names index, because it is checked first.
        return KomootDirection(
            index ?: throw Util.missingProperty("index", "index", reader),
            cardinalDirection ?: throw Util.missingProperty("cardinal_direction", "cardinal_direction", reader),
            changeWay ?: throw Util.missingProperty("change_way", "change_way", reader),
            complex ?: throw Util.missingProperty("complex", "complex", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            lastSimilar ?: throw Util.missingProperty("last_similar", "last_similar", reader),
            streetName ?: throw Util.missingProperty("street_name", "street_name", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            wayType ?: throw Util.missingProperty("way_type", "way_type", reader),
            roundabout
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; writing null needs the nullSafe()
     * wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value: KomootDirection?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.name("cardinal_direction")
        stringAdapter.toJson(writer, value.cardinal_direction)
        writer.name("change_way")
        booleanAdapter.toJson(writer, value.change_way)
        writer.name("complex")
        booleanAdapter.toJson(writer, value.complex)
        writer.name("distance")
        intAdapter.toJson(writer, value.distance)
        writer.name("last_similar")
        intAdapter.toJson(writer, value.last_similar)
        writer.name("street_name")
        stringAdapter.toJson(writer, value.street_name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("way_type")
        stringAdapter.toJson(writer, value.way_type)
        writer.name("roundabout")
        // Whether a null roundabout is written as null or dropped with its name depends on the
        // serializeNulls setting of the writer.
        nullableKomootRoundAboutAdapter.toJson(writer, value.roundabout)
        writer.endObject()
    }
}
