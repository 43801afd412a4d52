/*
 * Converts between the Device database entity and an XML document whose root element is Device, in
 * both directions. fromXML parses a string through XMLUtil and checks for exactly one Device
 * element, a Link2-compatible unit type and a fixed set of required tags. It then reads every
 * field, applying fallbacks where a value is missing, and builds the Device. generateXML writes
 * the same tags with an XmlSerializer into a StringWriter, emitting optional limit tags only when
 * their matching availability flag is true. Both methods record exceptions to Crashlytics and
 * return null instead of throwing.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.Chipset
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.FirmwareUpdateCapability
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getCTypeSigmaProductByUnitType
import com.mirizo.link2.backend.devices.isLink2Compatibel
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.utils.file.XMLUtil
import java.io.StringWriter
import org.xmlpull.v1.XmlSerializer

/**
 * Stateless singleton, so both methods can be called from anywhere without setup.
 */
object DeviceMapper {

    const val TAG = "DeviceMapper"

    const val XML_FILE_SUFFIX = ".sdf"
    const val XML_FILE_PREFIX = "device"

    /**
     * Returns null on every rejection, whether from a wrong root, an incompatible type, a missing
     * required tag or a thrown exception, so callers cannot tell the causes apart except through
     * the logs.
     */
    fun fromXML(xmlString: String) : Device? {

        try {
            val document = XMLUtil.getDocument(xmlString)

            val devices = document.getElementsByTagName("Device")
            // Rejects both zero and several Device elements; only a document with exactly one gets
            // past this point.
            if (devices.length != 1) {
                Log.d(TAG, "XML ist kein Device")
                return null
            }

            var deviceName = ""
            var deviceType : SigmaDeviceType? = null
            if (devices.length == 1) {
                // get unittype (Common)
                val unitTypeStr =  XMLUtil.getValue(document, "type", "")

                // Only unit types accepted here continue; the lookup below is forced non-null with
                // !!, so if it still finds no product the NullPointerException lands in the catch
                // and the method returns null.
                val unitTypeBool = isLink2Compatibel(unitTypeStr)
                if (!unitTypeBool) {
                    Log.d(TAG, "unittype ungültig")
                    return null
                }

                // get deviceName (Common)
                val unitTypeValue = getCTypeSigmaProductByUnitType(unitTypeStr)!!
                // deviceType stays null when the product id has no SigmaDeviceType; deviceName
                // then becomes "", and the later deviceType!! turns the whole parse into null.
                deviceType = SigmaDeviceType.fromFitProductId(unitTypeValue.value)
                deviceName = deviceType?.let {
                    it.deviceName
                }?: ""
            }

            // Each of these tags must be present or the parse ends with null, and unlike the
            // checks above nothing is logged; externalName, chipset, segmentsAvailable,
            // appearanceColor and the min/max limits are not required.
            if (null == XMLUtil.getOptValue(document, "type")) {
                return null
            }

            if (null == XMLUtil.getOptValue(document, "serialNumber")) {
                return null
            }

            if (null == XMLUtil.getOptValue(document, "modificationDate")) {
                return null
            }
            if (null == XMLUtil.getOptValue(document, "manufacturer")) {
                return null
            }
            if (null == XMLUtil.getOptValue(document, "modelNumber")) {
                return null
            }
            if (null == XMLUtil.getOptValue(document, "softwareRevision")) {
                return null
            }
            if (null == XMLUtil.getOptValue(document, "chunkSize")) {
                return null
            }


            if (null == XMLUtil.getOptValue(document, "capableOfUpdate")) {
                return null
            }

            if (null == XMLUtil.getOptValue(document, "sportprofilesAvailable")) {
                return null
            }

            if (null == XMLUtil.getOptValue(document, "tracksAvailable")) {
                return null
            }

            if (null == XMLUtil.getOptValue(document, "workoutsAvailable")) {
                return null
            }
            if (null == XMLUtil.getOptValue(document, "gpsAssistanceSpecificationAvailable")) {
                return null
            }

            // nullable optionals

            val firmwareUpdateCapabilityStr =  XMLUtil.getOptValue(document, "firmwareUpdateCapability")
            // Prefers the numeric firmwareUpdateCapability tag; if it is absent, or its byte maps
            // to no enum value, the boolean capableOfUpdate decides: true gives
            // FW_UPDATE_OVER_APP, anything else FW_UPDATE_BY_DEVICE. A value that does not parse
            // as a byte throws, so the parse returns null.
            val firmwareUpdateCapability = if (null != firmwareUpdateCapabilityStr) {
                FirmwareUpdateCapability.fromValue(firmwareUpdateCapabilityStr.toByte())
                    ?: if (XMLUtil.getValue(document, "capableOfUpdate", 0).toBoolean()) FirmwareUpdateCapability.FW_UPDATE_OVER_APP
                else FirmwareUpdateCapability.FW_UPDATE_BY_DEVICE
            } else {
                if (XMLUtil.getValue(document, "capableOfUpdate", 0).toBoolean()) FirmwareUpdateCapability.FW_UPDATE_OVER_APP
                else FirmwareUpdateCapability.FW_UPDATE_BY_DEVICE
            }


            // Throws into the catch when deviceType is null, which makes an unknown product id
            // yield null rather than a Device without an id.
            val deviceId = deviceType!!.fitProductId

            val serialNumber =  XMLUtil.getValue(document, "serialNumber", "0")

            // externalName is optional and falls back to the name of the device type found above,
            // or "" if there was none.
            val externalName =  XMLUtil.getValue(document, "externalName", deviceName )

            // The fallback is the Int 0, widened to Long after reading.
            val modificationDate =  XMLUtil.getValue(document, "modificationDate", 0L.toInt()).toLong()

            val manufacturerName =  XMLUtil.getValue(document, "manufacturer", "")

            val modelNumber =  XMLUtil.getValue(document, "modelNumber", "")

            val firmwareRevision =  XMLUtil.getValue(document, "softwareRevision", "")

            val chunkSize =  XMLUtil.getValue(document, "chunkSize", 0).toInt()

            val sportprofilesAvailable =  XMLUtil.getValue(document, "sportprofilesAvailable", 1).toBoolean()

            // Absent limit tags become null; a present but non-numeric value throws and makes the
            // whole result null.
            val sportprofilesMax =  XMLUtil.getOptValue(document, "maxNumberOfSportprofiles")?.toInt()

            val sportprofilesMin =  XMLUtil.getOptValue(document, "minNumberOfSportprofiles")?.toInt()

            val tracksAvailable =  XMLUtil.getValue(document, "tracksAvailable", 1).toBoolean()

            val tracksMax = XMLUtil.getOptValue(document, "maxNumberOfTracks")?.toInt()

            val tracksMin = XMLUtil.getOptValue(document, "minNumberOfTracks")?.toInt()

            val trackPointsMax  = XMLUtil.getOptValue(document, "maxNumberOfTrackPoints")?.toInt()


            val workoutsAvailable =  XMLUtil.getValue(document, "workoutsAvailable", 1).toBoolean()

            val workoutsMax = XMLUtil.getOptValue(document, "maxNumberOfWorkouts")?.toInt()

            val workoutsMin = XMLUtil.getOptValue(document, "minNumberOfWorkouts")?.toInt()

            val gpsAssistanceSpecificationAvailable =  XMLUtil.getValue(document, "gpsAssistanceSpecificationAvailable", 1).toBoolean()

            // chipset is null whenever the tag is missing.
            val chipsetStr =  XMLUtil.getOptValue(document, "chipset")
            val chipset = if (null != chipsetStr) {
                Chipset.fromValue(chipsetStr.toByte())
            } else null

            // segmentsAvailable is not among the required tags, so older documents without it
            // still parse using the fallback.
            var segmentsAvailable =  XMLUtil.getValue(document, "segmentsAvailable", 1).toBoolean()

            val segmentsMax = XMLUtil.getOptValue(document, "maxNumberOfSegments")?.toInt()

            val segmentPointsMax = XMLUtil.getOptValue(document, "maxNumberOfSegmentPoints")?.toInt()

            // generateXML writes the color's matchCode, which this reads back through
            // DeviceAppearanceColor.fromValue; a missing tag leaves the color null.
            val appearanceColorStr = XMLUtil.getOptValue(document,"appearanceColor")
            val appearanceColor = appearanceColorStr?.let {
                DeviceAppearanceColor.fromValue(it)
            }

            val device = Device(
                serialNumber = serialNumber,
                deviceId = deviceId,
                externalName = externalName,
                modificationDate = modificationDate,
                manufacturerName = manufacturerName,
                modelNumber = modelNumber,
                firmwareRevision = firmwareRevision,
                chunkSize = chunkSize,
                capableOfUpdate = firmwareUpdateCapability,
                sportprofilesAvailable = sportprofilesAvailable,
                maxNumberOfSportprofiles = sportprofilesMax,
                minNumberOfSportprofiles = sportprofilesMin,
                tracksAvailable = tracksAvailable,
                maxNumberOfTracks = tracksMax,
                minNumberOfTracks = tracksMin,
                maxNumberOfTrackPoints = trackPointsMax,
                workoutsAvailable = workoutsAvailable,
                maxNumberOfWorkouts = workoutsMax,
                minNumberOfWorkouts = workoutsMin,
                gpsAssistanceSpecificationAvailable = gpsAssistanceSpecificationAvailable,
                chipset = chipset,
                segmentsAvailable = segmentsAvailable,
                maxNumberOfSegments = segmentsMax,
                maxNumberOfSegmentPoints = segmentPointsMax,
                appearanceColor = appearanceColor
            )
           return device

        } catch (e: Exception) {
            // The log line includes the complete input XML to help diagnose parse failures.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG,"fromXML Exception: " + e.message + ", xml: ${xmlString}" )

            return null
        }
    }


