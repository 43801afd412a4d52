/*
 * Reads and writes FirmwareUpdateDeviceResponse as a JSON object with a single "device" field. The
 * nested value is delegated to the FirmwareUpdateUnitResponse adapter from the given Moshi
 * instance. Unknown keys are skipped, so extra fields from the server do not make parsing fail.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirmwareUpdateDeviceResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirmwareUpdateDeviceResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("device")

  private val firmwareUpdateUnitResponseAdapter:
      JsonAdapter<FirmwareUpdateUnitResponse> = moshi.adapter(FirmwareUpdateUnitResponse::class.java,
      emptySet(), "device")

  /**
   * A capacity of 50 is the exact length: a 21-character prefix, the 28-character class name and
   * one parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FirmwareUpdateDeviceResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FirmwareUpdateDeviceResponse {
    var device: FirmwareUpdateUnitResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The last occurrence of a duplicated key wins. A null value throws unexpectedNull, which
        // names both the property and the JSON path.
        0 -> device = firmwareUpdateUnitResponseAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("device", "device", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws missingProperty, so every parsed response holds a unit.
    return FirmwareUpdateDeviceResponse(
        device = device ?: throw Util.missingProperty("device", "device", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FirmwareUpdateDeviceResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes exactly one key, whatever other fields the server may have sent when the value was
    // read.
    writer.beginObject()
    writer.name("device")
    firmwareUpdateUnitResponseAdapter.toJson(writer, value_.device)
    writer.endObject()
  }
}
