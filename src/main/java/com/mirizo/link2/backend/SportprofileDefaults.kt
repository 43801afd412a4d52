/*
 * Defines allowed ranges, step sizes and default values for sport profile settings, and builds new
 * Sportprofile entities preset for each device model. Every factory fills the identity fields the
 * same way: a fresh uppercase random UUID, the current time as modification date, zero for the
 * sync date, sportId and unitId, and empty deviceGUID and name. The VDOR4 and ROX20 factories set
 * only auto pause and GPS. VDOR5, VirtualBC and ROX40 add a diameter-based wheel. ROX111 and
 * ROX121 also set autolap, alerts, power and target zones, then assign intensity zone ends after
 * construction. The minimum, maximum and step constants are not read by any factory here.
 */
package com.mirizo.link2.backend

import com.garmin.fit.AutolapTrigger
import com.garmin.fit.LapTrigger
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.db.entity.intensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneSpeedEnd
import java.util.UUID

/**
 * Holds no state; all members live in the companion object, so they are reached as
 * SportprofileDefaults.X without an instance.
 */
class SportprofileDefaults {

    companion object  {
        /**
         * FTP range; FTP_DEFAULT of 200 lies inside 0..2000 and is what ROX111 and ROX121 store as
         * zoneTargetFTP.
         */
        const val FTP_MINIMUM = 0
        const val FTP_MAXIMUM = 2000
        const val FTP_DEFAULT = 200

        /**
         * Power zone start defaults rise strictly, 0 < 110 < 150 < 180 < 210 < 240 < 300, and
         * POWER_ZONE_7_END_DEFAULT is larger still; ROX111 and ROX121 pass all eight unchanged.
         */
        const val POWER_ZONE_1_START_DEFAULT = 0
        const val POWER_ZONE_2_START_DEFAULT = 110
        const val POWER_ZONE_3_START_DEFAULT = 150
        const val POWER_ZONE_4_START_DEFAULT = 180
        const val POWER_ZONE_5_START_DEFAULT = 210
        const val POWER_ZONE_6_START_DEFAULT = 240
        const val POWER_ZONE_7_START_DEFAULT = 300
        /**
         * Only zone 7 gets an explicit end value; it is written in hex and passed as powerZone7End
         * as is.
         */
        const val POWER_ZONE_7_END_DEFAULT = 0xFDE8

        const val POWER_ZONE_STEP_SIZE = 1

        /**
         * Intensity range 0..100 in steps of 1, typed Short like the intensity zone defaults
         * below.
         */
        const val INTENSITY_ZONE_MINIMUM: Short = 0
        const val INTENSITY_ZONE_MAXIMUM: Short = 100
        const val INTENSITY_ZONE_STEP_SIZE: Short = 1

        /**
         * Absolute intensity zone ends ascend 112 < 130 < 149 < 167 < 254; they are Short so the
         * factories can assign them to the intensity properties with no conversion, since Kotlin
         * never converts numeric types implicitly.
         */
        const val INTENSITY_ZONE_RECOVER_END_DEFAULT: Short = 112
        const val INTENSITY_ZONE_CARDIO_END_DEFAULT: Short = 130
        const val INTENSITY_ZONE_FITNESS_END_DEFAULT: Short = 149
        const val INTENSITY_ZONE_PERFORMANCE_END_DEFAULT: Short = 167
        const val INTENSITY_ZONE_SPEED_END_DEFAULT: Short = 254

        /**
         * Percentage ends step by 10: 60, 70, 80, 90; the factories then set
         * intensityZone4PercentageEnd to a literal 100, which equals INTENSITY_ZONE_MAXIMUM.
         */
        const val INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT: Short = 60
        const val INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT: Short = 70
        const val INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT: Short = 80
        const val INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT: Short = 90

        /**
         * Wheel size range; WHEEL_SIZE_DEFAULT of 2095 lies inside 100..3999.
         */
        const val WHEEL_SIZE_MINIMUM = 100
        const val WHEEL_SIZE_MAXIMUM = 3999

        /**
         * The minimum is a Float, 0.1f, while the maximum is an Int, 999, so code comparing or
         * mixing the two must convert one side.
         */
        const val ALERT_DISTANCE_PICKER_MINIMUM = 0.1f
        const val ALERT_DISTANCE_PICKER_MAXIMUM = 999

        /**
         * Upper bound for the autolap distance picker; no matching minimum is declared here.
         */
        const val AUTOLAP_DISTANCE_PICKER_MAXIMUM = 99
        /**
         * A private val rather than const val, because const accepts only primitives and String,
         * not an enum entry; ROX111 and ROX121 use it as autolapTrigger.
         */
        private val AUTO_LAP_TRIGGER_DEFAULT = AutolapTrigger.DISTANCE

        /**
         * Autolap and alert distance defaults share one value, so in ROX111 and ROX121 the
         * drinking, eating and custom alerts and the autolap all start at the same distance.
         */
        const val AUTO_LAP_DISTANCE_DEFAULT = 5_000_000L
        const val ALERT_DISTANCE_DEFAULT = 5_000_000L

        /**
         * The alert time default is six times the autolap time default (360_000 / 60_000 = 6).
         */
        const val AUTO_LAP_TIME_DEFAULT = 60_000L
        const val ALERT_TIME_DEFAULT = 360_000L

        /**
         * Lower bound for time values; not read by any factory here.
         */
        const val TIME_MINIMUM = 5

        /**
         * Private and false; ROX111 and ROX121 pass it as avgCalculationCadenceIncludeZero, and
         * ROX121 also as routingFerries, while targetZoneActive itself gets a literal false, so
         * changing this constant changes those two settings instead.
         */
        private const val TARGET_ZONE_ACTIVE = false

        /**
         * Heart rate range 40..240 in steps of 1; the defaults 130 and 145 lie inside it.
         */
        const val TARGET_ZONE_HR_MINIMUM = 40
        const val TARGET_ZONE_HR_MAXIMUM = 240
        const val TARGET_ZONE_HR_STEP_SIZE = 1

        /**
         * Power range 0..2000 in steps of 10; the defaults 200 and 250 and the 180 used by ROX121
         * are all multiples of 10.
         */
        const val TARGET_ZONE_POWER_MINIMUM = 0
        const val TARGET_ZONE_POWER_MAXIMUM = 2000
        const val TARGET_ZONE_POWER_STEP_SIZE = 10

        /**
         * Cadence range 0..200 in steps of 1; the defaults 70 and 80 lie inside it.
         */
        const val TARGET_ZONE_CADENCE_MINIMUM = 0
        const val TARGET_ZONE_CADENCE_MAXIMUM = 200
        const val TARGET_ZONE_CADENCE_STEP_SIZE = 1

        /**
         * The speed ceiling depends on the unit: 56 / 1.609 ≈ 34.8, so the mph ceiling rounds down
         * and stays just under the km/h one.
         */
        const val TARGET_ZONE_SPEED_MINIMUM = 1
        const val TARGET_ZONE_SPEED_MAXIMUM_KMH = 56
        const val TARGET_ZONE_SPEED_MAXIMUM_MPH = 34
        const val TARGET_ZONE_SPEED_STEP_SIZE = 1

        const val TARGET_ZONE_HR_LOWER_LIMIT_DEFAULT = 130
        const val TARGET_ZONE_HR_UPPER_LIMIT_DEFAULT = 145

        const val TARGET_ZONE_POWER_LOWER_LIMIT_DEFAULT = 200
        const val TARGET_ZONE_POWER_UPPER_LIMIT_DEFAULT = 250

        const val TARGET_ZONE_CADENCE_LOWER_LIMIT_DEFAULT = 70
        const val TARGET_ZONE_CADENCE_UPPER_LIMIT_DEFAULT = 80

        /**
         * Float speed limits, lower below upper, stored unchanged as targetZoneSpeedLowerLimit and
         * targetZoneSpeedUpperLimit by ROX111 and ROX121.
         */
        const val TARGET_ZONE_SPEED_LOWER_LIMIT_DEFAULT = 5.55556f
        const val TARGET_ZONE_SPEED_UPPER_LIMIT_DEFAULT = 6.94444f

        /**
         * Used as wheelSize by every factory that sets a wheel; VDOR4 and ROX20 set none.
         */
        const val WHEEL_SIZE_DEFAULT = 2095

        /**
         * Private; every factory passes both values, so all presets start with GPS and auto pause
         * on.
         */
        private const val GPS_STATUS_DEFAULT = true
        /**
         * ROX121 also passes this as avgCalculationPowerIncludeZero, so changing it changes that
         * setting as well.
         */
        private const val AUTO_PAUSE_DEFAULT = true

        /**
         * This sets no wheel fields; the wheel setup comes only from the constructor defaults.
         * Each call gets a fresh uppercase random UUID and the current time, so two profiles never
         * share a guid. deviceGUID, sportId and unitId are set by the caller.
         */
        fun sportprofileVDOR4() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                zoneTargetThresholdHeartRate = 0,
                autoPause = AUTO_PAUSE_DEFAULT,
                gpsStatus = GPS_STATUS_DEFAULT,
            )
            return sportprofile
        }

        /**
         * Same base fields as sportprofileVDOR4, plus a wheel sized by diameter at
         * WHEEL_SIZE_DEFAULT with a 28-inch tire; each call builds a new object, so changes to one
         * profile never reach another.
         */
        fun sportprofileVDOR5() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                zoneTargetThresholdHeartRate = 0,
                autoPause = AUTO_PAUSE_DEFAULT,
                gpsStatus = GPS_STATUS_DEFAULT,
                wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER,
                wheelSize = WHEEL_SIZE_DEFAULT,
                tireSize = TireSize.S_28INCH,
            )
            return sportprofile
        }

        /**
         * Passes exactly the same arguments as sportprofileVDOR5.
         */
        fun sportprofileVirtualBC() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                zoneTargetThresholdHeartRate = 0,
                autoPause = AUTO_PAUSE_DEFAULT,
                gpsStatus = GPS_STATUS_DEFAULT,
                wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER,
                wheelSize = WHEEL_SIZE_DEFAULT,
                tireSize = TireSize.S_28INCH,
            )
            return sportprofile
        }

        /**
         * Passes exactly the same arguments as sportprofileVDOR4, so it carries no wheel setup.
         */
        fun sportprofileROX20() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                zoneTargetThresholdHeartRate = 0,
                autoPause = AUTO_PAUSE_DEFAULT,
                gpsStatus = GPS_STATUS_DEFAULT,
            )
            return sportprofile
        }

        /**
         * Passes exactly the same arguments as sportprofileVDOR5.
         */
        fun sportprofileROX40() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                zoneTargetThresholdHeartRate = 0,
                autoPause = AUTO_PAUSE_DEFAULT,
                gpsStatus = GPS_STATUS_DEFAULT,
                wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER,
                wheelSize = WHEEL_SIZE_DEFAULT,
                tireSize = TireSize.S_28INCH,
            )
            return sportprofile
        }

        /**
         * Fullest preset after ROX121: besides the base fields it sets autolap by distance,
         * drinking, eating and custom alerts (all off, based on distance, custom text empty), the
         * seven power zones and FTP, inactive heart rate target zones, one-way road routing, and a
         * 700C tire instead of the 28-inch one.
         */
        fun sportprofileROX111() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                autoPause = AUTO_PAUSE_DEFAULT,
                autolapTrigger = AUTO_LAP_TRIGGER_DEFAULT,
                autolapValueDistance = AUTO_LAP_DISTANCE_DEFAULT,
                autolapValueTime = AUTO_LAP_TIME_DEFAULT,
                alertDrinking = false,
                alertDrinkingBasedOn = LapTrigger.DISTANCE,
                alertDrinkingValueDistance = ALERT_DISTANCE_DEFAULT,
                alertDrinkingValueTime = ALERT_TIME_DEFAULT,
                alertEating = false,
                alertEatingBasedOn = LapTrigger.DISTANCE,
                alertEatingValueDistance = ALERT_DISTANCE_DEFAULT,
                alertEatingValueTime = ALERT_TIME_DEFAULT,
                alertCustom = false,
                alertCustomBasedOn = LapTrigger.DISTANCE,
                alertCustomValueDistance = ALERT_DISTANCE_DEFAULT,
                alertCustomValueTime = ALERT_TIME_DEFAULT,
                alertCustomText = "",
                powerZone1Start = POWER_ZONE_1_START_DEFAULT,
                powerZone2Start = POWER_ZONE_2_START_DEFAULT,
                powerZone3Start = POWER_ZONE_3_START_DEFAULT,
                powerZone4Start = POWER_ZONE_4_START_DEFAULT,
                powerZone5Start = POWER_ZONE_5_START_DEFAULT,
                powerZone6Start = POWER_ZONE_6_START_DEFAULT,
                powerZone7Start = POWER_ZONE_7_START_DEFAULT,
                powerZone7End = POWER_ZONE_7_END_DEFAULT,
                zoneTargetFTP = FTP_DEFAULT,
                zoneTargetMaxHeartRate = POWER_ZONE_1_START_DEFAULT.toShort(),
                zoneTargetThresholdHeartRate = 0,
                gpsStatus = GPS_STATUS_DEFAULT,
                targetZoneActive = false,
                targetZoneHRLowerLimit = TARGET_ZONE_HR_LOWER_LIMIT_DEFAULT,
                targetZonePowerLowerLimit = TARGET_ZONE_POWER_LOWER_LIMIT_DEFAULT,
                targetZoneCadenceLowerLimit = TARGET_ZONE_CADENCE_LOWER_LIMIT_DEFAULT,
                targetZoneHRUpperLimit = TARGET_ZONE_HR_UPPER_LIMIT_DEFAULT,
                targetZonePowerUpperLimit = TARGET_ZONE_POWER_UPPER_LIMIT_DEFAULT,
                targetZoneCadenceUpperLimit = TARGET_ZONE_CADENCE_UPPER_LIMIT_DEFAULT,
                routingOneWayRoads = true,
                avgCalculationCadenceIncludeZero = TARGET_ZONE_ACTIVE,
                targetZoneType = WktStepTarget.HEART_RATE,
                targetZoneSpeedLowerLimit = TARGET_ZONE_SPEED_LOWER_LIMIT_DEFAULT,
                targetZoneSpeedUpperLimit = TARGET_ZONE_SPEED_UPPER_LIMIT_DEFAULT,
                wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER,
                wheelSize = WHEEL_SIZE_DEFAULT,
                tireSize = TireSize.S_700C,
            )
            // The intensity zone ends are set after construction because they are imported
            // extension properties on Sportprofile, not constructor parameters.
            sportprofile.intensityZoneRecoverEnd = INTENSITY_ZONE_RECOVER_END_DEFAULT
            sportprofile.intensityZoneCardioEnd = INTENSITY_ZONE_CARDIO_END_DEFAULT
            sportprofile.intensityZoneFitnessEnd = INTENSITY_ZONE_FITNESS_END_DEFAULT
            sportprofile.intensityZonePerformanceEnd = INTENSITY_ZONE_PERFORMANCE_END_DEFAULT
            sportprofile.intensityZoneSpeedEnd = INTENSITY_ZONE_SPEED_END_DEFAULT

            sportprofile.intensityZoneRecoverPercentageEnd = INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZoneCardioPercentageEnd = INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZoneFitnessPercentageEnd = INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZonePerformancePercentageEnd = INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
            // Closes the 60, 70, 80, 90 sequence at 100; this property is not among the imported
            // extensions, so it is declared on Sportprofile itself.
            sportprofile.intensityZone4PercentageEnd = 100

            return sportprofile
        }


        /**
         * Same as sportprofileROX111 except that it turns on the repeat flag of all three alerts,
         * sets routing preferences for major, unpaved and cycle roads and ferries, includes zero
         * in power averages, and lowers the target power lower limit from 200 to 180.
         */
        fun sportprofileROX121() : Sportprofile {
            val sportprofile = Sportprofile(
                guid = UUID.randomUUID().toString().uppercase(),
                deviceGUID = "",
                sportId = 0,
                unitId = 0,
                name = "",
                modificationDate = System.currentTimeMillis(),
                modificationDateDeviceSync = 0L,
                autoPause = AUTO_PAUSE_DEFAULT,
                autolapTrigger = AUTO_LAP_TRIGGER_DEFAULT,
                autolapValueDistance = AUTO_LAP_DISTANCE_DEFAULT,
                autolapValueTime = AUTO_LAP_TIME_DEFAULT,
                alertDrinking = false,
                alertDrinkingBasedOn = LapTrigger.DISTANCE,
                alertDrinkingRepeat = true,
                alertDrinkingValueDistance = ALERT_DISTANCE_DEFAULT,
                alertDrinkingValueTime = ALERT_TIME_DEFAULT,
                alertEating = false,
                alertEatingBasedOn = LapTrigger.DISTANCE,
                alertEatingRepeat = true,
                alertEatingValueDistance = ALERT_DISTANCE_DEFAULT,
                alertEatingValueTime = ALERT_TIME_DEFAULT,
                alertCustom = false,
                alertCustomBasedOn = LapTrigger.DISTANCE,
                alertCustomRepeat = true,
                alertCustomValueDistance = ALERT_DISTANCE_DEFAULT,
                alertCustomValueTime = ALERT_TIME_DEFAULT,
                alertCustomText = "",
                powerZone1Start = POWER_ZONE_1_START_DEFAULT,
                powerZone2Start = POWER_ZONE_2_START_DEFAULT,
                powerZone3Start = POWER_ZONE_3_START_DEFAULT,
                powerZone4Start = POWER_ZONE_4_START_DEFAULT,
                powerZone5Start = POWER_ZONE_5_START_DEFAULT,
                powerZone6Start = POWER_ZONE_6_START_DEFAULT,
                powerZone7Start = POWER_ZONE_7_START_DEFAULT,
                powerZone7End = POWER_ZONE_7_END_DEFAULT,
                zoneTargetFTP = FTP_DEFAULT,
                zoneTargetMaxHeartRate = POWER_ZONE_1_START_DEFAULT.toShort(),
                zoneTargetThresholdHeartRate = 0,
                gpsStatus = GPS_STATUS_DEFAULT,
                targetZoneActive = false,
                targetZoneHRLowerLimit = TARGET_ZONE_HR_LOWER_LIMIT_DEFAULT,
                targetZonePowerLowerLimit = 180,
                targetZoneCadenceLowerLimit = TARGET_ZONE_CADENCE_LOWER_LIMIT_DEFAULT,
                targetZoneHRUpperLimit = TARGET_ZONE_HR_UPPER_LIMIT_DEFAULT,
                targetZonePowerUpperLimit = TARGET_ZONE_POWER_UPPER_LIMIT_DEFAULT,
                targetZoneCadenceUpperLimit = TARGET_ZONE_CADENCE_UPPER_LIMIT_DEFAULT,
                routingOneWayRoads = true,
                routingMajorRoads = RoutingType.LOW,
                routingUnpavedRoads = RoutingType.LOW,
                routingCycleRoads = RoutingType.HEIGHWEIGHTED,
                routingFerries = TARGET_ZONE_ACTIVE,
                avgCalculationPowerIncludeZero = AUTO_PAUSE_DEFAULT,
                avgCalculationCadenceIncludeZero = TARGET_ZONE_ACTIVE,
                targetZoneType = WktStepTarget.HEART_RATE,
                targetZoneSpeedLowerLimit = TARGET_ZONE_SPEED_LOWER_LIMIT_DEFAULT,
                targetZoneSpeedUpperLimit = TARGET_ZONE_SPEED_UPPER_LIMIT_DEFAULT,
                wheelSizeBasedOn = WheelSizeBasedOn.DIAMETER,
                wheelSize = WHEEL_SIZE_DEFAULT,
                tireSize = TireSize.S_700C,
            )
            // These ten assignments copy the ones in sportprofileROX111, so a change to one block
            // does not reach the other.
            sportprofile.intensityZoneRecoverEnd = INTENSITY_ZONE_RECOVER_END_DEFAULT
            sportprofile.intensityZoneCardioEnd = INTENSITY_ZONE_CARDIO_END_DEFAULT
            sportprofile.intensityZoneFitnessEnd = INTENSITY_ZONE_FITNESS_END_DEFAULT
            sportprofile.intensityZonePerformanceEnd = INTENSITY_ZONE_PERFORMANCE_END_DEFAULT
            sportprofile.intensityZoneSpeedEnd = INTENSITY_ZONE_SPEED_END_DEFAULT

            sportprofile.intensityZoneRecoverPercentageEnd = INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZoneCardioPercentageEnd = INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZoneFitnessPercentageEnd = INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZonePerformancePercentageEnd = INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
            sportprofile.intensityZone4PercentageEnd = 100

            return sportprofile
        }

    }
}
