/*
 * Reads and writes GraphHopperPathPoint with Moshi. fromJson collects type and coordinates while
 * walking the object and skips unknown keys. It builds the instance only after endObject,
 * reporting any required field that never appeared. toJson writes both keys in declaration order.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class GraphHopperPathPointJsonAdapter(moshi: Moshi) :
        JsonAdapter<GraphHopperPathPoint>() {

    /**
     * selectName returns 0 for type and 1 for coordinates, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")
    /**
     * Decodes nested arrays such as [[1.0, 2.0], [3.0, 4.0]] into a list of lists of Double.
     */
    private val listOfListOfDoubleAdapter: JsonAdapter<List<List<Double>>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
            "coordinates")

    override fun toString(): String {
        // The capacity 42 equals the length of the returned text.
        return buildString(42) { append("GeneratedJsonAdapter(GraphHopperPathPoint)") }
    }

    override fun fromJson(reader: JsonReader): GraphHopperPathPoint {
        var type: String? = null
        var coordinates: List<List<Double>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null type is rejected at once, while an absent one is reported
                    // only after the loop, through missingProperty.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                1 -> {
                    coordinates = listOfListOfDoubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("coordinates", "coordinates", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither field has a default, so the constructor is called directly with no mask or
        // reflection.
        return GraphHopperPathPoint(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates",
                reader)
        )
    }

    /**
     * Null input throws; callers that may hold null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GraphHopperPathPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("coordinates")
        listOfListOfDoubleAdapter.toJson(writer, value_.coordinates)
        writer.endObject()
    }
}
