package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.garmin.fit.BacklightMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Language
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getCTypeSigmaProductByUnitType
import com.mirizo.link2.backend.devices.isLink2Compatibel
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.utils.file.XMLUtil
import com.mirizo.link2.utils.file.XMLUtil.addCData
import com.mirizo.link2.utils.file.XMLUtil.addTag
import com.mirizo.link2.utils.file.XMLUtil.getDocument
import com.mirizo.link2.utils.file.XMLUtil.getOptValue
import com.mirizo.link2.utils.file.XMLUtil.getValue
import java.io.StringWriter

/**
 * Maps device settings to and from an XML file. fromXML returns null on bad input, and generateXML
 * returns null if writing fails.
 */
object DeviceSettingsMapper {
    const val TAG = "DeviceSettingsMapper"


    //Settings XML Files
    const val XML_FILE_SUFFIX = ".ssf"
    const val XML_FILE_PREFIX = "devicesettings"

    /**
     * Konvertiert einen XML-String in ein DeviceSettings-Objekt.
     *
     * @param xmlString Der XML-String mit den Geräteeinstellungen
     * @return DeviceSettings-Objekt oder null bei einem Fehler
     */
    fun fromXML(xmlString: String):DeviceSettings? {
        // This stays null unless every step below succeeds. Any exception is caught further down,
        // so the caller then gets null.
        var deviceSettings : DeviceSettings? = null
        try {
            val document = xmlString.getDocument()

            // getElementsByTagName searches the whole document, so GeneralInformation is found
            // however deeply it is nested under the root.
            val list = document.getElementsByTagName("GeneralInformation")
            // Exactly one GeneralInformation element is required. A file with none or with several
            // is rejected.
            if (list.length !=1){ //invalider XML Inhalt
                Log.d(TAG, "XML ist kein DeviceSettings")
                return null
            }

            //Wenn es sich um eine DeviceSettings Datei handelt muss es auch genau einen Hauptknoten geben
            val unitId = if (list.length == 1){
                val map = list.item(0).attributes
                // getNamedItem returns null when the unit attribute is missing. The nodeValue
                // access then throws, and fromXML returns null.
                val unittype = map.getNamedItem("unit").nodeValue
                if (!isLink2Compatibel(unittype)) {
                    Log.d(TAG, "unittype ungültig")
                    return null
                }
                // If the unit type maps to no product, this throws and the whole parse returns
                // null.
                getCTypeSigmaProductByUnitType(unittype)!!.value
            }else    null

            // Only the GUID and date fields are read with a fallback value. Every setting below
            // stays null when its tag is absent.
            val deviceGiud = document.getValue("GUID", "0")
            val deviceUnitGuid = document.getValue("unitGUID", "0")

            val modificationDate = document.getValue("modificationDate", 0).toLong()
            val modificationDateDeviceSync = document.getValue("modificationDateDeviceSync", 0).toLong()

            // Kotlin's String.toBoolean() is true only for "true" in any letter case, so any other
            // text becomes false rather than an error.
            val assistModePopUp = document.getOptValue("assistModePopUp")?.toBoolean()

            val autoOffTimeUnitString = document.getOptValue("autoOffTimeUnit")
            val autoOffTimeUnit = if (autoOffTimeUnitString==null) null else AutoOffTimeUnit.fromValue(autoOffTimeUnitString)

            val backlightModeString = document.getOptValue("backlightMode")
            // Numeric settings fail on non-numeric text, for example "on".toShort(). That
            // exception aborts the whole parse instead of nulling one field.
            val backlightMode = if (backlightModeString==null) null else BacklightMode.getByValue(backlightModeString.toShort())

            val backlightBrightness = document.getOptValue("backlightBrightness")?.toInt()

            val backlightTimeString = document.getOptValue("backlightTime")
            val backlightTime = if (backlightTimeString==null) null else BacklightTime.fromValue(backlightTimeString)

            val batterySaveModeString = document.getOptValue("batterySaveMode")
            val batterySaveMode = if (batterySaveModeString==null) null else BatterySaveMode.fromValue(batterySaveModeString)


            val buttonSound = document.getOptValue("buttonSound")?.toBoolean()
            val calibrateAltitude = document.getOptValue("calibrateAltitude")?.toBoolean()
            val crashAlert = document.getOptValue("crashAlert")?.toBoolean()

            val gpsFormatString = document.getOptValue("gpsFormat")
            val gpsFormat = if (gpsFormatString==null) null else GPSFormat.fromValue(gpsFormatString.toShort())

            val gpsPowerModeString = document.getOptValue("gpsPowerMode")
            val gpsPowerMode = if (gpsPowerModeString==null) null else GPSPowerMode.fromValue(gpsPowerModeString)

            val languageString = document.getOptValue("language")
            val language = if (languageString==null) null else Language.fromValue(languageString)


            val mapHeading = document.getOptValue("mapHeading")?.toBoolean()
            val nightMode = document.getOptValue("nightMode")?.toBoolean()

            val securityBloodGroupString = document.getOptValue("securityBloodGroup")
            val securityBloodGroup = if (securityBloodGroupString==null) null else BloodGroup.fromValue(securityBloodGroupString)
            val securityMedication1 = document.getOptValue("securityMedication1")
            val securityMedication2 = document.getOptValue("securityMedication2")

            val segmentSound = document.getOptValue("segmentSound")?.toBoolean()
            val showFunction = document.getOptValue("showFunction")?.toBoolean()
            val smartnotificationSound = document.getOptValue("smartnotificationSound")?.toBoolean()
            val smartnotifications = document.getOptValue("smartnotifications")?.toBoolean()
            val systemSound =  document.getOptValue("systemSound")?.toBoolean()
            val navigationSound =  document.getOptValue("navigationSound")?.toBoolean()

            val userFirstName  = document.getOptValue("userFirstName")
            val userLastName = document.getOptValue("userLastName")

            deviceSettings= DeviceSettings(
                guid = deviceGiud,
                deviceGUID = deviceUnitGuid,
                modificationDate = modificationDate,
                modificationDateDeviceSync = modificationDateDeviceSync,
                assistModePopUp = assistModePopUp,
                autoOffTimeUnit = autoOffTimeUnit,
                backlightMode = backlightMode,
                backlightBrightness = backlightBrightness,
                backlightTime = backlightTime,
                batterySaveMode = batterySaveMode,
                buttonSound = buttonSound,
                calibrateAltitude = calibrateAltitude,
                crashAlert = crashAlert,
                gpsPowerMode = gpsPowerMode,
                gpsFormat = gpsFormat,
                language = language,
                mapHeading = mapHeading,
                nightMode = nightMode,
                securityBloodGroup = securityBloodGroup,
                securityMedication1 = securityMedication1,
                securityMedication2 = securityMedication2,
                segmentSound = segmentSound,
                showFunction = showFunction,
                smartnotificationSound = smartnotificationSound,
                smartnotifications = smartnotifications,
                systemSound = systemSound,
                navigationSound = navigationSound,
                userFirstName = userFirstName,
                userLastName = userLastName,
                unitId = unitId!!
            )
        } catch (e: Exception) {
            // Every parse failure ends here, with deviceSettings still null.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Exception: ${e.message}, xml: $xmlString")
        }

        return deviceSettings
    }

