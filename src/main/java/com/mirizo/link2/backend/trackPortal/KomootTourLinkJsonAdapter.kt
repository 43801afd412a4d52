/*
 * Maps a KomootTourLink to and from a JSON object holding one string, "href". fromJson matches
 * each name against the precomputed options and skips any other member along with its whole value,
 * while toJson writes only "href". Reading fails if "href" is absent or null, so every decoded
 * link has one.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootTourLinkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KomootTourLink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "href")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KomootTourLink").append(')')
    }

  override fun fromJson(reader: JsonReader): KomootTourLink {
    var href: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "href" overwrites the earlier value. An explicit null fails here, while an
        // absent "href" is caught after the loop.
        0 -> href = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("href", "href",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KomootTourLink(
        href = href ?: throw Util.missingProperty("href", "href", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootTourLink?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value.href)
    writer.endObject()
  }
}