    /**
     * Returns the serialized XML, or null if any serializer call throws.
     */
    fun generateXML(device: Device): String? {
        val writer = StringWriter()
        try {
            val xmlSerializer: XmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(writer)
            // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
            xmlSerializer.startDocument("UTF-8", true)
            xmlSerializer.startTag(null, "Device")

            XMLUtil.addTag(xmlSerializer, "appVersion", XMLUtil.APP_VERSION)
            XMLUtil.addTag(xmlSerializer, "platform", "android")

            // The type tag is written only when deviceId maps to a SigmaDeviceType; output without
            // it would be rejected by fromXML, where type is required.
            val deviceType = SigmaDeviceType.fromFitProductId(device.deviceId)
            deviceType?.let {
                val type = it.unitType()
                XMLUtil.addTag(xmlSerializer, "type",type)
            }

            // GUID repeats the serial number; fromXML never reads it.
            XMLUtil.addTag(xmlSerializer, "GUID", device.serialNumber)

            XMLUtil.addTag(xmlSerializer, "serialNumber", device.serialNumber)

            // externalName goes through addCData instead of addTag, unlike every other field.
            XMLUtil.addCData(xmlSerializer, "externalName", device.externalName)

            XMLUtil.addTag(xmlSerializer, "modificationDate", device.modificationDate.toString())

            XMLUtil.addTag(xmlSerializer, "manufacturer", device.manufacturerName)

            XMLUtil.addTag(xmlSerializer, "modelNumber", device.modelNumber)

            XMLUtil.addTag(xmlSerializer, "softwareRevision", device.firmwareRevision)

            XMLUtil.addTag(xmlSerializer, "chunkSize", device.chunkSize.toString())

            // The capability is written twice, as its byte value and as the boolean
            // capableOfUpdate (true only for FW_UPDATE_OVER_APP), so a reader without the numeric
            // tag can still fall back as fromXML does.
            XMLUtil.addTag(xmlSerializer, "firmwareUpdateCapability", device.capableOfUpdate.value.toString())

            XMLUtil.addTag(xmlSerializer, "capableOfUpdate", (device.capableOfUpdate == FirmwareUpdateCapability.FW_UPDATE_OVER_APP).toString())

            XMLUtil.addTag(xmlSerializer, "sportprofilesAvailable", device.sportprofilesAvailable.toString())
            // Comparing with == true also handles a nullable flag. Limits are written only when
            // the feature is enabled, so after a round trip the limits of a disabled feature come
            // back as null.
            if (device.sportprofilesAvailable == true) {
                device.maxNumberOfSportprofiles?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfSportprofiles", it.toString())
                }
                device.minNumberOfSportprofiles?.let {
                    XMLUtil.addTag(xmlSerializer, "minNumberOfSportprofiles", it.toString())
                }
            }

            XMLUtil.addTag(xmlSerializer, "tracksAvailable", device.tracksAvailable.toString())
            if (device.tracksAvailable == true) {
                device.maxNumberOfTracks?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfTracks", it.toString())
                }
                device.minNumberOfTracks?.let {
                    XMLUtil.addTag(xmlSerializer, "minNumberOfTracks", it.toString())
                }
                device.maxNumberOfTrackPoints?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfTrackPoints", it.toString())
                }
            }

            XMLUtil.addTag(xmlSerializer, "workoutsAvailable", device.workoutsAvailable.toString())
            if (device.workoutsAvailable == true) {
                device.maxNumberOfWorkouts?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfWorkouts", it.toString())
                }
                device.minNumberOfWorkouts?.let {
                    XMLUtil.addTag(xmlSerializer, "minNumberOfWorkouts", it.toString())
                }
            }

            XMLUtil.addTag(xmlSerializer, "gpsAssistanceSpecificationAvailable", device.gpsAssistanceSpecificationAvailable.toString())
            // chipset is tied to the GPS assistance flag: with the flag false, a stored chipset is
            // not written and is read back as null.
            if (device.gpsAssistanceSpecificationAvailable == true) {
                device.chipset?.let {
                    XMLUtil.addTag(xmlSerializer, "chipset", it.value.toString())
                }
            }

            XMLUtil.addTag(xmlSerializer, "segmentsAvailable", device.segmentsAvailable.toString())
            if (device.segmentsAvailable == true) {
                device.maxNumberOfSegments?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfSegments", it.toString())
                }

                device.maxNumberOfSegmentPoints?.let {
                    XMLUtil.addTag(xmlSerializer, "maxNumberOfSegmentPoints", it.toString())
                }
            }

            // Omitted when the device has no color, which fromXML reads back as null.
            device.appearanceColor?.let {
                XMLUtil.addTag(xmlSerializer, "appearanceColor", it.matchCode)
            }

            xmlSerializer.endTag(null, "Device")

            xmlSerializer.endDocument()
            // Flushing pushes any buffered output into the StringWriter before its contents are
            // read below.
            xmlSerializer.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Any partly written output in the writer is discarded, and callers get null.
            return null
        }

        return writer.toString()
    }
}
