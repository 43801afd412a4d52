/*
 * Converts accessory records to and from an XML document holding a single Accessory element.
 * fromXML accepts only documents with exactly one Accessory element and all seven required tags.
 * It parses the optional tags into nullable fields or defaults and returns null when a check fails
 * or parsing throws. generateXML writes the same tags plus appVersion, platform and a file date,
 * leaving out optional tags whose values are null, so its output always has every tag fromXML
 * requires. Both methods report failures to Crashlytics and return null instead of throwing.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.utils.file.XMLUtil
import org.xmlpull.v1.XmlSerializer
import java.io.StringWriter

object AccessoryMapper {

    const val TAG = "AccessoryMapper"

    /**
     * Returns the parsed Accessory, or null on a wrong element count, a missing required tag, or
     * any Exception or Error thrown while reading.
     */
    fun fromXML(xmlString: String): Accessory? {
        var accessory: Accessory? = null
        try {
            val document = XMLUtil.getDocument(xmlString)

            val numAccessories = document.getElementsByTagName("Accessory").length

            // Zero Accessory elements and several Accessory elements are both rejected.
            if (numAccessories != 1) {
                Log.d(TAG, "XML ist kein Accessory")
                return null
            }

            // Checks presence only, since getOptValue returns null for an absent tag; the values
            // are parsed further down.
            if (XMLUtil.getOptValue(document, "type") == null ||
                XMLUtil.getOptValue(document, "GUID") == null ||
                XMLUtil.getOptValue(document, "advertisedName") == null ||
                XMLUtil.getOptValue(document, "modificationDate") == null ||
                XMLUtil.getOptValue(document, "manufacturer") == null ||
                XMLUtil.getOptValue(document, "modelNumber") == null ||
                XMLUtil.getOptValue(document, "firmwareRevision") == null
            ) {
                return null
            }

            val capableOfUpdate: SigmaDeviceInformationProfile.FirmwareUpdateCapability? =
                XMLUtil.getOptValue(document, "firmwareUpdateCapability")?.toByte()?.let {
                    SigmaDeviceInformationProfile.FirmwareUpdateCapability.fromValue(it)
                }

            // An unknown unit type makes type null, which also makes fitProductId null.
            val type = SigmaAccessoryType.fromUnitType(XMLUtil.getValue(document, "type", ""))
            // Cannot be null here, because the presence check above returns early when this tag is
            // missing.
            val advertisedName = XMLUtil.getOptValue(document, "advertisedName")!!
            val fitProductId = type?.fitProductId
            val modificationDate = XMLUtil.getValue(document, "modificationDate", 0).toLong()
            val manufacturerName = XMLUtil.getValue(document, "manufacturer", "")
            val modelNumber = XMLUtil.getValue(document, "modelNumber", "")
            val firmwareRevision = XMLUtil.getValue(document, "firmwareRevision", "")
            val serialNumber = XMLUtil.getValue(document, "GUID", "")
            val chunkSize = XMLUtil.getOptValue(document, "chunkSize")?.toInt()
            val lightprofilesAvailable = XMLUtil.getValue(document, "lightprofilesAvailable", 1).toBoolean()
            val maxNumberOfLightprofiles = XMLUtil.getOptValue(document, "maxNumberOfLightprofiles")?.toInt()
            val minNumberOfLightprofiles = XMLUtil.getOptValue(document, "minNumberOfLightprofiles")?.toInt()
            val secondaryFirmwareRevision = XMLUtil.getOptValue(document, "secondaryFirmwareRevision")
            val secondaryModelNumber = XMLUtil.getOptValue(document, "secondaryModelNumber")
            // String.toBoolean is true only for "true" in any letter case, so any other text gives
            // false. Only a missing tag defaults to true.
            val autoReconnect = XMLUtil.getOptValue(document, "autoReconnect")?.toBoolean() ?: true

            accessory = Accessory(
                serialNumber,
                fitProductId,
                modificationDate,
                advertisedName = advertisedName,
                manufacturerName = manufacturerName,
                modelNumber = modelNumber,
                firmwareRevision = firmwareRevision,
                chunkSize = chunkSize,
                capableOfUpdate = capableOfUpdate,
                secondaryModelNumber = secondaryModelNumber,
                secondaryFirmwareRevision = secondaryFirmwareRevision,
                lightprofilesAvailable = lightprofilesAvailable,
                maxNumberOfLightprofiles = maxNumberOfLightprofiles,
                minNumberOfLightprofiles = minNumberOfLightprofiles,
                autoReconnect = autoReconnect
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("RouteMapper", "fromXML Exception: ${e.message}, xml: $xmlString")
        } catch (e: Error) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("RouteMapper", "fromXML Error: ${e.message}, xmlString.length: ${xmlString.length}")
        }
        return accessory
    }

    /**
     * Returns the XML text, or null if the serializer throws. fileDate uses the time of this call,
     * not modificationDate.
     */
    fun generateXML(accessory: Accessory): String? {
        val fileDate = System.currentTimeMillis()
        val writer = StringWriter()
        val serializer: XmlSerializer
        try {
            serializer = Xml.newSerializer()
            serializer.setOutput(writer)
            serializer.startDocument("UTF-8", true)
            serializer.startTag(null, "Accessory")

            // run with XMLUtil as receiver makes its member extensions, such as addTag and
            // convertDateToString, callable on serializer and fileDate here.
            XMLUtil.run {
                serializer.addTag("appVersion", APP_VERSION)
                serializer.addTag("platform", "android")
                serializer.addTag("fileDate", fileDate.convertDateToString())

                serializer.addTag("type", accessory.sigmaAccessoryType.unitType)
                serializer.addTag("GUID", accessory.serialNumber)
                // Written as CDATA, so characters in the name are not treated as markup.
                serializer.addCData("advertisedName", accessory.advertisedName)
                serializer.addTag("autoReconnect", accessory.autoReconnect.toString())
                serializer.addTag(
                    "modificationDate",
                    accessory.modificationDate.toString()
                )
                serializer.addTag("manufacturer", accessory.manufacturerName)
                serializer.addTag("modelNumber", accessory.modelNumber)
                serializer.addTag("firmwareRevision", accessory.firmwareRevision)
                // Optional values are written only when non-null, and fromXML reads a missing tag
                // back as null.
                accessory.chunkSize?.let { serializer.addTag("chunkSize", it.toString()) }
                accessory.capableOfUpdate?.let {
                    // Written as the numeric value, which fromXML parses back with toByte.
                    serializer.addTag(
                        "firmwareUpdateCapability",
                        it.value.toString()
                    )
                }
                accessory.secondaryModelNumber?.let {
                    serializer.addTag("secondaryModelNumber", it)
                }
                accessory.secondaryFirmwareRevision?.let {
                    serializer.addTag("secondaryFirmwareRevision", it)
                }

                serializer.addTag(
                    "lightprofilesAvailable",
                    accessory.lightprofilesAvailable.toString()
                )
                // The limits are written only when light profiles are available; otherwise they
                // are dropped and read back as null.
                if (accessory.lightprofilesAvailable) {
                    accessory.maxNumberOfLightprofiles?.let {
                        serializer.addTag(
                            "maxNumberOfLightprofiles",
                            it.toString()
                        )
                    }
                    accessory.minNumberOfLightprofiles?.let {
                        serializer.addTag(
                            "minNumberOfLightprofiles",
                            it.toString()
                        )
                    }
                }
                // Closing the element, ending the document and flushing all happen before
                // writer.toString below, so the returned text is complete.
                serializer.endTag(null, "Accessory")
                serializer.endDocument()
                serializer.flush()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        return writer.toString()
    }

}
