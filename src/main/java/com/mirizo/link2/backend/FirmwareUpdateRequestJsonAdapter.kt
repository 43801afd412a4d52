/*
 * Converts FirmwareUpdateRequest to and from a JSON object, one field at a time. Moshi supplies
 * the nested adapters when the adapter is built: one string adapter shared by the five string
 * fields, and one list adapter for the devices. Reading stores each recognized name in a nullable
 * local and rejects an explicit JSON null right away. It skips unknown names and builds the data
 * class only after the object closes, failing if any field never appeared. Writing emits all six
 * names in a fixed order and refuses a null root value.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [FirmwareUpdateRequest].
 *
 * @property options JsonReader.Options set containing string constants representing names of values.
 * @property stringAdapter [JsonAdapter] for string values.
 * @property listOfFirmwareUpdateDeviceAdapter [JsonAdapter] for lists of [FirmwareUpdateDevice] objects.
 */
class FirmwareUpdateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirmwareUpdateRequest>() {
    /**
     * The order of these names fixes the indices that selectName returns: 0 is key and 5 is
     * deviceList. Reordering this list without also changing the when branches would store values
     * in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "key",
            "dataCenterVersion",
            "beta",
            "developmentMode",
            "language",
            "deviceList",
        )

    /**
     * A single adapter serves key, dataCenterVersion, beta, developmentMode and language, even
     * though it was requested under the name "key".
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "key",
        )

    /**
     * Built from the parameterized type List<FirmwareUpdateDevice>, so Moshi resolves an element
     * adapter for FirmwareUpdateDevice instead of a raw list.
     */
    private val listOfFirmwareUpdateDeviceAdapter: JsonAdapter<List<FirmwareUpdateDevice>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FirmwareUpdateDevice::class.java),
            emptySet(),
            "deviceList",
        )

    /**
     * Converts JSON data to a [FirmwareUpdateRequest] object.
     *
     * @param reader [JsonReader] used to parse JSON data.
     * @return [FirmwareUpdateRequest] containing the parsed data.
     * @throws [JsonDataException] if a required property is missing or null from the JSON object.
     */
    override fun fromJson(reader: JsonReader): FirmwareUpdateRequest {
        // These nullable locals record which fields have been seen; a field absent from the JSON
        // stays null until the checks after the loop.
        var key: String? = null
        var dataCenterVersion: String? = null
        var beta: String? = null
        var developmentMode: String? = null
        var language: String? = null
        var deviceList: List<FirmwareUpdateDevice>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next name against options; if a name appears twice, the later
            // value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader)
                    // An explicit null such as "key": null fails here with unexpectedNull, which
                    // is a different error from the missingProperty raised when the name is
                    // absent.
                    key ?: throw Util.unexpectedNull("key", "key", reader)
                }

                1 -> {
                    dataCenterVersion = stringAdapter.fromJson(reader)
                    dataCenterVersion ?: throw Util.unexpectedNull(
                        "dataCenterVersion",
                        "dataCenterVersion",
                        reader,
                    )
                }

                2 -> {
                    beta = stringAdapter.fromJson(reader)
                    beta ?: throw Util.unexpectedNull("beta", "beta", reader)
                }

                3 -> {
                    developmentMode = stringAdapter.fromJson(reader)
                    developmentMode ?: throw Util.unexpectedNull(
                        "developmentMode",
                        "developmentMode",
                        reader,
                    )
                }

                4 -> {
                    language = stringAdapter.fromJson(reader)
                    language ?: throw Util.unexpectedNull("language", "language", reader)
                }

                5 -> {
                    deviceList = listOfFirmwareUpdateDeviceAdapter.fromJson(reader)
                    deviceList ?: throw Util.unexpectedNull(
                        "deviceList",
                        "deviceList",
                        reader,
                    )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1, selectName has not consumed the name, so both the name and its value
                    // must be skipped to leave the reader on the next entry.
                    reader.skipValue()
                }
            }
        }
        // The object is fully consumed before validation, so a missing field is reported only
        // after the closing brace.
        reader.endObject()

        // Each field that never appeared throws missingProperty here; for example, JSON without
        // "language" passes the loop but fails at this point.
        return FirmwareUpdateRequest(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            dataCenterVersion =
                dataCenterVersion ?: throw Util.missingProperty(
                    "dataCenterVersion",
                    "dataCenterVersion",
                    reader,
                ),
            beta = beta ?: throw Util.missingProperty("beta", "beta", reader),
            developmentMode =
                developmentMode ?: throw Util.missingProperty(
                    "developmentMode",
                    "developmentMode",
                    reader,
                ),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            deviceList =
                deviceList
                    ?: throw Util.missingProperty("deviceList", "deviceList", reader),
        )
    }

    /**
     * Converts values from a [FirmwareUpdateRequest] object to JSON writes them to the [JsonWriter].
     *
     * @param writer [JsonWriter] used to write JSON data.
     * @param value [FirmwareUpdateRequest] to be converted to JSON.
     */
    override fun toJson(
        writer: JsonWriter,
        value: FirmwareUpdateRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is non-null, so all six names are always written, in the same order as
        // options.
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.name("dataCenterVersion")
        stringAdapter.toJson(writer, value.dataCenterVersion)

        writer.name("beta")
        stringAdapter.toJson(writer, value.beta)

        writer.name("developmentMode")
        stringAdapter.toJson(writer, value.developmentMode)

        writer.name("language")
        stringAdapter.toJson(writer, value.language)

        writer.name("deviceList")
        // The list adapter writes a JSON array and uses the FirmwareUpdateDevice adapter for each
        // element.
        listOfFirmwareUpdateDeviceAdapter.toJson(writer, value.deviceList)

        writer.endObject()
    }

    /**
     * Returns string representation of the [FirmwareUpdateRequestJsonAdapter].
     *
     * @return string representation of this.
     */
    override fun toString(): String = buildString(capacity = 43) { append("GeneratedJsonAdapter(").append("FirmwareUpdateRequest").append(')') }
}
