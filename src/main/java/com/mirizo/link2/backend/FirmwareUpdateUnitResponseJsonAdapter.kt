/*
 * Reads and writes FirmwareUpdateUnitResponse as a JSON object of nine string fields, all through
 * one shared String adapter. fromJson walks the object once, matching each key against a fixed
 * name table, storing values in nullable locals and skipping keys outside the table; only after
 * the closing brace does it demand all nine values and build the response. A JSON null for a known
 * key fails at once while that key is read, whereas an absent key fails later at construction.
 * toJson emits the nine keys in one fixed order regardless of the order they arrived in.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FirmwareUpdateUnitResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FirmwareUpdateUnitResponse>() {
  /**
   * selectName returns the position in this list, so dcID is 0 and updatePriority is 8; inserting
   * a name shifts every later index, and the when branches in fromJson must shift with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dcID", "newFirmware",
      "newFirmwareDate", "changeLogText", "changeLogURL", "changeLogURLText", "fileURL",
      "firmwareType", "updatePriority")

  /**
   * Shared by all nine fields since each is a String; its fromJson returns null for a JSON null
   * token, which the callers below reject.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dcID")

  /**
   * The 48 is only an initial buffer capacity for this label; the builder grows if the text is
   * longer.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("FirmwareUpdateUnitResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): FirmwareUpdateUnitResponse {
    // Each local stays null until its key appears; if a key occurs twice, the later value replaces
    // the earlier one.
    var dcID: String? = null
    var newFirmware: String? = null
    var newFirmwareDate: String? = null
    var changeLogText: String? = null
    var changeLogURL: String? = null
    var changeLogURLText: String? = null
    var fileURL: String? = null
    var firmwareType: String? = null
    var updatePriority: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"fileURL":"x","extra":5} the first key matches index 6 and sets fileURL,
      // while extra gives -1 and both its name and value are skipped.
      when (reader.selectName(options)) {
        0 -> dcID = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("dcID", "dcID", reader)

        1 -> newFirmware = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("newFirmware", "newFirmware", reader)

        2 -> newFirmwareDate = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("newFirmwareDate", "newFirmwareDate", reader)

        3 -> changeLogText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("changeLogText", "changeLogText", reader)

        4 -> changeLogURL = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("changeLogURL", "changeLogURL", reader)

        5 -> changeLogURLText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("changeLogURLText", "changeLogURLText", reader)

        6 -> fileURL = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fileURL", "fileURL", reader)

        7 -> firmwareType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firmwareType", "firmwareType", reader)

        8 -> updatePriority = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("updatePriority", "updatePriority", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The whole object is consumed here before any field is checked, so a missing key is only
    // reported after the reader has passed the closing brace.
    reader.endObject()
    // Arguments are checked top to bottom, so when several keys are absent only the first,
    // starting with dcID, is reported.
    return FirmwareUpdateUnitResponse(
        dcID = dcID ?: throw Util.missingProperty("dcID", "dcID", reader),
        newFirmware = newFirmware ?: throw Util.missingProperty("newFirmware", "newFirmware",
            reader),
        newFirmwareDate = newFirmwareDate ?: throw Util.missingProperty("newFirmwareDate",
            "newFirmwareDate", reader),
        changeLogText = changeLogText ?: throw Util.missingProperty("changeLogText",
            "changeLogText", reader),
        changeLogURL = changeLogURL ?: throw Util.missingProperty("changeLogURL", "changeLogURL",
            reader),
        changeLogURLText = changeLogURLText ?: throw Util.missingProperty("changeLogURLText",
            "changeLogURLText", reader),
        fileURL = fileURL ?: throw Util.missingProperty("fileURL", "fileURL", reader),
        firmwareType = firmwareType ?: throw Util.missingProperty("firmwareType", "firmwareType",
            reader),
        updatePriority = updatePriority ?: throw Util.missingProperty("updatePriority",
            "updatePriority", reader)
    )
  }

  /**
   * Writes keys in the order listed below; a null value throws before the opening brace is
   * written.
   */
  override fun toJson(writer: JsonWriter, value_: FirmwareUpdateUnitResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dcID")
    stringAdapter.toJson(writer, value_.dcID)
    writer.name("newFirmware")
    stringAdapter.toJson(writer, value_.newFirmware)
    writer.name("newFirmwareDate")
    stringAdapter.toJson(writer, value_.newFirmwareDate)
    writer.name("changeLogText")
    stringAdapter.toJson(writer, value_.changeLogText)
    writer.name("changeLogURL")
    stringAdapter.toJson(writer, value_.changeLogURL)
    writer.name("changeLogURLText")
    stringAdapter.toJson(writer, value_.changeLogURLText)
    writer.name("fileURL")
    stringAdapter.toJson(writer, value_.fileURL)
    writer.name("firmwareType")
    stringAdapter.toJson(writer, value_.firmwareType)
    writer.name("updatePriority")
    stringAdapter.toJson(writer, value_.updatePriority)
    writer.endObject()
  }
}
