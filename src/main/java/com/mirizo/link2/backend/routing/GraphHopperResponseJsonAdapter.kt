/*
 * Reads and writes GraphHopperResponse as a JSON object whose one known key, paths, holds a list
 * parsed by the GraphHopperPath adapter obtained from Moshi. Any other keys in a response are
 * skipped, so only paths needs to be present.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GraphHopperResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GraphHopperResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paths")

  private val listOfGraphHopperPathAdapter: JsonAdapter<List<GraphHopperPath>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GraphHopperPath::class.java), emptySet(), "paths")

  override fun toString(): String = "GeneratedJsonAdapter(GraphHopperResponse)"

  override fun fromJson(reader: JsonReader): GraphHopperResponse {
    var paths: List<GraphHopperPath>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for paths fails here, while an empty array is accepted and gives an
        // empty list.
        0 -> paths = listOfGraphHopperPathAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "paths", "paths", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body without a paths key fails here, after the whole object has been consumed.
    return GraphHopperResponse(
        paths = paths ?: throw Util.missingProperty("paths", "paths", reader)
    )
  }

  /**
   * Writes only paths; a null response is rejected unless the adapter is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: GraphHopperResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paths")
    listOfGraphHopperPathAdapter.toJson(writer, value_.paths)
    writer.endObject()
  }
}
