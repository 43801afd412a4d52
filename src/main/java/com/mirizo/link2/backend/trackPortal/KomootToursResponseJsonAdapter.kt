/*
 * Maps KomootToursResponse to and from a JSON object whose single required member is "_embedded".
 * The contents of that member are decoded by the KomootEmbeded adapter obtained from Moshi, so
 * this adapter only handles the outer object. It skips any other members and throws when
 * "_embedded" is null or missing.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootToursResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KomootToursResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_embedded")

  private val komootEmbededAdapter: JsonAdapter<KomootEmbeded> =
      moshi.adapter(KomootEmbeded::class.java, emptySet(), "_embedded")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("KomootToursResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): KomootToursResponse {
    var _embedded: KomootEmbeded? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There are two distinct failures. An explicit JSON null throws here and names the member,
        // whereas an object that lacks "_embedded" reaches the missing-property check after
        // endObject.
        0 -> _embedded = komootEmbededAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("_embedded", "_embedded", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KomootToursResponse(
        _embedded = _embedded ?: throw Util.missingProperty("_embedded", "_embedded", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootToursResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_embedded")
    komootEmbededAdapter.toJson(writer, value._embedded)
    writer.endObject()
  }
}
