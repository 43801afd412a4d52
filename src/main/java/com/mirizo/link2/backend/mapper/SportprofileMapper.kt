/*
 * Converts a sport profile and its page templates between the app's Sportprofile entity and two
 * exchange formats: a FIT sport file built and parsed with the Garmin FIT SDK, and an XML
 * document. On export, generateFit writes one group of messages per setting area in a fixed order
 * to a temporary file, and generateXML writes header tags, then each profile field as its own tag,
 * then a Templates element. On import, fromFit first checks the file's integrity and then replays
 * the decoded messages into one FitListener, which fills the caller's Sportprofile and template
 * list in place; fromXML instead builds a new Sportprofile from tag values. FIT values are
 * converted on the way out (distances to metres, times divided by 100, heart-rate and power limits
 * offset) and converted back on the way in, while the XML keeps the entity's own values.
 */
package com.mirizo.link2.backend.mapper

import android.util.Log
import android.util.Xml
import com.garmin.fit.AutolapTrigger
import com.garmin.fit.Bool
import com.garmin.fit.CMsgAlertsMesg
import com.garmin.fit.CMsgAlertsMesgListener
import com.garmin.fit.CMsgRoutingMesg
import com.garmin.fit.CMsgRoutingMesgListener
import com.garmin.fit.CMsgSportSettingsMesg
import com.garmin.fit.CMsgSportSettingsMesgListener
import com.garmin.fit.CMsgTemplateMesg
import com.garmin.fit.CMsgTemplateMesgListener
import com.garmin.fit.DateTime
import com.garmin.fit.Decode
import com.garmin.fit.FileEncoder
import com.garmin.fit.FileIdMesg
import com.garmin.fit.Fit
import com.garmin.fit.HrZoneMesg
import com.garmin.fit.HrZoneMesgListener
import com.garmin.fit.LapTrigger
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.MesgDefinition
import com.garmin.fit.MesgDefinitionListener
import com.garmin.fit.PowerZoneMesg
import com.garmin.fit.PowerZoneMesgListener
import com.garmin.fit.SportMesg
import com.garmin.fit.SportMesgListener
import com.garmin.fit.WktStepTarget
import com.garmin.fit.ZonesTargetMesg
import com.garmin.fit.ZonesTargetMesgListener
import com.garmin.fit.addListener
import com.garmin.fit.guid
import com.garmin.fit.modificationDate
import com.garmin.fit.deviceGuid
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.AlertType
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMillimeters
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getCTypeSigmaProductByUnitType
import com.mirizo.link2.backend.devices.isLink2Compatibel
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.backend.fit.FITSport
import com.mirizo.link2.backend.fit.FitConverter
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.getIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.getIntensityZoneSpeedEnd
import com.mirizo.link2.db.entity.setIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.setIntensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.setIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.setIntensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.setIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.setIntensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.setIntensityZoneRecoverEnd
import com.mirizo.link2.db.entity.setIntensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.setIntensityZoneSpeedEnd
import com.mirizo.link2.utils.extensions.toOptInt
import com.mirizo.link2.utils.extensions.toOptLong
import com.mirizo.link2.utils.file.XMLUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Date

/**
 * Holds no mutable state; every function works only on its arguments and on the objects it
 * creates, so calls do not affect one another.
 */
object SportprofileMapper {

    /**
     * Tag used by every Log call in this object.
     */
    const val TAG = "SportprofileMapper"
    const val XML_FILE_PREFIX = "sportprofile"
    const val XML_FILE_SUFFIX = ".ssp"

    /**
     * Fills the given sportprofile and appends to templates in place; nothing is returned and the
     * caller's objects are changed even when an exception ends the read partway. Throws when the
     * integrity check fails, when FitListener rejects a template definition, when decoding fails,
     * or when no sport was set. The final check only detects a missing sport if sportId entered
     * this function as SportType.INV.id, because a value set before the call survives when the
     * file has no usable sport message.
     */
    @Throws(Exception::class)
    fun fromFit(sportprofile: Sportprofile, templates: MutableList<Template>, file: File) {
        // The decoder is used twice: once for the integrity check on the first stream and once to
        // read messages from the second.
        val decode = Decode()
        // The broadcaster hands each decoded message to the listeners registered for its type; it
        // is passed to decode.read both as the message listener and as the definition listener, so
        // FitListener sees definitions as well as data.
        val broadcaster = MesgBroadcaster(decode)
        // One listener object implements every message interface and writes straight into the
        // caller's sportprofile and templates list.
        val listener = FitListener(sportprofile, templates)

        var inputStream = FileInputStream(file)
        // Each cast selects the addListener overload for one interface, registering the same
        // object once per message type; a message type with no registration here reaches no
        // listener and is dropped.
        broadcaster.addListener(listener as SportMesgListener)
        broadcaster.addListener(listener as HrZoneMesgListener)
        broadcaster.addListener(listener as PowerZoneMesgListener)
        broadcaster.addListener(listener as ZonesTargetMesgListener)
        broadcaster.addListener(listener as CMsgSportSettingsMesgListener)
        broadcaster.addListener(listener as CMsgAlertsMesgListener)
        broadcaster.addListener(listener as CMsgTemplateMesgListener)
        broadcaster.addListener(listener as MesgDefinitionListener)
        broadcaster.addListener(listener as CMsgRoutingMesgListener)

        try {
            // checkFileIntegrity reads the whole stream to verify the header and CRC, so this
            // stream cannot be reused for decoding and is closed before a second one is opened.
            if (!decode.checkFileIntegrity(inputStream)) {
                throw RuntimeException("FIT file integrity failed.")
            }
        } finally {
            // A close failure is rethrown wrapped in a RuntimeException; if the integrity check
            // had already thrown, this new exception replaces that one.
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }

        }

