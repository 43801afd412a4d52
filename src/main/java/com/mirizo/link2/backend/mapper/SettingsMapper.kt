/*
 * Converts the app's user and device settings to and from two file formats: an XML document with a
 * GeneralInformation header and a SettingValues block, and a FIT settings file written and read
 * through the FIT SDK. fromXML and generateXML round-trip Settings alone, carrying the user
 * picture as a hex string that is stored as user.png in the private AppPictures directory.
 * generateFit writes five messages built by the private generate helpers from Settings and
 * DeviceSettings. fromFit feeds a decoded file through FitListener, whose callbacks write back
 * into those same two objects in place. The numeric codes each writer emits are the ones the
 * matching listener callback maps back, so both sides must change together.
 */
package com.mirizo.link2.backend.mapper

import android.content.Context
import android.util.Log
import android.util.Xml
import com.garmin.fit.Bool
import com.garmin.fit.CMsgDeviceSettingsMesg
import com.garmin.fit.CMsgDeviceSettingsMesgListener
import com.garmin.fit.CMsgUserProfileMesg
import com.garmin.fit.CMsgUserProfileMesgListener
import com.garmin.fit.CTypeBloodGroup
import com.garmin.fit.DateMode
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.DeviceSettingsMesg
import com.garmin.fit.DeviceSettingsMesgListener
import com.garmin.fit.DisplayMeasure
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.FileIdMesgListener
import com.garmin.fit.Fit
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MesgDefinition
import com.garmin.fit.MesgDefinitionListener
import com.garmin.fit.TimeMode
import com.garmin.fit.UserProfileMesg
import com.garmin.fit.UserProfileMesgListener
import com.garmin.fit.addListener
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.garmin.fit.setGuid
import com.garmin.fit.setModificationDate
import com.garmin.fit.setDeviceGuid
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.Util
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Gender
import com.mirizo.core.type.HrMaxOption
import com.mirizo.core.type.Language
import com.mirizo.core.type.ScaleUnit
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.WeightUnit
import com.mirizo.core.unit.getGramm
import com.mirizo.core.unit.getKg
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.utils.extensions.toOptInt
import com.mirizo.link2.utils.file.XMLUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Date

/**
 * Holds no fields besides constants, so every call works only on its arguments, the application
 * context and the files it opens.
 */
object SettingsMapper {
    const val TAG = "SettingsMapper"
    const val XML_FILE_PREFIX = "settings"
    const val XML_FILE_SUFFIX = ".ssf"

    /**
     * Returns null in three cases: the document does not have exactly one GeneralInformation
     * element, its unit attribute differs from the expected value, or parsing throws. A missing
     * unit attribute makes nodeValue throw, and the outer catch turns that into null as well.
     * Otherwise it returns a new Settings, and a failure while saving the user picture is logged
     * but does not stop the return.
     */
    fun fromXML(xmlString: String): Settings? {
        try {
            val doc = XMLUtil.getDocument(xmlString)

            val generalInformationList = doc.getElementsByTagName("GeneralInformation")
            // Zero and several GeneralInformation elements both count as not being a settings
            // document.
            if (generalInformationList.length != 1) {
                Log.d(TAG, "XML ist kein Settings")
                return null
            }

            if (generalInformationList.length == 1) {
                val generalInformation = generalInformationList.item(0)
                val attr = generalInformation.attributes.getNamedItem("unit")
                val unit = attr.nodeValue
                if (unit != "Link2") {
                    Log.d(TAG, "keine Link2 Settings")
                    return null
                }
            }

            // Both modification timestamps are converted with toLong, which matches the Long
            // fields that generateXML writes with toString.
            val modifyDate = XMLUtil.getValue(doc, "modificationDate", 0)
            val modifyDateDeviceSync = XMLUtil.getValue(doc, "modificationDateDeviceSync", 0)
            var settings: Settings
            // Arguments are positional and must follow the Settings constructor order; the leading
            // 0 fills its first parameter. Each getValue call supplies the value used when that
            // tag is absent, such as 170 for bodyHeight, 70000 for bodyWeight and 1980 for
            // yearOfBirth. Enum fields are looked up from the stored matchCode, which is the same
            // code generateXML writes.
            settings = Settings(
                0,
                XMLUtil.getValue(doc, "GUID", "0"),
                modifyDate.toLong(),
                modifyDateDeviceSync.toLong(),
                LengthUnit.fromValue(XMLUtil.getValue(doc, "altitudeUnit", LengthUnit.METER.matchCode)),
                XMLUtil.getValue(doc, "bodyHeight", 170).toFloat(),
                LengthUnit.fromValue(XMLUtil.getValue(doc, "bodyHeightUnit", LengthUnit.CENTIMETER.matchCode)),
                XMLUtil.getValue(doc, "bodyWeight", 70000.0f).toFloat(),
                ClockFormat.fromValue(XMLUtil.getValue(doc, "clockMode", ClockFormat.H24.matchCode)),
                DateFormat.fromValue(XMLUtil.getValue(doc, "dateFormat", DateFormat.EU.matchCode)),
                LengthUnit.fromValue(XMLUtil.getValue(doc, "distanceUnit", LengthUnit.KILOMETER.matchCode)),
                Gender.fromValue(XMLUtil.getValue(doc, "gender", Gender.MALE.matchCode)),
                XMLUtil.getValue(doc, "hrMax", 180).toShort(),
                HrMaxOption.fromValue(XMLUtil.getValue(doc, "hrMaxOption", HrMaxOption.CALCULATED.matchCode)),
                SpeedUnit.fromValue(XMLUtil.getValue(doc, "speedUnit", SpeedUnit.KMH.matchCode)),
                TemperatureUnit.fromValue(XMLUtil.getValue(doc, "temperatureUnit", TemperatureUnit.CELSIUS.matchCode)),
                ScaleUnit.fromValue(XMLUtil.getValue(doc, "unitSetting", ScaleUnit.METRIC.matchCode)),
                XMLUtil.getValue(doc, "userName", ""),
                WeightUnit.fromValue(XMLUtil.getValue(doc, "weightUnit", WeightUnit.KG.matchCode)),
                XMLUtil.getValue(doc, "yearOfBirth", 1980).toInt(),
                XMLUtil.getValue(doc, "autoBackup", false).toBoolean()
            )

            // This try is nested so that a bad or unwritable picture loses only the picture; the
            // settings parsed above are still returned.
            try {
                val userImgList = doc.getElementsByTagName("userImage")
                // Only the first userImage element is used; with none, the node is null and no
                // file is touched.
                val userImgNode = userImgList?.item(0)
                val userImgTxtCont = userImgNode?.textContent
                if (userImgTxtCont != null) {
                    // Speichern des user bildes
                    val mContext: Context = Link2Application.getAppContext()!!
                    val mDir = mContext.getDir("AppPictures", Context.MODE_PRIVATE)
                    val mFile = File(mDir, "user.png")
                    // The text is the hex form that generateXML produces, two uppercase digits per
                    // byte; for example, "FF0A" stands for the bytes -1 and 10.
                    val bmData = Util.hexToBytes(userImgTxtCont)

                    if (!mFile.exists()) { mFile.createNewFile() }
                    // FileOutputStream truncates an existing user.png, so an import always
                    // replaces the previous picture completely.
                    val stream = FileOutputStream(mFile)
                    stream.write(bmData)
                    stream.close()
                }
            }
            catch (ex:Exception){
                FirebaseCrashlytics.getInstance().recordException(ex)
                Log.e(TAG, "fromXML Exception: ${ex.message}, xml: $xmlString")
            }
            // Reached after the picture step whether or not that step succeeded.
            return settings
        } catch (ex: Exception) {
            // The log line includes the whole XML string, including any embedded picture hex.
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e(TAG, "fromXML Exception: ${ex.message}, xml: $xmlString")
            return null
        }
    }