    /**
     * Generiert einen XML-String aus einem DeviceSettings-Objekt.
     *
     * @param deviceSettings Das DeviceSettings-Objekt mit den zu sichernden Daten
     * @return XML-String mit den Geräteeinstellungen
     */
    fun generateXML(deviceSettings: DeviceSettings): String? {
        // FileDate records when this file was written. It is independent of modificationDate.
        val currentTime = System.currentTimeMillis()
        val writer = StringWriter()

        try {
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(writer)

            // Start document
            xmlSerializer.startDocument("UTF-8", true);


            // Start SettingInformation
            xmlSerializer.startTag(null, "SettingInformation")
            // fromXML reads tags by name only, so the order of the tags written here does not
            // matter to it.
            xmlSerializer.addTag("appVersion", XMLUtil.APP_VERSION)
            xmlSerializer.addTag("platform", "android")

            // Start GeneralInfo
            xmlSerializer.startTag(null, "GeneralInformation")
            // If unitId maps to no SigmaDeviceType, the unit attribute is left out. fromXML
            // returns null for such a file.
            val unittype = SigmaDeviceType.fromFitProductId(deviceSettings.unitId)?.unitType()
            unittype?.let{
                xmlSerializer.attribute(null, "unit", it)
            }
            // serialNumber carries the same value as the unitGUID tag.
            xmlSerializer.attribute(null, "serialNumber", deviceSettings.deviceGUID)
            xmlSerializer.addTag("GUID", deviceSettings.guid)
            xmlSerializer.addTag("unitGUID", deviceSettings.deviceGUID)
            xmlSerializer.addTag("modificationDate", deviceSettings.modificationDate.toString())
            xmlSerializer.addTag("modificationDateDeviceSync", deviceSettings.modificationDateDeviceSync.toString())
            xmlSerializer.addTag("FileDate", XMLUtil.convertDateToString(currentTime))
            xmlSerializer.endTag(null, "GeneralInformation")

            // Start SettingValues
            xmlSerializer.startTag(null, "SettingValues")
            // A setting is written only when it is non-null. An absent tag reads back as null in
            // fromXML.
            deviceSettings.assistModePopUp?.let{ xmlSerializer.addTag("assistModePopUp", it.toString()) }
            deviceSettings.autoOffTimeUnit?.let{ xmlSerializer.addTag("autoOffTimeUnit", it.matchCode) }
            // This is written as the numeric value, because fromXML parses it back with toShort()
            // and getByValue.
            deviceSettings.backlightMode?.let{ xmlSerializer.addTag("backlightMode", it.value.toString()) }
            deviceSettings.backlightBrightness?.let{ xmlSerializer.addTag("backlightBrightness", it.toString()) }
            deviceSettings.backlightTime?.let{ xmlSerializer.addTag("backlightTime", it.matchCode) }
            deviceSettings.batterySaveMode?.let{ xmlSerializer.addTag("batterySaveMode", it.matchCode) }
            deviceSettings.buttonSound?.let{ xmlSerializer.addTag("buttonSound", it.toString()) }
            deviceSettings.calibrateAltitude?.let{ xmlSerializer.addTag("calibrateAltitude", it.toString()) }
            deviceSettings.crashAlert?.let{ xmlSerializer.addTag("crashAlert", it.toString()) }
            // gpsFormat is stored by numeric id, matching GPSFormat.fromValue(toShort()) in
            // fromXML.
            deviceSettings.gpsFormat?.let{ xmlSerializer.addTag("gpsFormat", it.id.toString()) }
            deviceSettings.gpsPowerMode?.let{ xmlSerializer.addTag("gpsPowerMode", it.matchCode) }
            deviceSettings.language?.let{ xmlSerializer.addTag("language", it.matchCode) }
            deviceSettings.mapHeading?.let{ xmlSerializer.addTag("mapHeading", it.toString()) }
            deviceSettings.nightMode?.let{ xmlSerializer.addTag("nightMode", it.toString()) }
            deviceSettings.securityBloodGroup?.let{ xmlSerializer.addTag("securityBloodGroup", it.matchCode) }
            // Free-text fields go through addCData, while all other fields use addTag.
            deviceSettings.securityMedication1?.let{ xmlSerializer.addCData("securityMedication1", it) }
            deviceSettings.securityMedication2?.let{ xmlSerializer.addCData("securityMedication2", it) }
            deviceSettings.segmentSound?.let{ xmlSerializer.addTag("segmentSound", it.toString()) }
            deviceSettings.showFunction?.let{ xmlSerializer.addTag("showFunction", it.toString()) }
            deviceSettings.smartnotificationSound?.let{ xmlSerializer.addTag("smartnotificationSound", it.toString()) }
            deviceSettings.smartnotifications?.let{ xmlSerializer.addTag("smartnotifications", it.toString()) }
            deviceSettings.systemSound?.let{ xmlSerializer.addTag("systemSound", it.toString()) }
            deviceSettings.navigationSound?.let{ xmlSerializer.addTag("navigationSound", it.toString()) }
            deviceSettings.userFirstName?.let{ xmlSerializer.addCData("userFirstName", it) }
            deviceSettings.userLastName?.let{ xmlSerializer.addCData("userLastName", it) }

            xmlSerializer.endTag(null, "SettingValues")
            xmlSerializer.endTag(null, "SettingInformation")
            xmlSerializer.endDocument()
            // The serializer is flushed so its buffered output reaches the writer before toString.
            xmlSerializer.flush()

            return writer.toString()
        } catch (e: Exception) {
            // On failure, no partial XML is returned.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
    }
}