        try {
            // A fresh stream starting at the beginning of the file, since the first was read to
            // its end and closed.
            inputStream = FileInputStream(file)
            // Decoding calls FitListener synchronously for each definition and message in file
            // order, so later messages of a type overwrite or extend what earlier ones set; an
            // exception from the listener stops the read and propagates out of fromFit.
            decode.read(inputStream, broadcaster, broadcaster)

            // sportId darf nicht fehlen
            if (sportprofile.sportId == SportType.INV.id) {
                throw Exception("FIT Sportprofile: sportId missing")
            }

        } finally {
            // Same close handling as above: the stream is closed whether decoding succeeded or
            // not, and a close failure replaces any decoding exception.
            try {
                inputStream.close()
            } catch (e: IOException) {
                throw RuntimeException(e)
            }

        }
    }

    /**
     * Writes the profile and templates as a FIT sport file into a new temporary file and returns
     * it; the caller owns that file and has to delete it. The message order matters to fromFit:
     * the zones-target message comes before the heart-rate zones, so the reader already knows the
     * maximum heart rate when it derives zone percentages. On any exception the partly written
     * file is closed, deleted and the exception rethrown, so no file is returned on failure.
     */
    fun generateFit(sportprofile: Sportprofile, templates: MutableList<Template>): File {
        Log.i(TAG, "generateFit")
        // createTempFile uses the default temporary directory and gives each call a distinct name;
        // the nullable type is only relied on in the cleanup path.
        var fitFile: File? = File.createTempFile("SPO", ".fit")
        // The encoder writes with the highest protocol version the SDK supports.
        val encode = FileEncoder(fitFile, Fit.ProtocolVersion.getHighestVersion())
        try {
            // The file-id message goes first so the file starts with its type, product and
            // identifiers.
            encode.write(generateFITFileIdMesg(sportprofile))

            val fitSportMesg = SportMesg()
            // The profile's sport id is resolved to a SportType and mapped to a FIT sport and
            // sub-sport pair; fromFit maps the pair back with FitConverter.fromFITSportType.
            val fitSportType = FitConverter.getFITSportType(SportType.resolveById(sportprofile.sportId))
            fitSportMesg.sport = fitSportType.sport
            fitSportMesg.subSport = fitSportType.subSport
            // Name is left unset when null; the reader copies mesg.name as it is, so a missing
            // name reads back as null.
            if (sportprofile.name != null) {
                fitSportMesg.name = sportprofile.name
            }
            encode.write(fitSportMesg)

            // A message with no fields set is skipped, which happens when maximum heart rate,
            // threshold heart rate and FTP are all null.
            val fitZoneTargetMesg = generateFITZonesTargetMesg(sportprofile)
            if (fitZoneTargetMesg.fields.isNotEmpty()) {
                encode.write(fitZoneTargetMesg)
            }

            // messageIndex numbers the zones 0, 1, 2 and so on in the order the generator returns
            // them, lowest zone first, and restarts at 0 for the power zones.
            var zoneCount = 0
            for (fitHrZoneMesg in generateFITHrZoneMesgs(sportprofile)) {
                fitHrZoneMesg.messageIndex = zoneCount
                encode.write(fitHrZoneMesg)
                zoneCount++
            }
            zoneCount = 0
            for (fitPowerZoneMesg in generateFITPowerZoneMesgs(sportprofile)) {
                fitPowerZoneMesg.messageIndex = zoneCount
                encode.write(fitPowerZoneMesg)
                zoneCount++
            }
            // The sport-settings message is written even when every one of its profile fields is
            // null.
            encode.write(generateFITCMsgSportSettingsMesg(sportprofile))
            // Alerts go out only when all three enable flags are set; the generator then always
            // emits exactly three messages and needs the value matching each alert's trigger to be
            // non-null.
            if (sportprofile.alertCustom != null && sportprofile.alertEating != null && sportprofile.alertDrinking != null) {
                for (fitAlertMesg in generateFITCMsgAlertMesgs(sportprofile)) {
                    encode.write(fitAlertMesg)
                }
            }
            // Same rule as the zones target: an all-null routing message is not written at all.
            val fitRoutingMesg = generateFITCMsgRoutingMesg(sportprofile)
            if (fitRoutingMesg.fields.isNotEmpty()) {
                encode.write(fitRoutingMesg)
            }
            var templateCount = 0
            // Templates are written sorted by pageOrder and numbered in that sorted order,
            // independent of their order in the list; for example pageOrders 5, 2, 9 receive
            // message indexes 1, 0, 2.
            for (template in templates.sortedBy { it.pageOrder }) {
                val fitTemplateMesg = TemplateMapper.generateFITCMsgTemplate(template)
                fitTemplateMesg.messageIndex = templateCount
                encode.write(fitTemplateMesg)
                templateCount++
            }

            // encode to file
            encode.close()
        } catch (e: Exception) {
            // Cleanup closes the encoder while ignoring secondary errors, so the exception
            // rethrown below is always the one that caused the failure.
            try {
                encode.close()
            } catch (ignored: Exception) {
            }
            // Deletes the partial file so a failed export leaves nothing behind in the temp
            // directory.
            fitFile?.delete()
            throw e
        }

        Log.i(TAG, "FIT-File generated")
        // Non-null here, since createTempFile either returned a file or threw before the try
        // block.
        return fitFile!!
    }

    /**
     * Builds the file-id message that opens the file. The product field carries the profile's
     * unitId widened to Int, and the product name comes from the Sigma device type matching that
     * id, or is left empty when no device type matches. The modificationDate written here is the
     * profile's modificationDateDeviceSync, read as epoch milliseconds, not its modificationDate;
     * guid, modificationDate and deviceGuid are set through extension properties imported from the
     * com.garmin.fit package.
     */
    private fun generateFITFileIdMesg(sportprofile: Sportprofile): FileIdMesg {
        val fitFileIdMesg = FileIdMesg()
        // Set the type of file-id to SPORT
        fitFileIdMesg.localNum = 0
        // Creation time is the moment of export, so two exports of the same profile differ in this
        // field.
        fitFileIdMesg.timeCreated = DateTime(Date())
        fitFileIdMesg.manufacturer = 70
        fitFileIdMesg.type = com.garmin.fit.File.SPORT
        val ssp_unitId = sportprofile.unitId
        fitFileIdMesg.product = ssp_unitId.toInt()
        // The same unitId is used both as the raw product number and to look up the device name.
        val sigmaDeviceType = SigmaDeviceType.fromFitProductId(ssp_unitId)
        val deviceName = sigmaDeviceType?.getDeviceName() ?: ""
        fitFileIdMesg.productName = deviceName

        fitFileIdMesg.guid = sportprofile.guid
        fitFileIdMesg.modificationDate = DateTime(Date(sportprofile.modificationDateDeviceSync))
        fitFileIdMesg.deviceGuid = sportprofile.deviceGUID
        return fitFileIdMesg
    }

    /**
     * Emits up to five heart-rate zones, lowest first, each holding that zone's upper bound in bpm
     * and a localized name from string resources, so Link2Application.appContext must be set. A
     * null bound skips its zone. Because fromFit fills zone slots in arrival order, positions only
     * line up on read when no earlier zone was skipped.
     */
    private fun generateFITHrZoneMesgs(sportprofile: Sportprofile): MutableList<HrZoneMesg> {
        val hrZoneMesgs = ArrayList<HrZoneMesg>()
        var highBpm: Short?
        var message: HrZoneMesg
        // Each bound comes from a getIntensityZone…End helper applied to the profile; the reader
        // stores it back with the matching set helper.
        highBpm = getIntensityZoneRecoverEnd(sportprofile)
        if (highBpm != null) {
            message = HrZoneMesg()
            message.setHighBpm(highBpm)
            // Zone names are written in the device language of the app at export time; fromFit
            // does not read them back.
            message.name = Link2Application.appContext!!.getString(R.string.intensity_zone_recover)
            hrZoneMesgs.add(message)
        }
        highBpm = getIntensityZoneCardioEnd(sportprofile)
        if (highBpm != null) {
            message = HrZoneMesg()
            message.setHighBpm(highBpm)
            message.name = Link2Application.appContext!!.getString(R.string.intensity_zone_cardio)
            hrZoneMesgs.add(message)
        }
        highBpm = getIntensityZoneFitnessEnd(sportprofile)
        if (highBpm != null) {
            message = HrZoneMesg()
            message.setHighBpm(highBpm)
            message.name = Link2Application.appContext!!.getString(R.string.intensity_zone_fitness)
            hrZoneMesgs.add(message)
        }
        highBpm = getIntensityZonePerformanceEnd(sportprofile)
        if (highBpm != null) {
            message = HrZoneMesg()
            message.setHighBpm(highBpm)
            message.name = Link2Application.appContext!!.getString(R.string.intensity_zone_performance)
            hrZoneMesgs.add(message)
        }
        highBpm = getIntensityZoneSpeedEnd(sportprofile)
        if (highBpm != null) {
            message = HrZoneMesg()
            message.setHighBpm(highBpm)
            message.name = Link2Application.appContext!!.getString(R.string.intensity_zone_speed)
            hrZoneMesgs.add(message)
        }

        return hrZoneMesgs
    }

    /**
     * Emits up to seven power zones, each with only an upper bound: zone n's high value is the
     * start of zone n+1, and the last zone uses powerZone7End. powerZone1Start is not written;
     * fromFit restores it as 0. For example starts of 0, 150 and 200 give first messages with high
     * values 150 and 200. Null bounds are skipped, and the reader fills slots in arrival order.
     */
    private fun generateFITPowerZoneMesgs(sportprofile: Sportprofile): MutableList<PowerZoneMesg> {
        val powerZoneMesgs = ArrayList<PowerZoneMesg>()
        var highValue: Int?
        var message: PowerZoneMesg
        highValue = sportprofile.powerZone2Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone1_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone3Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone2_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone4Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone3_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone5Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone4_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone6Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone5_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone7Start
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone6_name)
            powerZoneMesgs.add(message)
        }
        highValue = sportprofile.powerZone7End
        if (highValue != null) {
            message = PowerZoneMesg()
            message.setHighValue(highValue)
            message.name = Link2Application.appContext!!.getString(R.string.power_zone7_name)
            powerZoneMesgs.add(message)
        }
        return powerZoneMesgs
    }

    /**
     * Sets only the targets that are non-null, so the returned message may have no fields;
     * generateFit checks that before writing it.
     */
    private fun generateFITZonesTargetMesg(sportprofile: Sportprofile): ZonesTargetMesg {
        val fitZonesTargetMesg = ZonesTargetMesg()
        var opt_value: Short?
        var optValue: Int?
        opt_value = sportprofile.zoneTargetMaxHeartRate
        if (opt_value != null) {
            fitZonesTargetMesg.setMaxHeartRate(opt_value)
        }
        opt_value = sportprofile.zoneTargetThresholdHeartRate
        if (opt_value != null) {
            fitZonesTargetMesg.setThresholdHeartRate(opt_value)
        }
        optValue = sportprofile.zoneTargetFTP
        if (optValue != null) {
            fitZonesTargetMesg.setFunctionalThresholdPower(optValue)
        }
        return fitZonesTargetMesg
    }

    /**
     * Copies the profile's sport settings into the custom settings message. A null profile value
     * leaves its field absent, and fromFit keeps the profile's existing value for most absent
     * flags, so absent and false are kept apart.
     */
    private fun generateFITCMsgSportSettingsMesg(sportprofile: Sportprofile): CMsgSportSettingsMesg {
        val mesg = CMsgSportSettingsMesg()
        var optValue: Boolean?
        optValue = sportprofile.autoPause
        // Nullable Boolean to FIT Bool: true sets TRUE, false sets FALSE, null leaves the field
        // unset; the same pattern repeats for every flag below.
        if (optValue != null && optValue) {
            mesg.autoPause = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.autoPause = Bool.FALSE
        }
        val autolapTrigger = sportprofile.autolapTrigger
        if (autolapTrigger != null) {
            // The trigger is written as it is; only DISTANCE and TIME carry a value, any other
            // trigger writes none.
            mesg.autolapTrigger = autolapTrigger
            when (autolapTrigger) {
                // The profile keeps the autolap distance in millimetres and FIT gets metres;
                // fromFit converts back to millimetres. This branch needs a non-null
                // autolapValueDistance.
                AutolapTrigger.DISTANCE -> mesg.autolapValueDistance =
                    sportprofile.autolapValueDistance!!.getMillimeters().getMeters().amount
                // Time is divided by 100 on the way out and multiplied by 100 on read, for example
                // 60000 becomes 600 and reads back as 60000; integer division drops a remainder,
                // so 60050 also becomes 600.
                AutolapTrigger.TIME -> mesg.autolapValueTime = sportprofile.autolapValueTime!! / 100
                else -> {
                }
            }
        }
        optValue = sportprofile.gpsStatus
        if (optValue != null && optValue) {
            mesg.gpsStatus = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.gpsStatus = Bool.FALSE
        }
        val wheelSize_mm = sportprofile.wheelSize
        if (wheelSize_mm != null) {
            // The custom wheel size is copied unchanged in both directions.
            mesg.customWheelsize = wheelSize_mm
        }
        val wheelSizeBasedOn = sportprofile.wheelSizeBasedOn
        if (wheelSizeBasedOn != null) {
            // wheelsizeMode 0 stands for manual entry, 1 to 11 for one tire size each in the order
            // listed; fromFit uses the same table in reverse. DIAMETER without a tireSize, or a
            // null wheelSizeBasedOn, leaves the mode unset.
            when (wheelSizeBasedOn) {
                WheelSizeBasedOn.MANUAL -> mesg.wheelsizeMode = 0.toShort()
                WheelSizeBasedOn.DIAMETER -> {
                    val sspTireSize = sportprofile.tireSize
                    if (sspTireSize != null) {
                        when (sspTireSize) {
                            TireSize.S_16INCH -> mesg.wheelsizeMode = 1.toShort()
                            TireSize.S_18INCH -> mesg.wheelsizeMode = 2.toShort()
                            TireSize.S_20INCH -> mesg.wheelsizeMode = 3.toShort()
                            TireSize.S_22INCH -> mesg.wheelsizeMode = 4.toShort()
                            TireSize.S_24INCH -> mesg.wheelsizeMode = 5.toShort()
                            TireSize.S_26INCH -> mesg.wheelsizeMode = 6.toShort()
                            TireSize.S_27INCH -> mesg.wheelsizeMode = 7.toShort()
                            TireSize.S_275INCH -> mesg.wheelsizeMode = 8.toShort()
                            TireSize.S_28INCH -> mesg.wheelsizeMode = 9.toShort()
                            TireSize.S_29INCH -> mesg.wheelsizeMode = 10.toShort()
                            TireSize.S_700C -> mesg.wheelsizeMode = 11.toShort()
                        }
                    }
                }
            }
        }
        optValue = sportprofile.targetZoneActive
        if (optValue != null && optValue) {
            mesg.targetZoneStatus = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.targetZoneStatus = Bool.FALSE
        }
        val wktStepTarget = sportprofile.targetZoneType
        // The target type is always written when set, but only the limits belonging to it are;
        // other types such as open targets write no limits.
        if (wktStepTarget != null) {
            mesg.targetZoneType = wktStepTarget
            when (wktStepTarget) {
                WktStepTarget.SPEED -> {
                    // Speed limits are copied as floats without conversion.
                    mesg.targetSpeedLow = sportprofile.targetZoneSpeedLowerLimit
                    mesg.targetSpeedHigh = sportprofile.targetZoneSpeedUpperLimit
                }
                WktStepTarget.HEART_RATE -> {
                    // Heart-rate limits are written with 100 added and power limits with 1000
                    // added; fromFit subtracts the same amounts. For example a lower limit of 120
                    // is stored as 220 and read back as 120.
                    val hrLow = sportprofile.targetZoneHRLowerLimit
                    if (hrLow != null) {
                        mesg.targetHeartRateLow = (hrLow + 100).toLong()
                    }
                    val hrHigh = sportprofile.targetZoneHRUpperLimit
                    if (hrHigh != null) {
                        mesg.targetHeartRateHigh = (hrHigh + 100).toLong()
                    }
                }
                WktStepTarget.CADENCE -> {
                    // toOptLong keeps null as null, so an unset cadence limit stays absent.
                    mesg.targetCadenceLow = sportprofile.targetZoneCadenceLowerLimit.toOptLong()
                    mesg.targetCadenceHigh = sportprofile.targetZoneCadenceUpperLimit.toOptLong()
                }
                WktStepTarget.POWER -> {
                    val pwrLow = sportprofile.targetZonePowerLowerLimit
                    if (pwrLow != null) {
                        // For example a power lower limit of 250 is written as 1250.
                        mesg.targetPowerLow = (pwrLow + 1000).toLong()
                    }
                    val pwrHigh = sportprofile.targetZonePowerUpperLimit
                    if (pwrHigh != null) {
                        mesg.targetPowerHigh = (pwrHigh + 1000).toLong()
                    }
                }
                else -> {
                }
            }
        }
        // Each include-zero setting becomes a FIT Bool; the profile field name differs from the
        // FIT field name.
        optValue = sportprofile.avgCalculationCadenceIncludeZero
        if (optValue != null && optValue) {
            mesg.avgCalculationCadence = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.avgCalculationCadence = Bool.FALSE
        }
        optValue = sportprofile.avgCalculationPowerIncludeZero
        if (optValue != null && optValue) {
            mesg.avgCalculationPower = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.avgCalculationPower = Bool.FALSE
        }
        return mesg
    }

    /**
     * Builds exactly three alert messages, drinking, eating and custom, in that order. For each,
     * the trigger decides which value is sent: the distance converted from millimetres to metres,
     * or the time divided by 100, and that value must be non-null. The other value is not sent;
     * fromFit fills it with a default. generateFit calls this only when all three enable flags are
     * non-null.
     */
    private fun generateFITCMsgAlertMesgs(sportprofile: Sportprofile): MutableList<CMsgAlertsMesg> {
        val alerts = ArrayList<CMsgAlertsMesg>()
        var optValue: Boolean?
        var alertMesg = CMsgAlertsMesg()
        // DRINKING
        alertMesg.alertType = AlertType.DRINKING.id
        // The trigger is written even when null, in which case no distance or time is set.
        alertMesg.alertBasedOn = sportprofile.alertDrinkingBasedOn
        when (sportprofile.alertDrinkingBasedOn) {
            LapTrigger.DISTANCE -> alertMesg.distance =
                sportprofile.alertDrinkingValueDistance!!.getMillimeters().getMeters().amount
            // For example a stored time of 360000 is written as 3600, and fromFit multiplies it
            // back to 360000.
            LapTrigger.TIME -> alertMesg.time = sportprofile.alertDrinkingValueTime!! / 100
            else -> {
            }
        }
        // The active flag is written only when known; fromFit reads an absent flag as false, not
        // null.
        optValue = sportprofile.alertDrinking
        if (optValue != null && optValue) {
            alertMesg.alertActive = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.alertActive = Bool.FALSE
        }
        optValue = sportprofile.alertDrinkingRepeat
        if (optValue != null && optValue) {
            alertMesg.repeat = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.repeat = Bool.FALSE
        }
        // The list keeps drinking, eating, custom order; the reader does not depend on it because
        // it switches on alertType.
        alerts.add(alertMesg)

        // EATING
        alertMesg = CMsgAlertsMesg()
        alertMesg.alertType = AlertType.EATING.id
        alertMesg.alertBasedOn = sportprofile.alertEatingBasedOn
        when (sportprofile.alertEatingBasedOn) {
            LapTrigger.DISTANCE -> alertMesg.distance =
                sportprofile.alertEatingValueDistance!!.getMillimeters().getMeters().amount
            LapTrigger.TIME -> alertMesg.time = sportprofile.alertEatingValueTime!! / 100
            else -> {
            }
        }
        optValue = sportprofile.alertEating
        if (optValue != null && optValue) {
            alertMesg.alertActive = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.alertActive = Bool.FALSE
        }
        optValue = sportprofile.alertEatingRepeat
        if (optValue != null && optValue) {
            alertMesg.repeat = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.repeat = Bool.FALSE
        }
        alerts.add(alertMesg)

        // CUSTOM
        alertMesg = CMsgAlertsMesg()
        // The custom alert differs from the other two only by its optional text.
        alertMesg.alertType = AlertType.CUSTOM.id
        alertMesg.alertBasedOn = sportprofile.alertCustomBasedOn
        when (sportprofile.alertCustomBasedOn) {
            LapTrigger.DISTANCE -> alertMesg.distance =
                sportprofile.alertCustomValueDistance!!.getMillimeters().getMeters().amount
            LapTrigger.TIME -> alertMesg.time = sportprofile.alertCustomValueTime!! / 100
            else -> {
            }
        }
        // The text is sent only when set; fromFit then copies it back, and a present but empty
        // text field from the definition stage is kept non-null.
        val alertText = sportprofile.alertCustomText
        if (alertText != null) {
            alertMesg.alertText = alertText
        }
        optValue = sportprofile.alertCustom
        if (optValue != null && optValue) {
            alertMesg.alertActive = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.alertActive = Bool.FALSE
        }
        optValue = sportprofile.alertCustomRepeat
        if (optValue != null && optValue) {
            alertMesg.repeat = Bool.TRUE
        } else if (optValue != null && !optValue) {
            alertMesg.repeat = Bool.FALSE
        }
        alerts.add(alertMesg)

        return alerts
    }

    /**
     * Writes each routing preference that is set: road types by their RoutingType id, the two
     * flags as FIT Bool. An all-null profile gives a message with no fields, which generateFit
     * then omits.
     */
    private fun generateFITCMsgRoutingMesg(sportprofile: Sportprofile): CMsgRoutingMesg {
        val mesg = CMsgRoutingMesg()
        var optValue: Boolean?
        val majorRoads = sportprofile.routingMajorRoads
        if (majorRoads != null) {
            // fromFit maps the id back with RoutingType.fromValue.
            mesg.majorRoads = majorRoads.id
        }
        val unpaved = sportprofile.routingUnpavedRoads
        if (unpaved != null) {
            mesg.unpavedRoads = unpaved.id
        }
        val cycle = sportprofile.routingCycleRoads
        if (cycle != null) {
            mesg.cycleRoads = cycle.id
        }
        optValue = sportprofile.routingOneWayRoads
        if (optValue != null && optValue) {
            mesg.oneWayRoads = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.oneWayRoads = Bool.FALSE
        }
        optValue = sportprofile.routingFerries
        if (optValue != null && optValue) {
            mesg.ferries = Bool.TRUE
        } else if (optValue != null && !optValue) {
            mesg.ferries = Bool.FALSE
        }
        return mesg
    }

    /**
     * Parses an XML string into a new Sportprofile. Returns null when the document does not hold
     * exactly one Sportprofile element, when its unitType is not Link2 compatible, or when any
     * exception occurs, which is reported to Crashlytics and logged with the full input. Templates
     * in the document are not read here. Missing optional tags become null fields, and values keep
     * the entity's own units, unlike the FIT path.
     */
    fun fromXML(xmlString: String): Sportprofile? {
        var sportprofile: Sportprofile? = null
        try {
            val document = XMLUtil.getDocument(xmlString)
            val sportprofileNodeList = document.getElementsByTagName("Sportprofile")
            // Zero or several Sportprofile elements both reject the document.
            if (sportprofileNodeList.length != 1) {
                Log.d(TAG, "XML ist kein Sportprofile")
                return null
            }
            val isFavored: Boolean
            var isFavoredSet = false
            var unitId: Short? = null
            if (sportprofileNodeList.length == 1) {
                // The unit type sets two things: the profile's unitId, taken as the product id of
                // the matching Sigma product, and the favoured default, which is true only for
                // ROX111 and ROX121.
                val unitType = XMLUtil.getValue(document, "unitType", "")
                if (isLink2Compatibel(unitType)) {
                    // The !! expects every compatible unit type to map to a product; if one does
                    // not, the exception is caught below and null is returned.
                    val optProductId = getCTypeSigmaProductByUnitType(unitType)!!.value
                    unitId = optProductId
                    isFavoredSet =
                        optProductId == SigmaDeviceType.ROX111.fitProductId || optProductId == SigmaDeviceType.ROX121.fitProductId
                } else {
                    Log.d(TAG, "unittype ungültig")
                    return null
                }
            }
            // A missing GUID or unitGUID defaults to "0", missing dates to 0.
            val guid = XMLUtil.getValue(document, "GUID", "0")
            val unitGUID = XMLUtil.getValue(document, "unitGUID", "0")
            // getValue with an Int default returns a number that is widened to Long for the
            // entity.
            val modificationDate = XMLUtil.getValue(document, "modificationDate", 0).toLong()
            val modificationDateDeviceSync = XMLUtil.getValue(document, "modificationDateDeviceSync", 0).toLong()

            // getOptValue yields null for an absent tag, so each optional field stays null through
            // the ?. chain. toBoolean returns true only for "true" in any letter case, so any
            // other text becomes false, while a malformed number in a numeric tag throws and
            // aborts the whole parse.
            val alertDrinking =
                (XMLUtil.getOptValue(document, "alertDrinking"))?.toBoolean()
            val alertDrinkingBasedOn =
                (XMLUtil.getOptValue(document, "alertDrinkingBasedOn"))?.let { LapTrigger.getByValue(it.toShort()) }
            val alertDrinkingRepeat =
                (XMLUtil.getOptValue(document, "alertDrinkingRepeat"))?.toBoolean()
            val alertDrinkingValueDistance =
                (XMLUtil.getOptValue(document, "alertDrinkingValueDistance"))?.toLong()
            val alertDrinkingValueTime =
                (XMLUtil.getOptValue(document, "alertDrinkingValueTime"))?.toLong()

            val alertEating =
                (XMLUtil.getOptValue(document, "alertEating"))?.toBoolean()
            val alertEatingBasedOn =
                (XMLUtil.getOptValue(document, "alertEatingBasedOn"))?.let { LapTrigger.getByValue(it.toShort()) }
            val alertEatingRepeat = (XMLUtil.getOptValue(document, "alertEatingRepeat"))?.toBoolean()
            val alertEatingValueDistance =
                (XMLUtil.getOptValue(document, "alertEatingValueDistance"))?.toLong()
            val alertEatingValueTime =
                (XMLUtil.getOptValue(document, "alertEatingValueTime"))?.toLong()

            val alertCustom =
                (XMLUtil.getOptValue(document, "alertCustom"))?.toBoolean()
            val alertCustomBasedOn =
                (XMLUtil.getOptValue(document, "alertCustomBasedOn"))?.let { LapTrigger.getByValue(it.toShort()) }
            val alertCustomRepeat =
                (XMLUtil.getOptValue(document, "alertCustomRepeat"))?.toBoolean()
            val alertCustomValueDistance =
                (XMLUtil.getOptValue(document, "alertCustomValueDistance"))?.toLong()
            val alertCustomValueTime =
                (XMLUtil.getOptValue(document, "alertCustomValueTime"))?.toLong()
            // Kept as a plain string; generateXML writes it as CDATA, which the parser returns as
            // text.
            val alertCustomText = XMLUtil.getOptValue(document, "alertCustomText")

            // Heart-rate zone bounds and percentages are read straight into the entity, not
            // through the getter and setter helpers the FIT path uses.
            val intensityZone1Start =
                (XMLUtil.getOptValue(document, "intensityZone1Start"))?.toShort()
            val intensityZone2Start =
                (XMLUtil.getOptValue(document, "intensityZone2Start"))?.toShort()
            val intensityZone3Start =
                (XMLUtil.getOptValue(document, "intensityZone3Start"))?.toShort()
            val intensityZone4Start =
                (XMLUtil.getOptValue(document, "intensityZone4Start"))?.toShort()
            val intensityZone4End =
                (XMLUtil.getOptValue(document, "intensityZone4End"))?.toShort()

            val intensityZone1PercentageStart =
                (XMLUtil.getOptValue(document, "intensityZone1PercentageStart"))?.toShort()
            val intensityZone2PercentageStart =
                (XMLUtil.getOptValue(document, "intensityZone2PercentageStart"))?.toShort()
            val intensityZone3PercentageStart =
                (XMLUtil.getOptValue(document, "intensityZone3PercentageStart"))?.toShort()
            val intensityZone4PercentageStart =
                (XMLUtil.getOptValue(document, "intensityZone4PercentageStart"))?.toShort()
            val intensityZone4PercentageEnd =
                (XMLUtil.getOptValue(document, "intensityZone4PercentageEnd"))?.toShort()

            // An explicit isFavored tag wins; without it the default derived from the unit type
            // applies.
            isFavored =
                (XMLUtil.getOptValue(document, "isFavored"))?.toBoolean() ?: isFavoredSet

            // All eight power bounds, powerZone1Start included, are read as they were written,
            // unlike FIT, which stores only seven upper bounds.
            val powerZone1Start =
                (XMLUtil.getOptValue(document, "powerZone1Start"))?.toInt()
            val powerZone2Start =
                (XMLUtil.getOptValue(document, "powerZone2Start"))?.toInt()
            val powerZone3Start =
                (XMLUtil.getOptValue(document, "powerZone3Start"))?.toInt()
            val powerZone4Start =
                (XMLUtil.getOptValue(document, "powerZone4Start"))?.toInt()
            val powerZone5Start =
                (XMLUtil.getOptValue(document, "powerZone5Start"))?.toInt()
            val powerZone6Start =
                (XMLUtil.getOptValue(document, "powerZone6Start"))?.toInt()
            val powerZone7Start =
                (XMLUtil.getOptValue(document, "powerZone7Start"))?.toInt()
            val powerZone7End =
                (XMLUtil.getOptValue(document, "powerZone7End"))?.toInt()

            val zoneTargetFTP =
                (XMLUtil.getOptValue(document, "zoneTargetFTP"))?.toInt()
            val zoneTargetMaxHeartRate =
                (XMLUtil.getOptValue(document, "zoneTargetMaxHeartRate"))?.toShort()
            val zoneTargetThresholdHeartRate =
                (XMLUtil.getOptValue(document, "zoneTargetThresholdHeartRate"))?.toShort()

            // Defaults to 0 when missing; unlike fromFit, this method makes no check against
            // SportType.INV.
            val sportId = XMLUtil.getValue(document, "sportId", 0).toShort()

            val avgCalculationPowerIncludeZero =
                (XMLUtil.getOptValue(
                    document,
                    "avgCalculationPowerIncludeZero"
                ))?.toBoolean()
            val avgCalculationCadenceIncludeZero =
                (XMLUtil.getOptValue(
                    document,
                    "avgCalculationCadenceIncludeZero"
                ))?.toBoolean()
            val autoPause =
                (XMLUtil.getOptValue(document, "autoPause"))?.toBoolean()
            val autolapTrigger =
                (XMLUtil.getOptValue(document, "autolapTrigger"))?.let { AutolapTrigger.getByValue(it.toShort()) }
            val autolapValueDistance =
                (XMLUtil.getOptValue(document, "autolapValueDistance"))?.toLong()
            val autolapValueTime =
                (XMLUtil.getOptValue(document, "autolapValueTime"))?.toLong()

            val gpsStatus =
                (XMLUtil.getOptValue(document, "gpsStatus"))?.toBoolean()
            val routingMajorRoads =
                (XMLUtil.getOptValue(document, "routingMajorRoads"))?.let { RoutingType.fromValue(it.toShort()) }
            val routingUnpavedRoads =
                (XMLUtil.getOptValue(document, "routingUnpavedRoads"))?.let { RoutingType.fromValue(it.toShort()) }
            val routingCycleRoads =
                (XMLUtil.getOptValue(document, "routingCycleRoads"))?.let { RoutingType.fromValue(it.toShort()) }
            val routingOneWayRoads =
                (XMLUtil.getOptValue(document, "routingOneWayRoads"))?.toBoolean()
            val routingFerries =
                (XMLUtil.getOptValue(document, "routingFerries"))?.toBoolean()
            val targetZoneActive =
                (XMLUtil.getOptValue(document, "targetZoneActive"))?.toBoolean()
            val targetZoneType =
                (XMLUtil.getOptValue(document, "targetZoneType"))?.let { WktStepTarget.getByValue(it.toShort()) }

            // Target limits are read without the 100 or 1000 offsets used in FIT.
            val targetZoneSpeedLowerLimit =
                (XMLUtil.getOptValue(document, "targetZoneSpeedLowerLimit"))?.toFloat()
            val targetZoneSpeedUpperLimit =
                (XMLUtil.getOptValue(document, "targetZoneSpeedUpperLimit"))?.toFloat()

            val targetZoneHRLowerLimit =
                (XMLUtil.getOptValue(document, "targetZoneHRLowerLimit"))?.toInt()
            val targetZoneHRUpperLimit =
                (XMLUtil.getOptValue(document, "targetZoneHRUpperLimit"))?.toInt()

            val targetZoneCadenceLowerLimit =
                (XMLUtil.getOptValue(document, "targetZoneCadenceLowerLimit"))?.toInt()
            val targetZoneCadenceUpperLimit =
                (XMLUtil.getOptValue(document, "targetZoneCadenceUpperLimit"))?.toInt()

            val targetZonePowerLowerLimit =
                (XMLUtil.getOptValue(document, "targetZonePowerLowerLimit"))?.toInt()
            val targetZonePowerUpperLimit =
                (XMLUtil.getOptValue(document, "targetZonePowerUpperLimit"))?.toInt()


            // Wheel-size mode and tire size are stored as match-code strings, mirroring matchCode
            // in generateXML.
            val wheelSizeBasedOn =
                XMLUtil.getOptValue(document, "wheelSizeBasedOn")?.let { WheelSizeBasedOn.fromValue(it) }
            val wheelSize =
                (XMLUtil.getOptValue(document, "wheelSize"))?.toInt()
            val tireSize =
                XMLUtil.getOptValue(document, "tireSize")?.let { TireSize.fromValue(it) }

            val profileName = XMLUtil.getOptValue(document, "profileName")

            // The constructor call is the last step, so any earlier exception leaves sportprofile
            // null; unitId!! holds because every path that reaches here set it from the unit type.
            sportprofile = Sportprofile(guid = guid, deviceGUID = unitGUID,
                modificationDate = modificationDate, modificationDateDeviceSync = modificationDateDeviceSync,
                alertDrinking = alertDrinking, alertDrinkingBasedOn = alertDrinkingBasedOn, alertDrinkingRepeat = alertDrinkingRepeat,
                alertDrinkingValueDistance = alertDrinkingValueDistance, alertDrinkingValueTime = alertDrinkingValueTime,
                alertEating = alertEating, alertEatingBasedOn = alertEatingBasedOn, alertEatingRepeat = alertEatingRepeat,
                alertEatingValueDistance = alertEatingValueDistance, alertEatingValueTime = alertEatingValueTime,
                alertCustom = alertCustom, alertCustomBasedOn = alertCustomBasedOn, alertCustomRepeat = alertCustomRepeat,
                alertCustomValueDistance = alertCustomValueDistance, alertCustomValueTime = alertCustomValueTime, alertCustomText = alertCustomText,
                intensityZone1Start = intensityZone1Start, intensityZone2Start = intensityZone2Start, intensityZone3Start = intensityZone3Start,
                intensityZone4Start = intensityZone4Start, intensityZone4End = intensityZone4End,
                intensityZone1PercentageStart = intensityZone1PercentageStart, intensityZone2PercentageStart = intensityZone2PercentageStart,
                intensityZone3PercentageStart = intensityZone3PercentageStart, intensityZone4PercentageStart = intensityZone4PercentageStart,
                intensityZone4PercentageEnd = intensityZone4PercentageEnd, isFavored = isFavored,
                powerZone1Start = powerZone1Start, powerZone2Start = powerZone2Start, powerZone3Start = powerZone3Start,
                powerZone4Start = powerZone4Start, powerZone5Start = powerZone5Start, powerZone6Start = powerZone6Start,
                powerZone7Start = powerZone7Start, powerZone7End = powerZone7End,
                zoneTargetFTP = zoneTargetFTP, zoneTargetMaxHeartRate = zoneTargetMaxHeartRate,
                zoneTargetThresholdHeartRate = zoneTargetThresholdHeartRate, sportId = sportId,
                avgCalculationPowerIncludeZero = avgCalculationPowerIncludeZero, avgCalculationCadenceIncludeZero = avgCalculationCadenceIncludeZero,
                autoPause = autoPause, autolapTrigger = autolapTrigger, autolapValueDistance = autolapValueDistance,
                autolapValueTime = autolapValueTime, gpsStatus = gpsStatus,
                routingMajorRoads = routingMajorRoads, routingUnpavedRoads = routingUnpavedRoads, routingCycleRoads = routingCycleRoads,
                routingOneWayRoads = routingOneWayRoads, routingFerries = routingFerries,
                targetZoneActive = targetZoneActive, targetZoneType = targetZoneType,
                targetZoneSpeedLowerLimit = targetZoneSpeedLowerLimit, targetZoneSpeedUpperLimit = targetZoneSpeedUpperLimit,
                targetZoneHRLowerLimit = targetZoneHRLowerLimit, targetZoneHRUpperLimit = targetZoneHRUpperLimit,
                targetZoneCadenceLowerLimit = targetZoneCadenceLowerLimit, targetZoneCadenceUpperLimit = targetZoneCadenceUpperLimit,
                targetZonePowerLowerLimit = targetZonePowerLowerLimit, targetZonePowerUpperLimit = targetZonePowerUpperLimit,
                wheelSizeBasedOn = wheelSizeBasedOn, wheelSize = wheelSize, tireSize = tireSize,
                unitId = unitId!!, name = profileName)
        } catch (e: Exception) {
            // Catches every failure here, including number-format errors in optional tags and a
            // missing unit product.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e(TAG, "fromXML Exception: " + e.message + ", xml: " + xmlString)
        }
        return sportprofile
    }

    /**
     * Serializes the profile and its templates to an XML string with the platform XmlSerializer,
     * or returns null if anything throws. Header tags come first, then profileName always (empty
     * when null), isFavored always, and the other fields only when non-null, each as its raw
     * entity value; enums are written as numeric value, id or match code, matching what fromXML
     * parses. Templates follow in list order, not sorted by pageOrder as in generateFit.
     */
    fun generateXML(sportprofile: Sportprofile, templates: MutableList<Template>): String? {
        // The file date is the time of serialization, so two exports of the same profile differ in
        // FileDate.
        val millis = System.currentTimeMillis()
        val writer = StringWriter()
        try {
            val serializer = Xml.newSerializer()
            serializer.setOutput(writer)
            // Declares UTF-8 and standalone in the XML header.
            serializer.startDocument("UTF-8", true)
            serializer.startTag(null, "Sportprofile")
            // appVersion and platform are informational; fromXML does not read them.
            XMLUtil.addTag(serializer, "appVersion", XMLUtil.APP_VERSION)
            XMLUtil.addTag(serializer, "platform", "android")
            XMLUtil.addTag(serializer, "FileDate", XMLUtil.convertDateToString(millis))
            XMLUtil.addTag(serializer, "GUID", sportprofile.guid)
            XMLUtil.addTag(serializer, "unitGUID", sportprofile.deviceGUID)

            // unitType is written only when unitId matches a known device type that has a unit
            // type. No unitId tag exists; fromXML derives unitId from this tag.
            var sigmaDeviceType = SigmaDeviceType.fromFitProductId(sportprofile.unitId)
            if (sigmaDeviceType != null) {
                val dt = sigmaDeviceType.unitType()
                if (dt != null) {
                    XMLUtil.addTag(serializer, "unitType", dt)
                }
            }
            XMLUtil.addTag(serializer, "modificationDate",sportprofile.modificationDate.toString())
            XMLUtil.addTag(serializer, "modificationDateDeviceSync", sportprofile.modificationDateDeviceSync.toString())
            XMLUtil.addTag(serializer, "sportId", sportprofile.sportId.toString())
            // profileName is written even when null, as empty CDATA, so the tag is always present.
            XMLUtil.addCData(serializer, "profileName", (sportprofile.name ?: ""))

            // The let only tests for null; the value is then read again from the property, and for
            // enum fields the !! repeats the check, because a mutable property cannot be
            // smart-cast.
            sportprofile.alertDrinking?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertDrinking",
                    sportprofile.alertDrinking.toString()
                )
            }
            // Triggers are written as their numeric value, which fromXML passes to
            // LapTrigger.getByValue.
            sportprofile.alertDrinkingBasedOn?.let {
                XMLUtil.addTag(
                    serializer, "alertDrinkingBasedOn",
                    sportprofile.alertDrinkingBasedOn!!.value.toString()
                )
            }
            sportprofile.alertDrinkingRepeat?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertDrinkingRepeat",
                    sportprofile.alertDrinkingRepeat.toString()
                )
            }
            // Distances and times are written in the entity's units, without the FIT conversions.
            sportprofile.alertDrinkingValueDistance?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertDrinkingValueDistance",
                    sportprofile.alertDrinkingValueDistance.toString()
                )
            }
            sportprofile.alertDrinkingValueTime?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertDrinkingValueTime",
                    sportprofile.alertDrinkingValueTime.toString()
                )
            }

            sportprofile.alertEating?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertEating",
                    sportprofile.alertEating.toString()
                )
            }
            sportprofile.alertEatingBasedOn?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertEatingBasedOn",
                    sportprofile.alertEatingBasedOn!!.value.toString()
                )
            }
            sportprofile.alertEatingRepeat?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertEatingRepeat",
                    sportprofile.alertEatingRepeat.toString()
                )
            }
            sportprofile.alertEatingValueDistance?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertEatingValueDistance",
                    sportprofile.alertEatingValueDistance.toString()
                )
            }
            sportprofile.alertEatingValueTime?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertEatingValueTime",
                    sportprofile.alertEatingValueTime.toString()
                )
            }

            sportprofile.alertCustom?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertCustom",
                    sportprofile.alertCustom.toString()
                )
            }
            sportprofile.alertCustomBasedOn?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertCustomBasedOn",
                    sportprofile.alertCustomBasedOn!!.value.toString()
                )
            }
            sportprofile.alertCustomRepeat?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertCustomRepeat",
                    sportprofile.alertCustomRepeat.toString()
                )
            }
            sportprofile.alertCustomValueDistance?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertCustomValueDistance",
                    sportprofile.alertCustomValueDistance.toString()
                )
            }
            sportprofile.alertCustomValueTime?.let {
                XMLUtil.addTag(
                    serializer,
                    "alertCustomValueTime",
                    sportprofile.alertCustomValueTime.toString()
                )
            }
            // The custom text goes into CDATA so characters such as < and & survive unescaped.
            sportprofile.alertCustomText?.let {
                XMLUtil.addCData(
                    serializer,
                    "alertCustomText",
                    it
                )
            }
            // Heart-rate zone bounds and percentages are written field by field, matching the tags
            // fromXML reads.
            sportprofile.intensityZone1Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone1Start",
                    sportprofile.intensityZone1Start.toString()
                )
            }
            sportprofile.intensityZone2Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone2Start",
                    sportprofile.intensityZone2Start.toString()
                )
            }
            sportprofile.intensityZone3Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone3Start",
                    sportprofile.intensityZone3Start.toString()
                )
            }
            sportprofile.intensityZone4Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone4Start",
                    sportprofile.intensityZone4Start.toString()
                )
            }
            sportprofile.intensityZone4End?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone4End",
                    sportprofile.intensityZone4End.toString()
                )
            }
            sportprofile.intensityZone1PercentageStart?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone1PercentageStart",
                    sportprofile.intensityZone1PercentageStart.toString()
                )
            }
            sportprofile.intensityZone2PercentageStart?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone2PercentageStart",
                    sportprofile.intensityZone2PercentageStart.toString()
                )
            }
            sportprofile.intensityZone3PercentageStart?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone3PercentageStart",
                    sportprofile.intensityZone3PercentageStart.toString()
                )
            }
            sportprofile.intensityZone4PercentageStart?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone4PercentageStart",
                    sportprofile.intensityZone4PercentageStart.toString()
                )
            }
            sportprofile.intensityZone4PercentageEnd?.let {
                XMLUtil.addTag(
                    serializer,
                    "intensityZone4PercentageEnd",
                    sportprofile.intensityZone4PercentageEnd.toString()
                )
            }
            // isFavored is written unconditionally; fromXML only falls back to the unit-type
            // default when this tag is absent.
            XMLUtil.addTag(
                serializer,
                "isFavored",
                sportprofile.isFavored.toString()
            )
            // All eight power bounds are written, including powerZone1Start.
            sportprofile.powerZone1Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone1Start",
                    sportprofile.powerZone1Start.toString()
                )
            }
            sportprofile.powerZone2Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone2Start",
                    sportprofile.powerZone2Start.toString()
                )
            }
            sportprofile.powerZone3Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone3Start",
                    sportprofile.powerZone3Start.toString()
                )
            }
            sportprofile.powerZone4Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone4Start",
                    sportprofile.powerZone4Start.toString()
                )
            }
            sportprofile.powerZone5Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone5Start",
                    sportprofile.powerZone5Start.toString()
                )
            }
            sportprofile.powerZone6Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone6Start",
                    sportprofile.powerZone6Start.toString()
                )
            }
            sportprofile.powerZone7Start?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone7Start",
                    sportprofile.powerZone7Start.toString()
                )
            }
            sportprofile.powerZone7End?.let {
                XMLUtil.addTag(
                    serializer,
                    "powerZone7End",
                    sportprofile.powerZone7End.toString()
                )
            }
            sportprofile.zoneTargetFTP?.let {
                XMLUtil.addTag(
                    serializer,
                    "zoneTargetFTP",
                    sportprofile.zoneTargetFTP.toString()
                )
            }
            sportprofile.zoneTargetMaxHeartRate?.let {
                XMLUtil.addTag(
                    serializer,
                    "zoneTargetMaxHeartRate",
                    sportprofile.zoneTargetMaxHeartRate.toString()
                )
            }
            sportprofile.zoneTargetThresholdHeartRate?.let {
                XMLUtil.addTag(
                    serializer,
                    "zoneTargetThresholdHeartRate",
                    sportprofile.zoneTargetThresholdHeartRate.toString()
                )
            }
            sportprofile.avgCalculationPowerIncludeZero?.let {
                XMLUtil.addTag(
                    serializer,
                    "avgCalculationPowerIncludeZero",
                    sportprofile.avgCalculationPowerIncludeZero.toString()
                )
            }
            sportprofile.avgCalculationCadenceIncludeZero?.let {
                XMLUtil.addTag(
                    serializer,
                    "avgCalculationCadenceIncludeZero",
                    sportprofile.avgCalculationCadenceIncludeZero.toString()
                )
            }

            sportprofile.autoPause?.let {
                XMLUtil.addTag(
                    serializer,
                    "autoPause",
                    sportprofile.autoPause.toString()
                )
            }
            // The autolap trigger is written as its SDK numeric value.
            sportprofile.autolapTrigger?.let {
                XMLUtil.addTag(
                    serializer,
                    "autolapTrigger",
                    sportprofile.autolapTrigger!!.value.toString()
                )
            }
            sportprofile.autolapValueDistance?.let {
                XMLUtil.addTag(
                    serializer,
                    "autolapValueDistance",
                    sportprofile.autolapValueDistance.toString()
                )
            }
            sportprofile.autolapValueTime?.let {
                XMLUtil.addTag(
                    serializer,
                    "autolapValueTime",
                    sportprofile.autolapValueTime.toString()
                )
            }
            sportprofile.gpsStatus?.let {
                XMLUtil.addTag(
                    serializer,
                    "gpsStatus",
                    sportprofile.gpsStatus.toString()
                )
            }
            // Routing preferences are written as their RoutingType id.
            sportprofile.routingMajorRoads?.let {
                XMLUtil.addTag(
                    serializer,
                    "routingMajorRoads",
                    sportprofile.routingMajorRoads!!.id.toString()
                )
            }
            sportprofile.routingUnpavedRoads?.let {
                XMLUtil.addTag(
                    serializer,
                    "routingUnpavedRoads",
                    sportprofile.routingUnpavedRoads!!.id.toString()
                )
            }
            sportprofile.routingCycleRoads?.let {
                XMLUtil.addTag(
                    serializer,
                    "routingCycleRoads",
                    sportprofile.routingCycleRoads!!.id.toString()
                )
            }
            sportprofile.routingOneWayRoads?.let {
                XMLUtil.addTag(
                    serializer,
                    "routingOneWayRoads",
                    sportprofile.routingOneWayRoads.toString()
                )
            }
            sportprofile.routingFerries?.let {
                XMLUtil.addTag(
                    serializer,
                    "routingFerries",
                    sportprofile.routingFerries.toString()
                )
            }
            sportprofile.targetZoneActive?.let {
                XMLUtil.addTag(
                    serializer,
                    "targetZoneActive",
                    sportprofile.targetZoneActive.toString()
                )
            }
            // The target type is written as its numeric value; its limits follow without the FIT
            // offsets.
            sportprofile.targetZoneType?.let {
                XMLUtil.addTag(
                    serializer,
                    "targetZoneType",
                    sportprofile.targetZoneType!!.value.toString()
                )
            }

            // Float toString output is what fromXML passes to toFloat.
            sportprofile.targetZoneSpeedLowerLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneSpeedLowerLimit",
                sportprofile.targetZoneSpeedLowerLimit.toString())
            }
            sportprofile.targetZoneSpeedUpperLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneSpeedUpperLimit",
                sportprofile.targetZoneSpeedUpperLimit.toString())
            }
            sportprofile.targetZoneHRLowerLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneHRLowerLimit",
                sportprofile.targetZoneHRLowerLimit.toString())
            }
            sportprofile.targetZoneHRUpperLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneHRUpperLimit",
                sportprofile.targetZoneHRUpperLimit.toString())
            }

            sportprofile.targetZoneCadenceLowerLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneCadenceLowerLimit",
                sportprofile.targetZoneCadenceLowerLimit.toString())
            }
            sportprofile.targetZoneCadenceUpperLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZoneCadenceUpperLimit",
                sportprofile.targetZoneCadenceUpperLimit.toString())
            }

            sportprofile.targetZonePowerLowerLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZonePowerLowerLimit",
                sportprofile.targetZonePowerLowerLimit.toString())
            }
            sportprofile.targetZonePowerUpperLimit?.let {
                XMLUtil.addTag(serializer,
                "targetZonePowerUpperLimit",
                sportprofile.targetZonePowerUpperLimit.toString())
            }

            // Wheel-size mode and tire size use match codes, the strings fromXML looks up with
            // fromValue.
            sportprofile.wheelSizeBasedOn?.let {
                XMLUtil.addTag(serializer,
                "wheelSizeBasedOn",
                sportprofile.wheelSizeBasedOn!!.matchCode)
            }
            sportprofile.wheelSize?.let {
                XMLUtil.addTag(serializer,
                "wheelSize",
                sportprofile.wheelSize.toString())
            }
            sportprofile.tireSize?.let {
                XMLUtil.addTag(serializer,
                "tireSize",
                sportprofile.tireSize!!.matchCode)
            }

            // The Templates element is written even for an empty list; each template writes its
            // own elements into the same serializer through TemplateMapper.
            serializer.startTag(null, "Templates")
            for (template in templates) {
                TemplateMapper.generateXML(template, serializer)
            }
            serializer.endTag(null, "Templates")

            // Tags close in the reverse order they were opened, and flush pushes the buffered
            // output into the StringWriter before it is read.
            serializer.endTag(null, "Sportprofile")
            serializer.endDocument()
            serializer.flush()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Any failure, including one inside TemplateMapper, yields null instead of a partial
            // document.
            return null
        }

        return writer.toString()
    }

    /**
     * Receives every decoded message during fromFit and writes into the shared sportprofile and
     * templates. It keeps no state of its own: zone slots are chosen by checking which profile
     * fields are still null, so those fields must be null before decoding for zones to land in the
     * expected slots. Settings, routing and alert messages overwrite earlier values, and templates
     * are only appended.
     */
    private class FitListener(val sportprofile: Sportprofile, val templates: MutableList<Template>) :
            SportMesgListener, HrZoneMesgListener, PowerZoneMesgListener, ZonesTargetMesgListener,
        CMsgSportSettingsMesgListener, CMsgAlertsMesgListener, CMsgTemplateMesgListener,
        MesgDefinitionListener, CMsgRoutingMesgListener {

        /**
         * Definitions arrive before the data messages they describe. A definition numbered 0xFF05
         * that declares field 4 makes alertCustomText non-null ahead of any data; a definition
         * numbered 0xFF07 without field 0 throws, which stops decoding and propagates out of
         * fromFit.
         */
        override fun onMesgDefinition(mesgDefinition: MesgDefinition?) {
            if (mesgDefinition != null) {

                if (mesgDefinition.num == 0xFF05) {
                    // Only fills the text while it is still null; the custom alert handler later
                    // replaces it with a present message text, or clears it when the trigger is
                    // neither distance nor time.
                    if ((mesgDefinition.getField(4) != null) && sportprofile.alertCustomText == null) {
                        sportprofile.alertCustomText = ""
                    }

                } else if (mesgDefinition.num == 0xFF07) {
                    if (mesgDefinition.getField(0) == null) {
                        throw Exception("FIT Sportprofile: template corrupted")
                    }
                }
            }
        }

        /*  *************************************************  */
        /* SportMesgListener                                   */
        /*  *************************************************  */
        override fun onMesg(mesg: SportMesg?) {
            if (mesg != null) {
                // Without a sport field sportId stays unchanged, which fromFit's final check then
                // reports when it was still SportType.INV.id.
                if (mesg.sport != null) {
                    val fitSport = mesg.sport
                    val fitSubSport = mesg.subSport
                    val sportType = FitConverter.fromFITSportType(FITSport(fitSport, fitSubSport))
                    sportprofile.sportId = sportType.id
                }
                // The name is overwritten on every sport message, with null when the message has
                // none.
                sportprofile.name = mesg.name
            }
        }

        /*  *************************************************  */
        /* HrZoneMesgListener                                  */
        /*  *************************************************  */
        override fun onMesg(msg: HrZoneMesg?) {
            // Each heart-rate zone message fills the first zone end whose getter still returns
            // null, in the order recovery, cardio, fitness, performance, speed; once all five
            // return values, further messages match no branch. When the maximum heart rate is
            // already known from the zones-target message, the matching percentage is set as well,
            // for example 150 bpm with a maximum of 190 gives 15000 / 190 = 78 by integer
            // division.
            if (msg != null) {
                if (getIntensityZoneRecoverEnd(sportprofile) == null) {
                    setIntensityZoneRecoverEnd(sportprofile, msg.getHighBpm())
                    sportprofile.zoneTargetMaxHeartRate?.let {
                        setIntensityZoneRecoverPercentageEnd(
                            sportprofile, (msg.getHighBpm() * 100 / it).toShort())
                    }
                } else if (getIntensityZoneCardioEnd(sportprofile) == null) {
                    setIntensityZoneCardioEnd(sportprofile, msg.getHighBpm())
                    sportprofile.zoneTargetMaxHeartRate?.let {
                        setIntensityZoneCardioPercentageEnd(
                            sportprofile, (msg.getHighBpm() * 100 / it).toShort()
                        )
                    }
                } else if (getIntensityZoneFitnessEnd(sportprofile) == null) {
                    setIntensityZoneFitnessEnd(sportprofile, msg.getHighBpm())
                    sportprofile.zoneTargetMaxHeartRate?.let {
                        setIntensityZoneFitnessPercentageEnd(
                            sportprofile, (msg.getHighBpm() * 100 / it).toShort()
                        )
                    }
                } else if (getIntensityZonePerformanceEnd(sportprofile) == null) {
                    setIntensityZonePerformanceEnd(sportprofile, msg.getHighBpm())
                    sportprofile.zoneTargetMaxHeartRate?.let {
                        setIntensityZonePerformancePercentageEnd(
                            sportprofile, (msg.getHighBpm() * 100 / it).toShort()
                        )
                    }
                } else if (getIntensityZoneSpeedEnd(sportprofile) == null) {
                    setIntensityZoneSpeedEnd(sportprofile, msg.getHighBpm())
                    // The top zone's percentage end is set to 100 instead of being computed from
                    // the maximum heart rate.
                    sportprofile.intensityZone4PercentageEnd = 100
                }
            }
        }

        /*  *************************************************  */
        /* PowerZoneMesgListener                               */
        /*  *************************************************  */
        override fun onMesg(msg: PowerZoneMesg?) {
            // Seven slots are filled in arrival order. The first message also sets powerZone1Start
            // to 0, since each FIT zone carries only its upper bound; for example high values 150
            // and 200 become powerZone2Start 150 and powerZone3Start 200.
            if (msg != null) {
                if (sportprofile.powerZone2Start == null) {
                    sportprofile.powerZone1Start = 0
                    sportprofile.powerZone2Start = msg.getHighValue()
                } else if (sportprofile.powerZone3Start == null) {
                    sportprofile.powerZone3Start = msg.getHighValue()
                } else if (sportprofile.powerZone4Start == null) {
                    sportprofile.powerZone4Start = msg.getHighValue()
                } else if (sportprofile.powerZone5Start == null) {
                    sportprofile.powerZone5Start = msg.getHighValue()
                } else if (sportprofile.powerZone6Start == null) {
                    sportprofile.powerZone6Start = msg.getHighValue()
                } else if (sportprofile.powerZone7Start == null) {
                    sportprofile.powerZone7Start = msg.getHighValue()
                } else if (sportprofile.powerZone7End == null) {
                    sportprofile.powerZone7End = msg.getHighValue()
                }
            }
        }

        /*  *************************************************  */
        /* ZonesTargetMesgListener                             */
        /*  *************************************************  */
        override fun onMesg(msg: ZonesTargetMesg?) {
            if (msg != null) {
                // All three targets are overwritten, with null when the message lacks them, so a
                // later zones-target message replaces an earlier one entirely.
                sportprofile.zoneTargetMaxHeartRate = msg.getMaxHeartRate()
                sportprofile.zoneTargetThresholdHeartRate = msg.getThresholdHeartRate()
                sportprofile.zoneTargetFTP = msg.getFunctionalThresholdPower()
            }
        }

        /*  *************************************************  */
        /* CMsgSportSettingsMesgListener                      */
        /*  *************************************************  */
        override fun onMesg(mesg: CMsgSportSettingsMesg?) {
            if (mesg != null) {
                // Flags are changed only when present; an absent flag keeps the profile's current
                // value.
                if (mesg.autoPause != null) {
                    sportprofile.autoPause = mesg.autoPause === Bool.TRUE
                }
                sportprofile.autolapTrigger = mesg.autolapTrigger
                // OFF keeps the trigger and sets both values to fixed defaults, so the profile
                // holds a distance and a time whenever a trigger is stored.
                if (mesg.autolapTrigger === AutolapTrigger.OFF) {
                    sportprofile.autolapValueDistance = 5000000L
                    sportprofile.autolapValueTime = 60000L
                } else {
                    when (mesg.autolapTrigger) {
                        AutolapTrigger.DISTANCE -> {
                            // Metres from FIT become millimetres, and the time gets its default so
                            // both values stay set.
                            sportprofile.autolapValueDistance = mesg.autolapValueDistance.getMeters().getMillimeters().amount.toLong()
                            sportprofile.autolapValueTime = 60000L
                        }
                        AutolapTrigger.TIME -> {
                            // For example 600 from FIT becomes 60000.
                            sportprofile.autolapValueTime = (mesg.autolapValueTime * 100).toLong()
                            sportprofile.autolapValueDistance = 5000000L
                        }
                        else -> {
                            // Any other trigger, including a missing one, which when treats as no
                            // match, clears the trigger and both values.
                            sportprofile.autolapTrigger = null
                            sportprofile.autolapValueDistance = null
                            sportprofile.autolapValueTime = null
                        }
                    }
                }
                if (mesg.gpsStatus != null) {
                    sportprofile.gpsStatus = mesg.gpsStatus === Bool.TRUE
                }
                // The wheel size is overwritten even when absent, leaving null.
                sportprofile.wheelSize = mesg.customWheelsize
                if (mesg.wheelsizeMode != null) {
                    // Mode 0 means manual and any other value diameter-based; modes outside 1 to
                    // 11 set DIAMETER but leave tireSize unchanged.
                    if (mesg.wheelsizeMode.toInt() == 0) {
                        sportprofile.wheelSizeBasedOn = WheelSizeBasedOn.MANUAL
                    } else {
                        sportprofile.wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER
                    }
                    when (mesg.wheelsizeMode.toInt()) {
                        1 -> sportprofile.tireSize = TireSize.S_16INCH
                        2 -> sportprofile.tireSize = TireSize.S_18INCH
                        3 -> sportprofile.tireSize = TireSize.S_20INCH
                        4 -> sportprofile.tireSize = TireSize.S_22INCH
                        5 -> sportprofile.tireSize = TireSize.S_24INCH
                        6 -> sportprofile.tireSize = TireSize.S_26INCH
                        7 -> sportprofile.tireSize = TireSize.S_27INCH
                        8 -> sportprofile.tireSize = TireSize.S_275INCH
                        9 -> sportprofile.tireSize = TireSize.S_28INCH
                        10 -> sportprofile.tireSize = TireSize.S_29INCH
                        11 -> sportprofile.tireSize = TireSize.S_700C
                        else -> {}
                    }
                }
                if (mesg.targetZoneStatus != null) {
                    sportprofile.targetZoneActive = mesg.targetZoneStatus === Bool.TRUE
                }
                // The type is copied first and cleared in the last branch for any type other than
                // speed, heart rate, cadence and power, including none.
                sportprofile.targetZoneType = mesg.targetZoneType
                when (mesg.targetZoneType) {
                    WktStepTarget.SPEED -> {
                        sportprofile.targetZoneSpeedLowerLimit = mesg.targetSpeedLow
                        sportprofile.targetZoneSpeedUpperLimit = mesg.targetSpeedHigh
                    }
                    WktStepTarget.HEART_RATE -> {
                        if (mesg.targetHeartRateLow != null) {
                            // Subtracts the 100 added on export, for example 220 becomes 120;
                            // absent limits keep their previous value.
                            sportprofile.targetZoneHRLowerLimit = mesg.targetHeartRateLow.toInt() - 100
                        }
                        if (mesg.targetHeartRateHigh != null) {
                            sportprofile.targetZoneHRUpperLimit = mesg.targetHeartRateHigh.toInt() - 100
                        }
                    }
                    WktStepTarget.CADENCE -> {
                        // toOptInt keeps null, so absent cadence limits overwrite the profile with
                        // null.
                        sportprofile.targetZoneCadenceLowerLimit = mesg.targetCadenceLow.toOptInt()
                        sportprofile.targetZoneCadenceUpperLimit = mesg.targetCadenceHigh.toOptInt()
                    }
                    WktStepTarget.POWER -> {
                        if (mesg.targetPowerLow != null) {
                            // Subtracts the 1000 added on export, for example 1250 becomes 250.
                            sportprofile.targetZonePowerLowerLimit = mesg.targetPowerLow.toInt() - 1000
                        }
                        if (mesg.targetPowerHigh != null) {
                            sportprofile.targetZonePowerUpperLimit = mesg.targetPowerHigh.toInt() - 1000
                        }
                    }
                    else -> sportprofile.targetZoneType = null
                }
                if (mesg.avgCalculationCadence != null) {
                    sportprofile.avgCalculationCadenceIncludeZero = mesg.avgCalculationCadence === Bool.TRUE
                }
                if (mesg.avgCalculationPower != null) {
                    sportprofile.avgCalculationPowerIncludeZero = mesg.avgCalculationPower === Bool.TRUE
                }
            }
        }

        /*  *************************************************  */
        /* CMsgAlertsMesgListener                             */
        /*  *************************************************  */
        override fun onMesg(mesg: CMsgAlertsMesg?) {
            // Routes by alert type to the drinking, eating or custom fields. Active reads as false
            // whenever the flag is absent, since only Bool.TRUE counts, while repeat stays null
            // when absent. The value for the chosen trigger is converted back (metres to
            // millimetres, time multiplied by 100) and the other value gets a fixed default; a
            // trigger that is neither distance nor time clears the active flag and the trigger,
            // leaving the stored values as they were.
            if (mesg != null) {
                when (AlertType.Companion.fromValue(mesg.alertType)) {
                    AlertType.DRINKING -> {
                        sportprofile.alertDrinking = mesg.alertActive === Bool.TRUE
                        sportprofile.alertDrinkingBasedOn = mesg.alertBasedOn
                        sportprofile.alertDrinkingRepeat = if (mesg.repeat != null) mesg.repeat === Bool.TRUE else null
                        when (sportprofile.alertDrinkingBasedOn) {
                            LapTrigger.DISTANCE -> {
                                // For example 2000 metres from FIT becomes 2000000 millimetres,
                                // and the time gets its default.
                                sportprofile.alertDrinkingValueDistance = mesg.distance.getMeters().getMillimeters().amount.toLong()
                                sportprofile.alertDrinkingValueTime = 360000L
                            }
                            LapTrigger.TIME -> {
                                // For example 3600 from FIT becomes 360000, and the distance gets
                                // its default.
                                sportprofile.alertDrinkingValueTime = (mesg.time * 100).toLong()
                                sportprofile.alertDrinkingValueDistance = 5000000L
                            }
                            else -> {
                                sportprofile.alertDrinking = null
                                sportprofile.alertDrinkingBasedOn = null
                            }
                        }
                    }
                    AlertType.EATING -> {
                        sportprofile.alertEating = mesg.alertActive === Bool.TRUE
                        sportprofile.alertEatingBasedOn = mesg.alertBasedOn
                        sportprofile.alertEatingRepeat = if (mesg.repeat != null) mesg.repeat === Bool.TRUE else null
                        when (sportprofile.alertEatingBasedOn) {
                            LapTrigger.DISTANCE -> {
                                sportprofile.alertEatingValueDistance = mesg.distance.getMeters().getMillimeters().amount.toLong()
                                sportprofile.alertEatingValueTime = 360000L
                            }
                            LapTrigger.TIME -> {
                                sportprofile.alertEatingValueTime = (mesg.time * 100).toLong()
                                sportprofile.alertEatingValueDistance = 5000000L
                            }
                            else -> {
                                sportprofile.alertEating = null
                                sportprofile.alertEatingBasedOn = null
                            }
                        }
                    }
                    AlertType.CUSTOM -> {
                        sportprofile.alertCustom = mesg.alertActive === Bool.TRUE
                        sportprofile.alertCustomBasedOn = mesg.alertBasedOn
                        sportprofile.alertCustomRepeat = if (mesg.repeat != null) mesg.repeat === Bool.TRUE else null
                        // An absent text keeps whatever is stored, including a value set from the
                        // definition stage.
                        if (mesg.alertText != null) {
                            sportprofile.alertCustomText = mesg.alertText
                        }
                        when (sportprofile.alertCustomBasedOn) {
                            LapTrigger.DISTANCE -> {
                                sportprofile.alertCustomValueDistance = mesg.distance.getMeters().getMillimeters().amount.toLong()
                                sportprofile.alertCustomValueTime = 360000L
                            }
                            LapTrigger.TIME -> {
                                sportprofile.alertCustomValueTime = (mesg.time * 100).toLong()
                                sportprofile.alertCustomValueDistance = 5000000L
                            }
                            else -> {
                                sportprofile.alertCustom = null
                                sportprofile.alertCustomBasedOn = null
                                // Also clears the text, so an alert without a valid trigger
                                // carries no text either.
                                sportprofile.alertCustomText = null
                            }
                        }
                    }
                }
            }
        }

        /*  *************************************************  */
        /* CMsgTemplateMesgListener                             */
        /*  *************************************************  */
        override fun onMesg(mesg: CMsgTemplateMesg?) {
            if (mesg != null) {
                // Templates are converted by TemplateMapper and appended in the order they arrive;
                // they are not sorted here.
                val template = TemplateMapper.fromFITCMsgTemplate(mesg)
                templates.add(template)
            }
        }

        /*  *************************************************  */
        /* CMsgRoutingMesgListener                             */
        /*  *************************************************  */
        override fun onMesg(mesg: CMsgRoutingMesg?) {
            if (mesg != null) {
                // Only fields present in the message overwrite the profile; absent ones keep their
                // current value.
                if (mesg.majorRoads != null) {
                    sportprofile.routingMajorRoads = RoutingType.fromValue(mesg.majorRoads)
                }
                if (mesg.unpavedRoads != null) {
                    sportprofile.routingUnpavedRoads = RoutingType.fromValue(mesg.unpavedRoads)
                }
                if (mesg.cycleRoads != null) {
                    sportprofile.routingCycleRoads = RoutingType.fromValue(mesg.cycleRoads)
                }
                if (mesg.oneWayRoads != null) {
                    sportprofile.routingOneWayRoads = mesg.oneWayRoads === Bool.TRUE
                }
                if (mesg.ferries != null) {
                    sportprofile.routingFerries = mesg.ferries === Bool.TRUE
                }
            }
        }
    }
}