     /**
      * Builds the document in memory and returns it as a string, or returns null if any serializer
      * call or the picture read throws. deviceGUID is written as unitGUID and is not part of
      * Settings. fromXML never reads back unitGUID, appVersion, platform or FileDate.
      */
     fun generateXML(settings: Settings, deviceGUID: String): String? {
        // Taken once so that FileDate records when this document was generated, independent of the
        // settings' own modification dates.
        val currentTime = System.currentTimeMillis()
        val xmlWriter = StringWriter()
        try {
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(xmlWriter)
            // The second argument marks the XML declaration as standalone.
            xmlSerializer.startDocument("UTF-8", true)

            xmlSerializer.startTag(null, "SettingInformation")
            XMLUtil.addTag(xmlSerializer, "appVersion", XMLUtil.APP_VERSION)
            XMLUtil.addTag(xmlSerializer, "platform", "android")

            xmlSerializer.startTag(null, "GeneralInformation")
            // fromXML rejects any document whose GeneralInformation lacks this exact unit
            // attribute value, so this value and that check must stay equal.
            xmlSerializer.attribute(null, "unit", "Link2")
            XMLUtil.addTag(xmlSerializer, "GUID", settings.guid)
            XMLUtil.addTag(xmlSerializer, "unitGUID", deviceGUID)
            XMLUtil.addTag(xmlSerializer, "modificationDate", settings.modificationDate.toString())
            XMLUtil.addTag(xmlSerializer, "modificationDateDeviceSync", settings.modificationDateDeviceSync.toString())
            XMLUtil.addTag(xmlSerializer, "FileDate", XMLUtil.convertDateToString(currentTime))
            xmlSerializer.endTag(null, "GeneralInformation")

            // Each tag name here must match the name that fromXML passes to XMLUtil.getValue. Enum
            // fields are stored by matchCode so that fromValue can map them back on import.
            xmlSerializer.startTag(null, "SettingValues")
            XMLUtil.addTag(xmlSerializer, "altitudeUnit", settings.altitudeUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "bodyHeight", settings.bodyHeight.toString())
            XMLUtil.addTag(xmlSerializer, "bodyHeightUnit", settings.bodyHeightUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "bodyWeight", settings.bodyWeight.toString())
            XMLUtil.addTag(xmlSerializer, "clockMode", settings.clockMode.matchCode)
            XMLUtil.addTag(xmlSerializer, "dateFormat", settings.dateFormat.matchCode)
            XMLUtil.addTag(xmlSerializer, "distanceUnit", settings.distanceUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "gender", settings.gender.matchCode)
            XMLUtil.addTag(xmlSerializer, "hrMax", settings.hrMax.toString())
            XMLUtil.addTag(xmlSerializer, "hrMaxOption", settings.hrMaxOption.matchCode)
            XMLUtil.addTag(xmlSerializer, "speedUnit", settings.speedUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "temperatureUnit", settings.temperatureUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "unitSetting", settings.unitSetting.matchCode)
            // Only userName goes through addCData; every other value is written with addTag.
            XMLUtil.addCData(xmlSerializer, "userName", settings.userName)
            XMLUtil.addTag(xmlSerializer, "weightUnit", settings.weightUnit.matchCode)
            XMLUtil.addTag(xmlSerializer, "yearOfBirth", settings.yearOfBirth.toString())
            XMLUtil.addTag(xmlSerializer, "autoBackup", settings.autoBackup.toString())

            // Reads the picture that fromXML saved. The !! throws on a null context, and the catch
            // below turns that into a null result.
            val mContext: Context = Link2Application.getAppContext()!!
            val picPath = mContext.getDir("AppPictures", Context.MODE_PRIVATE)
            val picFile = File(picPath, "user.png")
            if (picFile.exists()) {
                val bytes = picFile.readBytes()
                val sb = StringBuilder()
                // Each byte becomes two uppercase hex digits, and %02X formats a negative byte as
                // its unsigned value. So -1 becomes "FF" and 10 becomes "0A", and the string is
                // twice as long as the file in bytes.
                for (b in bytes) {
                    val formatted = String.format("%02X", b)
                    sb.append(formatted)
                }
                val userImage = sb.toString()

                XMLUtil.addTag(xmlSerializer, "userImage", userImage)
            }
            // Tags close in the reverse order of opening. flush must run before xmlWriter is read
            // below, so that all buffered output is in the string.
            xmlSerializer.endTag(null,"SettingValues")
            xmlSerializer.endTag(null, "SettingInformation")
            xmlSerializer.endDocument()
            xmlSerializer.flush()

        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return null
        }
        // Reached only when no exception occurred, so a partial document is never returned.
        return xmlWriter.toString()
    }

