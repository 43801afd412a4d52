/*
 * Converts FirmwareUpdateDevice to and from a JSON object with a single "device" field. The nested
 * value is handed to the FirmwareUpdateUnit adapter obtained from the Moshi instance passed in.
 * Unknown keys are skipped when reading, and reading and writing both refuse a null device.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirmwareUpdateDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirmwareUpdateDevice>() {
  /**
   * selectName returns 0 for "device" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device")

  private val firmwareUpdateUnitAdapter: JsonAdapter<FirmwareUpdateUnit> =
      moshi.adapter(FirmwareUpdateUnit::class.java, emptySet(), "device")

  /**
   * A capacity of 42 fits the result exactly: a 21-character prefix, the 20-character class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FirmwareUpdateDevice").append(')')
  }

  override fun fromJson(reader: JsonReader): FirmwareUpdateDevice {
    var device: FirmwareUpdateUnit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated "device" key overwrites the earlier value, and an explicit JSON null throws
        // instead of being stored.
        0 -> device = firmwareUpdateUnitAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("device", "device", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object that has no "device" key at all throws here, naming the property and the reader's
    // path.
    return FirmwareUpdateDevice(
        device = device ?: throw Util.missingProperty("device", "device", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FirmwareUpdateDevice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device")
    firmwareUpdateUnitAdapter.toJson(writer, value_.device)
    writer.endObject()
  }
}
