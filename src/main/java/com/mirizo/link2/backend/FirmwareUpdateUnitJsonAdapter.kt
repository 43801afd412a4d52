/*
 * Converts FirmwareUpdateUnit values to and from JSON objects with six string fields, using one
 * shared String adapter for every field. fromJson stores each known key in a nullable local, skips
 * unknown keys, and builds the object only after the closing brace, so all six fields must be
 * present and non-null. toJson writes the six fields in a fixed order and rejects a null value.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirmwareUpdateUnitJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirmwareUpdateUnit>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for dcID up to
   * 5 for name, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dcID", "unitType", "GUID",
      "externalName", "firmware", "name")

  /**
   * One String adapter serves all six fields; it yields null for a JSON null, which fromJson turns
   * into an error at the offending key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dcID")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FirmwareUpdateUnit").append(')')
    }

  override fun fromJson(reader: JsonReader): FirmwareUpdateUnit {
    // Locals stay null until their key is read; a key repeated in the input overwrites the earlier
    // value.
    var dcID: String? = null
    var unitType: String? = null
    var guid: String? = null
    var externalName: String? = null
    var firmware: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dcID = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dcID", "dcID", reader)

        1 -> unitType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("unitType", "unitType", reader)

        2 -> guid = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("GUID", "GUID", reader)

        3 -> externalName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("externalName", "externalName", reader)

        4 -> firmware = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firmware", "firmware", reader)

        5 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so for an empty object {} the error names dcID even though all
    // six are missing.
    return FirmwareUpdateUnit(
        dcID = dcID ?: throw Util.missingProperty("dcID", "dcID", reader),
        unitType = unitType ?: throw Util.missingProperty("unitType", "unitType", reader),
        GUID = guid ?: throw Util.missingProperty("GUID", "GUID", reader),
        externalName = externalName ?: throw Util.missingProperty("externalName", "externalName", reader),
        firmware = firmware ?: throw Util.missingProperty("firmware", "firmware", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * Output key order is fixed as below, whatever order fromJson read the keys in; a null value
   * throws before anything is written.
   */
  override fun toJson(writer: JsonWriter, value_: FirmwareUpdateUnit?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dcID")
    stringAdapter.toJson(writer, value_.dcID)
    writer.name("unitType")
    stringAdapter.toJson(writer, value_.unitType)
    writer.name("GUID")
    stringAdapter.toJson(writer, value_.GUID)
    writer.name("externalName")
    stringAdapter.toJson(writer, value_.externalName)
    writer.name("firmware")
    stringAdapter.toJson(writer, value_.firmware)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