    /*
     * FIT Handling
     */
    @Throws(FileNotFoundException::class)
    fun fromFit(settings: Settings?, deviceSettings: DeviceSettings, file: File) {
        // Fills settings and deviceSettings in place rather than returning a result. When settings
        // is null, only deviceSettings fields change, because every write to settings in
        // FitListener uses a safe call. Throws FileNotFoundException when the file cannot be
        // opened, and RuntimeException when the integrity check fails or a stream cannot be
        // closed.
        val decode = Decode()
        val mesgBroadcaster = MesgBroadcaster(decode)
        val listener = FitListener(settings, deviceSettings)
        var inputStream = FileInputStream(file)
        // One FitListener implements all six interfaces, and each cast selects the addListener
        // overload for that message type. A callback not registered here would never fire.
        mesgBroadcaster.addListener(listener as FileIdMesgListener)
        mesgBroadcaster.addListener(listener as UserProfileMesgListener)
        mesgBroadcaster.addListener(listener as CMsgUserProfileMesgListener)
        mesgBroadcaster.addListener(listener as DeviceSettingsMesgListener)
        mesgBroadcaster.addListener(listener as CMsgDeviceSettingsMesgListener)
        mesgBroadcaster.addListener(listener as MesgDefinitionListener)

        try {
            // The integrity check consumes the stream, which is why the file is opened a second
            // time below for the actual read.
            if (!decode.checkFileIntegrity(inputStream)) {
                throw RuntimeException("FIT file integrity failed.")
            }
        } finally {
            // This finally block runs even when the integrity check throws, so the first stream is
            // closed on both paths.
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }

        try {
            inputStream = FileInputStream(file)
            // Definitions reach the listener through the third argument and data messages through
            // the second. The broadcaster dispatches each decoded message to the matching onMesg
            // overload in file order.
            decode.read(inputStream, mesgBroadcaster, mesgBroadcaster)
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Generiert eine FIT-Datei mit allen Einstellungs-Daten
     */
    fun generateFit(settings: Settings, deviceSettings: DeviceSettings): File {
        // Writes the five messages in a fixed order, with the file id first. Returns a temporary
        // file named with the SET prefix and .fit suffix; nothing here deletes it, so the caller
        // owns it.
        Log.i(TAG, "generateFit")

        val tempFile = File.createTempFile("SET", ".fit")
        var encode: FileEncoder? = null

        // Encodes with the highest protocol version the SDK knows.
        encode = FileEncoder(tempFile, Fit.ProtocolVersion.getHighestVersion())

        // FileID-Message
        encode.write(generateFITFileIdMesg(settings, deviceSettings))
        // GInsta User Profile (Gender....)
        encode.write(generateFITUserProfileMesg(settings, deviceSettings))
        // Mirizo User-Profile (Medikamente...)
        encode.write(generateFITCMsgUserProfileMesg(settings, deviceSettings))
        // GInsta Device-Settings
        encode.write(generateFITDeviceSettingsMesg(settings, deviceSettings))
        // MiriZo Device-Settings
        encode.write(generateFITCMsgDeviceSettingsMesg(settings, deviceSettings))

        // The file is complete only after close has run, so close must happen before the file is
        // returned or read.
        encode.close()
        Log.i(TAG, "FIT-File generated")

        return tempFile
    }

    /**
     * Erzeugt die FileId-Mesg für das Settings-FIT
     *
     * @param settings Setting-Objekt
     * @param deviceSettings DeviceSettings-Objekt
     * @return FileIdMesg
     */
    private fun generateFITFileIdMesg(settings: Settings, deviceSettings: DeviceSettings): FileIdMesg {
        // Local number 0, creation time now and type SETTINGS mark the file as a whole; the
        // remaining fields identify the target device from deviceSettings.
        val fileIdMesg = FileIdMesg()
        fileIdMesg.setLocalNum(0)
        fileIdMesg.setTimeCreated(DateTime(Date()))
        fileIdMesg.setManufacturer(70) // MiriZo ID = 70
        fileIdMesg.setType(com.garmin.fit.File.SETTINGS)

        // Geräte-ID als Produkt
        val unitid = deviceSettings.unitId
        // unitId also drives the device-name lookup below. An id that fromFitProductId cannot
        // resolve gets an empty product name rather than no name at all.
        fileIdMesg.setProduct(unitid.toInt())
        val device = SigmaDeviceType.fromFitProductId(unitid)
        val deviceName = device?.deviceName ?: ""
        fileIdMesg.setProductName(deviceName)

        // GUID und neuestes Änderungsdatum
        fileIdMesg.setGuid(deviceSettings.guid)
        // Uses whichever sync timestamp is newer; for example, 1000 from settings and 2000 from
        // deviceSettings yields 2000. Date treats the result as epoch milliseconds.
        val newestModification = Math.max(
            settings.modificationDateDeviceSync,
            deviceSettings.modificationDateDeviceSync
        )
        fileIdMesg.setModificationDate(DateTime(Date(newestModification)))
        // Both this value and the GUID above come from deviceSettings, but from different fields.
        // On import, FitListener reads back the GUID and the modification date but not this device
        // GUID.
        fileIdMesg.setDeviceGuid(deviceSettings.deviceGUID)  // GUID des Quellgeräts

        return fileIdMesg
    }

    /**
     * generiert die Mesg für das FIT mit den GInsta UserProfile-Daten
     *
     * @param settings Setting-Objekt
     * @param deviceSettings DeviceSettings-Objekt
     * @return UserProfileMesg
     */
    private fun generateFITUserProfileMesg(settings: Settings, deviceSettings: DeviceSettings): UserProfileMesg {
        // Each display field is set only for the enum values listed in its when; any other value
        // leaves that field unset rather than writing a default. Weight is written after passing
        // the stored body weight through getGramm and then getKg, and FitListener reverses this
        // with getKg and then getGramm.
        val profileMesg = UserProfileMesg()
        profileMesg.setMessageIndex(0)

        // Vorname
        if (deviceSettings.userFirstName != null)
            // friendlyName comes from deviceSettings, while most other fields here come from
            // settings.
            profileMesg.setFriendlyName(deviceSettings.userFirstName)

        // Gender
        when (settings.gender) {
            Gender.FEMALE -> profileMesg.setGender(com.garmin.fit.Gender.FEMALE)
            Gender.MALE -> profileMesg.setGender(com.garmin.fit.Gender.MALE)
            else -> Unit
        }

        // Weight
        profileMesg.setWeight(settings.bodyWeight.getGramm().getKg().amount)

        // Language
        deviceSettings.language?.also {
            // A null language writes nothing. Any language outside these seven maps to English,
            // and FitListener likewise turns every unlisted FIT language into English.
            when (it) {
                Language.GERMAN -> profileMesg.setLanguage(com.garmin.fit.Language.GERMAN)
                Language.FRENCH -> profileMesg.setLanguage(com.garmin.fit.Language.FRENCH)
                Language.ITALIAN -> profileMesg.setLanguage(com.garmin.fit.Language.ITALIAN)
                Language.SPANISH -> profileMesg.setLanguage(com.garmin.fit.Language.SPANISH)
                Language.DUTCH -> profileMesg.setLanguage(com.garmin.fit.Language.DUTCH)
                Language.POLISH -> profileMesg.setLanguage(com.garmin.fit.Language.POLISH)
                Language.CZECH -> profileMesg.setLanguage(com.garmin.fit.Language.CZECH)
                else -> profileMesg.setLanguage(com.garmin.fit.Language.ENGLISH)
            }
        }

        // AltitudeUnit (ElevSetting)
        when (settings.altitudeUnit) {
            // Only METER and FEET set the elevation setting; any other LengthUnit leaves it unset.
            LengthUnit.METER -> profileMesg.setElevSetting(DisplayMeasure.METRIC)
            LengthUnit.FEET -> profileMesg.setElevSetting(DisplayMeasure.STATUTE)
        }

        // weightUnit
        when (settings.weightUnit) {
            WeightUnit.KG -> profileMesg.setWeightSetting(DisplayMeasure.METRIC)
            WeightUnit.LB -> profileMesg.setWeightSetting(DisplayMeasure.STATUTE)
        }

        // hrMAx
        when (settings.hrMaxOption) {
            // 254 encodes a calculated maximum, and FitListener treats exactly 254 as CALCULATED.
            // With MANUAL the stored hrMax is written, so a manual value equal to 254 reads back
            // as CALCULATED.
            HrMaxOption.CALCULATED -> profileMesg.setDefaultMaxHeartRate(254.toShort()) // 254 = berechnet
            HrMaxOption.MANUAL -> profileMesg.setDefaultMaxHeartRate(settings.hrMax)
        }

        // speedUnit
        when (settings.speedUnit) {
            SpeedUnit.KMH -> profileMesg.setSpeedSetting(DisplayMeasure.METRIC)
            SpeedUnit.MPH -> profileMesg.setSpeedSetting(DisplayMeasure.STATUTE)
        }

        // distanceUnit
        when (settings.distanceUnit) {
            // Only KILOMETER and MILE set the distance setting; any other LengthUnit writes
            // nothing.
            LengthUnit.KILOMETER -> profileMesg.setDistSetting(DisplayMeasure.METRIC)
            LengthUnit.MILE -> profileMesg.setDistSetting(DisplayMeasure.STATUTE)
        }

        // temperatureUnit
        when (settings.temperatureUnit) {
            TemperatureUnit.CELSIUS -> profileMesg.setTemperatureSetting(DisplayMeasure.METRIC)
            TemperatureUnit.FAHRENHEIT -> profileMesg.setTemperatureSetting(DisplayMeasure.STATUTE)
        }

        return profileMesg
    }

    /**
     * generiert die Mesg für das FIT mit den Mirizo UserProfile-Daten
     *
     *  @param settings     Setting-Objekt
     *  @param deviceSettings DeviceSettings-Objekt
     * @return CMsgUserProfileMesg
     */
    private fun generateFITCMsgUserProfileMesg(settings: Settings, deviceSettings: DeviceSettings): CMsgUserProfileMesg {
        // yearOfBirth from settings is always written. Each optional deviceSettings field is
        // written only when it is non-null, and FitListener leaves the matching field untouched on
        // import when it is absent from the message.
        val profileMesg = CMsgUserProfileMesg()

        // YearOfBirth
        profileMesg.setYearOfBirth(settings.yearOfBirth)

        // Medikament
        deviceSettings.securityMedication1?.also {
            profileMesg.setSecurityMedication1(it)
        }

        deviceSettings.securityMedication2?.also {
            profileMesg.setSecurityMedication2(it)
        }

        // Nachname
        deviceSettings.userLastName?.also {
            profileMesg.setFriendlyLastName(it)
        }

        // Blutgruppe
        deviceSettings.securityBloodGroup?.also {
            // This when covers every BloodGroup value with no else branch, so a new BloodGroup
            // constant stops this compiling until it is mapped. FitListener maps the same pairs
            // back, with NONE paired to NOT_SET.
            val bloodGroup: CTypeBloodGroup = when (it) {
                BloodGroup.AB_NEG -> CTypeBloodGroup.AB_MINUS
                BloodGroup.AB_POS -> CTypeBloodGroup.AB_PLUS
                BloodGroup.A_NEG -> CTypeBloodGroup.A_MINUS
                BloodGroup.A_POS -> CTypeBloodGroup.A_PLUS
                BloodGroup.B_NEG -> CTypeBloodGroup.B_MINUS
                BloodGroup.B_POS -> CTypeBloodGroup.B_PLUS
                BloodGroup.NONE -> CTypeBloodGroup.NOT_SET
                BloodGroup.NULL_NEG -> CTypeBloodGroup.NULL_MINUS
                BloodGroup.NULL_POS -> CTypeBloodGroup.NULL_PLUS
            }
            profileMesg.setSecurityBloodGroup(bloodGroup)
        }

        // CrashAlert
        deviceSettings.crashAlert?.also {
            // The nullable Boolean becomes Bool.TRUE or Bool.FALSE, and null sends nothing.
            if (it)
                profileMesg.setCrashAlert(Bool.TRUE)
            else
                profileMesg.setCrashAlert(Bool.FALSE)
        }

        return profileMesg
    }

    /**
     * Setzt die GInsta Device-Settings
     *
     * @param settings        Setting-Objekt
     * @param deviceSettings     DeviceSettings-Objekt
     * @return DeviceSettingsMesg
     */
    private fun generateFITDeviceSettingsMesg(settings: Settings, deviceSettings: DeviceSettings): DeviceSettingsMesg {
        // The time mode goes into index 0 of the timeMode array, which is the index FitListener
        // reads back.
        val dmesg = DeviceSettingsMesg()

        // ClockMode
        when (settings.clockMode) {
            ClockFormat.H12 -> dmesg.setTimeMode(0, TimeMode.HOUR12)
            ClockFormat.H24 -> dmesg.setTimeMode(0, TimeMode.HOUR24)
        }

        // DateFormat
        when (settings.dateFormat) {
            // EU puts the day before the month and US puts the month before the day, and
            // FitListener maps the two modes back the same way.
            DateFormat.EU -> dmesg.setDateMode(DateMode.DAY_MONTH)
            DateFormat.US -> dmesg.setDateMode(DateMode.MONTH_DAY)
        }

        // BacklightMode
        deviceSettings.backlightMode?.also {
            // The stored backlight mode is passed through unchanged, with no enum mapping.
            dmesg.setBacklightMode(it)
        }

        return dmesg
    }

    /**
     * Setzt die MiriZo Device-Settings
     *
     * @param settings        Setting-Objekt
     * @param deviceSettings     DeviceSettings-Objekt
     * @return CMsgDeviceSettingsMesg
     */
    private fun generateFITCMsgDeviceSettingsMesg(settings: Settings, deviceSettings: DeviceSettings): CMsgDeviceSettingsMesg {
        // Nullable Booleans become Bool.TRUE or Bool.FALSE, and null leaves the field unwritten.
        // Enum fields are written as the small integer codes listed in each when, and FitListener
        // decodes the same codes, so each pair of tables must stay aligned.
        val smesg = CMsgDeviceSettingsMesg()

        // AssistModePopUp
        deviceSettings.assistModePopUp?.also {
            if (it)
                smesg.setAssistModePopup(Bool.TRUE)
            else
                smesg.setAssistModePopup(Bool.FALSE)
        }

        // ButtonSound
        deviceSettings.buttonSound?.also {
            if (it)
                smesg.setButtonTone(Bool.TRUE)
            else
                smesg.setButtonTone(Bool.FALSE)
        }

        // SystemSound
        deviceSettings.systemSound?.also {
            if (it)
                smesg.setSystemAlerts(Bool.TRUE)
            else
                smesg.setSystemAlerts(Bool.FALSE)
        }

        // NavigationSound
        deviceSettings.navigationSound?.also {
            if (it)
                smesg.setTurnAlerts(Bool.TRUE)
            else
                smesg.setTurnAlerts(Bool.FALSE)
        }

        // SegmentSound
        deviceSettings.segmentSound?.also {
            if (it)
                smesg.setSegmentAlert(Bool.TRUE)
            else
                smesg.setSegmentAlert(Bool.FALSE)
        }

        // SmartnotificationSound
        deviceSettings.smartnotificationSound?.also {
            if (it)
                smesg.setSmartNotificationAlert(Bool.TRUE)
            else
                smesg.setSmartNotificationAlert(Bool.FALSE)
        }

        // smartnotifications
        deviceSettings.smartnotifications?.also {
            if (it)
                smesg.setSmartNotifications(Bool.TRUE)
            else
                smesg.setSmartNotifications(Bool.FALSE)
        }

        // showFunction
        deviceSettings.showFunction?.also {
            if (it)
                smesg.setShowFunctionDescription(Bool.TRUE)
            else
                smesg.setShowFunctionDescription(Bool.FALSE)
        }

        // BatterySaveMode
        when (deviceSettings.batterySaveMode) {
            // Written as codes 0, 1 and 2; a null mode writes nothing.
            BatterySaveMode.OFF -> smesg.setBatterySaveMode(0)
            BatterySaveMode.ON -> smesg.setBatterySaveMode(1)
            BatterySaveMode.AUTO -> smesg.setBatterySaveMode(2)
            null -> Unit
        }

        // CalibrateAltitude
        deviceSettings.calibrateAltitude?.also {
            if (it)
                smesg.setAutoAltitudeCalibration(Bool.TRUE)
            else
                smesg.setAutoAltitudeCalibration(Bool.FALSE)
        }

        // AutoOffTimeUnit
        when (deviceSettings.autoOffTimeUnit) {
            // Codes 0 to 4 run from OFF up to ONE_HOUR; for example, FIFTEEN_MINUTES is sent as 2.
            AutoOffTimeUnit.OFF -> smesg.setAutoSleep(0)
            AutoOffTimeUnit.FIVE_MINUTES -> smesg.setAutoSleep(1)
            AutoOffTimeUnit.FIFTEEN_MINUTES -> smesg.setAutoSleep(2)
            AutoOffTimeUnit.THIRTY_MINUTES -> smesg.setAutoSleep(3)
            AutoOffTimeUnit.ONE_HOUR -> smesg.setAutoSleep(4)
            null -> Unit
        }

        // GPSPowerMode
        when (deviceSettings.gpsPowerMode) {
            // Written as codes 0 to 3; GPS_GLONASS is sent as 2, and FitListener maps 2 back to
            // it.
            GPSPowerMode.OFF -> smesg.setGpsPowerMode(0)
            GPSPowerMode.GPS_ONLY -> smesg.setGpsPowerMode(1)
            GPSPowerMode.GPS_GLONASS -> smesg.setGpsPowerMode(2)
            GPSPowerMode.GPS_GALILEO -> smesg.setGpsPowerMode(3)
            null -> Unit
        }

        // GPSFormat
        deviceSettings.gpsFormat?.also {
            // The GPS format uses the enum's own id instead of a table here; FitListener converts
            // it back with GPSFormat.fromValue.
            smesg.setGpsFormat(it.id)
        }

        // UnitType
        when (settings.unitSetting) {
            // METRIC is sent as 0, IMPERIAL as 1 and CUSTOM as 2; FitListener reads the same codes
            // back into settings.unitSetting.
            ScaleUnit.METRIC -> smesg.setUnitType(0)
            ScaleUnit.IMPERIAL -> smesg.setUnitType(1)
            ScaleUnit.CUSTOM -> smesg.setUnitType(2)
        }

        // BacklightTime
        when (deviceSettings.backlightTime) {
            // Six codes run from 0 for OFF to 5 for AUTO; for example, FIVE_MINUTES is sent as 3.
            BacklightTime.OFF -> smesg.setBacklightTime(0)
            BacklightTime.THIRTY_SECONDS -> smesg.setBacklightTime(1)
            BacklightTime.TWO_MINUTES -> smesg.setBacklightTime(2)
            BacklightTime.FIVE_MINUTES -> smesg.setBacklightTime(3)
            BacklightTime.ALWAYS_ON -> smesg.setBacklightTime(4)
            BacklightTime.AUTO -> smesg.setBacklightTime(5)
            null -> Unit
        }

        // BacklightBrightness
        deviceSettings.backlightBrightness?.also {
            // Brightness is narrowed to Short here, and FitListener widens it back with toOptInt.
            smesg.setBacklightBrightness(it.toShort())
        }

        // nightMode
        deviceSettings.nightMode?.also {
            if (it)
                smesg.setNightMode(Bool.TRUE)
            else
                smesg.setNightMode(Bool.FALSE)
        }

        // mapHeading
        deviceSettings.mapHeading?.also {
            if (it)
                smesg.setMapHeading(Bool.TRUE)
            else
                smesg.setMapHeading(Bool.FALSE)
        }

        return smesg
    }

    /**
     * Listener für FIT-Dateien
     */
    private class FitListener(val settings: Settings?, val deviceSettings: DeviceSettings) : FileIdMesgListener,
        UserProfileMesgListener, CMsgUserProfileMesgListener, DeviceSettingsMesgListener, CMsgDeviceSettingsMesgListener, MesgDefinitionListener {

        /**
         * In FIT, a definition arrives before the data messages it describes, so this runs first.
         * When a definition declares a name or medication field, a null target is set to "". A
         * field that is declared in the file but carries no decoded value therefore ends up as an
         * empty string instead of staying null. A later data message that has a value overwrites
         * it.
         */
        override fun onMesgDefinition(mesgDef: MesgDefinition?) {
            mesgDef?.also {
                // Only these two message numbers are inspected, and the checks look at field
                // numbers in the definition rather than at decoded values.
                if (mesgDef.num == 3) {
                    // GInsta UserProfile
                    if (mesgDef.getField(0) != null)
                        // An existing non-null name is kept; only a null one is replaced.
                        if (deviceSettings.userFirstName == null) deviceSettings.userFirstName = ""

                } else if (mesgDef.num == 65288) {
                    // Mirizo User Profile
                    if (mesgDef.getField(4) != null)
                        if (deviceSettings.userLastName == null) deviceSettings.userLastName = ""

                    if (mesgDef.getField(0) != null)
                        if (deviceSettings.securityMedication1 == null) deviceSettings.securityMedication1 = ""

                    if (mesgDef.getField(1) != null)
                        if (deviceSettings.securityMedication2 == null) deviceSettings.securityMedication2 = ""
                }
            }
        }

        /**
         * Overwrites deviceSettings.guid and modificationDateDeviceSync only when the file carries
         * them. The date is stored as epoch milliseconds taken from the FIT DateTime.
         */
        override fun onMesg(mesg: FileIdMesg?) {
            mesg?.also {
                // GUID
                if (it.guid != null)
                    deviceSettings.guid = it.guid!!

                // ModificationDate
                if (it.modificationDate != null)
                    deviceSettings.modificationDateDeviceSync = it.modificationDate!!.date.time
            }
        }

        /**
         * Every assignment to settings uses a safe call, so with settings null only the first name
         * and language reach deviceSettings.
         */
        override fun onMesg(mesg: UserProfileMesg?) {
            mesg?.also {
                // Vorname
                if (it.friendlyName != null)
                    deviceSettings.userFirstName = it.friendlyName

                // Gender
                when (it.gender) {
                    com.garmin.fit.Gender.FEMALE -> settings?.gender = Gender.FEMALE
                    com.garmin.fit.Gender.MALE -> settings?.gender = Gender.MALE
                    else -> Unit
                }

                // Weight
                if (it.weight != null)
                    // Reverses the write-side conversion: the FIT weight goes through getKg and
                    // then getGramm before it is stored.
                    settings?.bodyWeight = it.weight.getKg().getGramm().amount


                // Language
                if (it.language != null)
                    // Any language other than the seven listed, including one the app has no
                    // constant for, becomes English.
                    when (it.language) {
                        com.garmin.fit.Language.GERMAN -> deviceSettings.language = Language.GERMAN
                        com.garmin.fit.Language.FRENCH -> deviceSettings.language = Language.FRENCH
                        com.garmin.fit.Language.ITALIAN -> deviceSettings.language = Language.ITALIAN
                        com.garmin.fit.Language.SPANISH -> deviceSettings.language = Language.SPANISH
                        com.garmin.fit.Language.DUTCH -> deviceSettings.language = Language.DUTCH
                        com.garmin.fit.Language.POLISH -> deviceSettings.language = Language.POLISH
                        com.garmin.fit.Language.CZECH -> deviceSettings.language = Language.CZECH
                        else -> deviceSettings.language = Language.ENGLISH
                    }

                // AltitudeUnit
                when (it.elevSetting) {
                    // A display setting other than METRIC or STATUTE leaves the current unit
                    // unchanged.
                    DisplayMeasure.METRIC -> settings?.altitudeUnit = LengthUnit.METER
                    DisplayMeasure.STATUTE -> settings?.altitudeUnit = LengthUnit.FEET
                    else -> Unit
                }

                // WeightUnit
                when (it.weightSetting) {
                    DisplayMeasure.METRIC -> settings?.weightUnit = WeightUnit.KG
                    DisplayMeasure.STATUTE -> settings?.weightUnit = WeightUnit.LB
                    else -> Unit
                }

                // HRmax
                if (it.defaultMaxHeartRate != null)
                    // Exactly 254 marks a calculated maximum and leaves hrMax untouched. Any other
                    // value switches to MANUAL and stores that value; for example, 185 gives
                    // MANUAL with hrMax 185.
                    if (it.defaultMaxHeartRate.toShort() == 254.toShort()) {
                        settings?.hrMaxOption = HrMaxOption.CALCULATED
                    } else {
                        settings?.hrMaxOption = HrMaxOption.MANUAL
                        settings?.hrMax = it.defaultMaxHeartRate
                    }

                // SpeedUnit
                when (it.speedSetting) {
                    DisplayMeasure.METRIC -> settings?.speedUnit = SpeedUnit.KMH
                    DisplayMeasure.STATUTE -> settings?.speedUnit = SpeedUnit.MPH
                    else -> Unit
                }

                // Distance
                when (it.distSetting) {
                    DisplayMeasure.METRIC -> settings?.distanceUnit = LengthUnit.KILOMETER
                    DisplayMeasure.STATUTE -> settings?.distanceUnit = LengthUnit.MILE
                    else -> Unit
                }

                // Temperature
                when (it.temperatureSetting) {
                    DisplayMeasure.METRIC -> settings?.temperatureUnit = TemperatureUnit.CELSIUS
                    DisplayMeasure.STATUTE -> settings?.temperatureUnit = TemperatureUnit.FAHRENHEIT
                    else -> Unit
                }
            }
        }

        /**
         * yearOfBirth is assigned without a presence check, unlike the fields below, which change
         * only when the message carries them.
         */
        override fun onMesg(mesg: CMsgUserProfileMesg?) {
            mesg?.also {
                // YearOfBirth
                settings?.yearOfBirth = it.getYearOfBirth()

                // Medikament
                if (it.securityMedication1 != null)
                    deviceSettings.securityMedication1 = it.securityMedication1

                // Medikament
                if (it.securityMedication2 != null)
                    deviceSettings.securityMedication2 = it.securityMedication2

                // BloodGroup
                if (it.securityBloodGroup != null)
                    // INVALID clears the stored blood group to null, while NOT_SET becomes NONE,
                    // so the two outcomes stay distinct.
                    deviceSettings.securityBloodGroup = when(it.securityBloodGroup)  {
                        CTypeBloodGroup.NOT_SET -> BloodGroup.NONE
                        CTypeBloodGroup.AB_PLUS -> BloodGroup.AB_POS
                        CTypeBloodGroup.AB_MINUS -> BloodGroup.AB_NEG
                        CTypeBloodGroup.A_PLUS -> BloodGroup.A_POS
                        CTypeBloodGroup.A_MINUS -> BloodGroup.A_NEG
                        CTypeBloodGroup.B_PLUS -> BloodGroup.B_POS
                        CTypeBloodGroup.B_MINUS -> BloodGroup.B_NEG
                        CTypeBloodGroup.NULL_PLUS -> BloodGroup.NULL_POS
                        CTypeBloodGroup.NULL_MINUS -> BloodGroup.NULL_NEG
                        CTypeBloodGroup.INVALID -> null
                    }

                // Lastname
                if (it.friendlyLastName != null)
                    deviceSettings.userLastName = it.friendlyLastName

                // CrashAlert
                if (it.crashAlert != null)
                    // Any value other than Bool.TRUE, including Bool.FALSE, stores false.
                    deviceSettings.crashAlert = it.crashAlert == Bool.TRUE
            }
        }

        /**
         * Unlike most fields, the backlight mode is copied without a presence check, so the stored
         * value always follows the message.
         */
        override fun onMesg(mesg: DeviceSettingsMesg?) {
            mesg?.also {
                // ClockMode
                when (it.timeMode[0]) {
                    // Reads index 0, the index generateFITDeviceSettingsMesg writes; any other
                    // time mode keeps the current clock format.
                    TimeMode.HOUR12 -> settings?.clockMode = ClockFormat.H12
                    TimeMode.HOUR24 -> settings?.clockMode = ClockFormat.H24
                    else -> Unit
                }

                // DateFormat
                when (it.dateMode) {
                    DateMode.DAY_MONTH -> settings?.dateFormat = DateFormat.EU
                    DateMode.MONTH_DAY -> settings?.dateFormat = DateFormat.US
                    else -> Unit
                }

                // BacklightMode
                deviceSettings.backlightMode = it.backlightMode

            }
        }

        /**
         * Booleans are set only when present, and they are true only for Bool.TRUE. For the coded
         * enums, a null code clears the field, and a code outside the listed ones leaves it
         * unchanged because each when has no else branch.
         */
        override fun onMesg(mesg: CMsgDeviceSettingsMesg?) {
            mesg?.also {
                // AssistModePopup
                if (it.assistModePopup != null)
                    deviceSettings.assistModePopUp = it.assistModePopup == Bool.TRUE

                // ButtonTone
                if (it.buttonTone != null)
                    deviceSettings.buttonSound = it.buttonTone == Bool.TRUE

                // systemSound
                if (it.systemAlerts != null)
                    deviceSettings.systemSound = it.systemAlerts == Bool.TRUE

                // Navigation
                if (it.turnAlerts != null)
                    deviceSettings.navigationSound = it.turnAlerts == Bool.TRUE

                // Segment
                if (it.segmentAlert != null)
                    deviceSettings.segmentSound = it.segmentAlert == Bool.TRUE

                // SmartnotificationAlert
                if (it.smartNotificationAlert != null)
                    deviceSettings.smartnotificationSound = it.smartNotificationAlert == Bool.TRUE

                // SmartNotifications
                if (it.smartNotifications != null)
                    deviceSettings.smartnotifications = it.smartNotifications == Bool.TRUE

                // ShowFunctiionDescription
                if (it.showFunctionDescription != null)
                    deviceSettings.showFunction = it.showFunctionDescription == Bool.TRUE

                // BatterySaveMode
                when (it.batterySaveMode) {
                    // Mirrors the writer's codes 0 to 2.
                    0.toShort() -> deviceSettings.batterySaveMode = BatterySaveMode.OFF
                    1.toShort() -> deviceSettings.batterySaveMode = BatterySaveMode.ON
                    2.toShort() -> deviceSettings.batterySaveMode = BatterySaveMode.AUTO
                    null -> deviceSettings.batterySaveMode = null
                }

                // AutoAltitudeCalibration
                if (it.autoAltitudeCalibration != null)
                    deviceSettings.calibrateAltitude = it.autoAltitudeCalibration == Bool.TRUE

                // AutoSleep
                when (it.autoSleep) {
                    // Uses the same codes as the writer; for example, 3 restores THIRTY_MINUTES.
                    0.toShort() -> deviceSettings.autoOffTimeUnit = AutoOffTimeUnit.OFF
                    1.toShort() -> deviceSettings.autoOffTimeUnit = AutoOffTimeUnit.FIVE_MINUTES
                    2.toShort() -> deviceSettings.autoOffTimeUnit = AutoOffTimeUnit.FIFTEEN_MINUTES
                    3.toShort() -> deviceSettings.autoOffTimeUnit = AutoOffTimeUnit.THIRTY_MINUTES
                    4.toShort() -> deviceSettings.autoOffTimeUnit = AutoOffTimeUnit.ONE_HOUR
                    null -> deviceSettings.autoOffTimeUnit = null
                }

                // GPSPowerSave
                when (it.gpsPowerMode) {
                    0.toShort() -> deviceSettings.gpsPowerMode = GPSPowerMode.OFF
                    1.toShort() -> deviceSettings.gpsPowerMode = GPSPowerMode.GPS_ONLY
                    2.toShort() -> deviceSettings.gpsPowerMode = GPSPowerMode.GPS_GLONASS
                    3.toShort() -> deviceSettings.gpsPowerMode = GPSPowerMode.GPS_GALILEO
                    null -> deviceSettings.gpsPowerMode = null
                }

                // GPSFormat
                if (it.gpsFormat != null)
                    // Passed as a Short to GPSFormat.fromValue, the inverse of the id the writer
                    // sends.
                    deviceSettings.gpsFormat = GPSFormat.fromValue(it.gpsFormat.toShort())

                // UnitType
                when (it.unitType) {
                    // Unlike the other coded fields, this when has no null branch, so a missing
                    // unit type leaves settings.unitSetting as it was.
                    0.toShort() -> settings?.unitSetting = ScaleUnit.METRIC
                    1.toShort() -> settings?.unitSetting = ScaleUnit.IMPERIAL
                    2.toShort() -> settings?.unitSetting = ScaleUnit.CUSTOM
                }

                // BacklightTime
                when (it.backlightTime) {
                    // Code 5 restores AUTO and 0 restores OFF, matching the writer's table.
                    0.toShort() -> deviceSettings.backlightTime = BacklightTime.OFF
                    1.toShort() -> deviceSettings.backlightTime = BacklightTime.THIRTY_SECONDS
                    2.toShort() -> deviceSettings.backlightTime = BacklightTime.TWO_MINUTES
                    3.toShort() -> deviceSettings.backlightTime = BacklightTime.FIVE_MINUTES
                    4.toShort() -> deviceSettings.backlightTime = BacklightTime.ALWAYS_ON
                    5.toShort() -> deviceSettings.backlightTime = BacklightTime.AUTO
                    null -> deviceSettings.backlightTime = null
                }

                // BacklightBrightness
                deviceSettings.backlightBrightness = it.backlightBrightness.toOptInt()

                // NightNode
                if (it.nightMode != null)
                    // nightMode and mapHeading follow the same presence and Bool.TRUE rule as the
                    // fields above.
                    deviceSettings.nightMode = it.nightMode == Bool.TRUE

                // MapHeading
                if (it.mapHeading != null)
                    deviceSettings.mapHeading = it.mapHeading == Bool.TRUE
            }
        }
    }
}
