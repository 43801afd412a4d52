package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [FirmwareUpdateResponse].
 *
 * @property options JsonReader.Options set containing string constants representing names of values.
 * @property booleanAdapter [JsonAdapter] for boolean values.
 * @property nullableListOfFirmwareUpdateDeviceResponseAdapter [JsonAdapter] for lists of [FirmwareUpdateDeviceResponse] object or null value
 * @property stringAdapter [JsonAdapter] for string values.
 */
class FirmwareUpdateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FirmwareUpdateResponse>() {
    /**
     * The indexes must match the fromJson branches: 0 is updateAvailable, 1 is deviceList, 2 is
     * key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "updateAvailable",
            "deviceList",
            "key",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "updateAvailable",
        )

    private val nullableListOfFirmwareUpdateDeviceResponseAdapter: JsonAdapter<List<FirmwareUpdateDeviceResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FirmwareUpdateDeviceResponse::class.java),
            emptySet(),
            "deviceList",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "key",
        )

    /**
     * Converts JSON data to a [FirmwareUpdateResponse] object.
     *
     * @param reader [JsonReader] used to parse JSON data.
     * @return [FirmwareUpdateResponse] containing the parsed data.
     * @throws [JsonDataException] if a required property is missing or null from the JSON object.
     */
    override fun fromJson(reader: JsonReader): FirmwareUpdateResponse {
        // The Boolean is boxed so that null can mark "not seen", which is distinct from false.
        var updateAvailable: Boolean? = null
        var deviceList: List<FirmwareUpdateDeviceResponse>? = null
        var key: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    updateAvailable = booleanAdapter.fromJson(reader)
                    // An explicit null is rejected here; an absent name is rejected after
                    // endObject.
                    updateAvailable ?: throw Util.unexpectedNull(
                        "updateAvailable",
                        "updateAvailable",
                        reader,
                    )
                }

                // There is no null check, so a JSON null and an absent deviceList both leave it
                // null.
                1 -> deviceList = nullableListOfFirmwareUpdateDeviceResponseAdapter.fromJson(reader)

                2 -> {
                    key = stringAdapter.fromJson(reader)
                    key ?: throw Util.unexpectedNull("key", "key", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unknown name unconsumed, so the name is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // deviceList needs no fallback; updateAvailable and key throw if they were never seen.
        return FirmwareUpdateResponse(
            updateAvailable =
                updateAvailable
                    ?: throw Util.missingProperty(
                        "updateAvailable",
                        "updateAvailable",
                        reader,
                    ),
            deviceList = deviceList,
            key = key ?: throw Util.missingProperty("key", "key", reader),
        )
    }

    /**
     * Converts values from a [FirmwareUpdateResponse] object to JSON writes them to the [JsonWriter].
     *
     * @param writer [JsonWriter] used to write JSON data.
     * @param value [FirmwareUpdateResponse] to be converted to JSON.
     */
    override fun toJson(
        writer: JsonWriter,
        value: FirmwareUpdateResponse?,
    ) {
        // Null needs a nullSafe() wrapper; this adapter only writes objects.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("updateAvailable")
        booleanAdapter.toJson(writer, value.updateAvailable)

        // deviceList may be null here. It still goes through the nullable adapter rather than
        // being left out.
        writer.name("deviceList")
        nullableListOfFirmwareUpdateDeviceResponseAdapter.toJson(writer, value.deviceList)

        writer.name("key")
        stringAdapter.toJson(writer, value.key)

        writer.endObject()
    }

    /**
     * Returns string representation of the [FirmwareUpdateResponseJsonAdapter].
     *
     * @return string representation of this.
     */
    override fun toString(): String = buildString(capacity = 44) { append("GeneratedJsonAdapter(").append("FirmwareUpdateResponse").append(')') }
}
