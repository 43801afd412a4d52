/*
 * Catalogues the accessory models the app recognises, giving each enum entry its advertised
 * Bluetooth name and service UUID, category, FIT product id, unit-type key, display name,
 * product-info text, images and setup guidance. Every property is a getter, so values are produced
 * on each read. Display strings are looked up in the app resources through
 * Link2Application.appContext, which must already be set or the !! throws. The companion object
 * turns an advertising name, model number, FIT product id or unit-type key back into an entry,
 * scanning in declaration order and returning the first match or null.
 */
package com.mirizo.link2.backend.accessories

import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.profiles.HeartRateProfile
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide
import com.mirizo.link2.ui.settings.sensors.guides.DeviceGuidanceRemoteOne
import java.util.UUID

/**
 * Declaration order matters: the name, FIT id and unit-type lookups all return the first entry
 * that matches, so reordering entries can change which one an ambiguous input resolves to.
 */
enum class SigmaAccessoryType: ISigmaAccessoryType {
    /**
     * Heart-rate entry; fromAdvertisingName picks it for any advertising name containing SIGMA HRM
     * in any letter case, and fromModelNumber maps ZT26D to it.
     */
    R1DUO {
        override val advertisedName: String
            get() = "SIGMA HRM"
        override val advertisedUUID: UUID
            get() = HeartRateProfile.HEART_RATE_SERVICE_UUID
        // Null here and on every other sensor entry, so fromFitProductId never returns a sensor.
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                // Read from resources on each access rather than cached; throws
                // NullPointerException if appContext is still null.
                return Link2Application.appContext!!.resources.getString(R.string.accessory_r1duo)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_HR
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_r1_duo
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_r1_duo
        override val accessoryGuidanceImageId: Int?
            get() = null
        // Key that fromUnitType compares by exact, case-sensitive equality, so changing it stops
        // the old string from resolving to this entry.
        override val unitType: String
            get() = "sensor_r1_duo"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_r1duo)
            }
        // arrayListOf() builds a new empty list on every read, so a caller editing it does not
        // affect other callers.
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
    },
    /**
     * Same heart-rate service UUID as R1DUO; only the advertised name VDO HRM tells the two apart.
     */
    R1DUO_VDO {
        override val advertisedName: String
            get() = "VDO HRM"
        override val advertisedUUID: UUID
            get() = HeartRateProfile.HEART_RATE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_r1duo_vdo)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_HR
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_vdo_r1_duo
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_vdo_r1_duo
        override val accessoryGuidanceImageId: Int?
            get() = null
        override val unitType: String
            get() = "sensor_r1_duo_vdo"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_r1duo_vdo)
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
    },
    /**
     * Only entry in the SENSOR_CSC category; fromModelNumber maps ZASC1D to it.
     */
    R2DUO {
        override val advertisedName: String
            get() = "R2Duo"
        // This service UUID is shared by all five speed and cadence entries, so the advertised
        // name, not the UUID, selects between them.
        override val advertisedUUID: UUID
            get() = CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_r2duo)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_CSC
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_r2_duo
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_r2_duo
        override val unitType: String
            get() = "sensor_r2_duo"
        override val productInfosUrl: String
            get() {
                return ""
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
        override val accessoryGuidanceImageId: Int?
            get() = null
    },
    /**
     * Speed sensor, matched by SIGMA SPEED in the advertising name and by model ZA5D-S.
     */
    SPEED_SIGMA {
        override val advertisedName: String
            get() = "SIGMA SPEED"
        override val advertisedUUID: UUID
            get() = CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_sigma_speed)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_SPD
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_duo_magnetless_spd
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_duo_magnetless_spd
        override val unitType: String
            get() = "sensor_speed"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_sigma_speed)
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
        override val accessoryGuidanceImageId: Int?
            get() = null
    },
    /**
     * Cadence counterpart of SPEED_SIGMA, matched by SIGMA CADENCE or model ZA5D-C.
     */
    CADENCE_SIGMA {
        override val advertisedName: String
            get() = "SIGMA CADENCE"
        override val advertisedUUID: UUID
            get() = CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_sigma_cadence)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_CAD
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_duo_magnetless_cad
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_duo_magnetless_cad
        override val unitType: String
            get() = "sensor_cadence"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_sigma_cadence)
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
        override val accessoryGuidanceImageId: Int?
            get() = null
    },
    /**
     * The VDO speed and cadence entries have no model number in fromModelNumber, so only their
     * advertised names or unit-type keys resolve to them.
     */
    SPEED_VDO {
        override val advertisedName: String
            get() = "VDO SPEED"
        override val advertisedUUID: UUID
            get() = CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_vdo_speed)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_SPD
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_vdo_duo_magnetless_spd
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_vdo_duo_magnetless_spd
        override val unitType: String
            get() = "sensor_speed_vdo"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_vdo_speed)
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
        override val accessoryGuidanceImageId: Int?
            get() = null
    },
    CADENCE_VDO {
        override val advertisedName: String
            get() = "VDO CADENCE"
        override val advertisedUUID: UUID
            get() = CSCMeasurementProfile.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID
        override val fitProductId: Short?
            get() = null
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_vdo_cadence)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.SENSOR_CAD
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_vdo_duo_magnetless_cad
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_vdo_duo_magnetless_cad
        override val unitType: String
            get() = "sensor_cadence_vdo"
        override val productInfosUrl: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_vdo_cadence)
            }
        override val guidance: ArrayList<DeviceGuide>
            get() = arrayListOf()
        override val accessoryGuidanceImageId: Int?
            get() = null
    },
    /**
     * Only entry that has a FIT product id, a guidance image and guidance steps from
     * DeviceGuidanceRemoteOne; its category makes isSensor return false.
     */
    REMOTE {
        // fromAdvertisingName matches any name containing REMOTE in any case; for example, a
        // device advertising as Remote 01 resolves here.
        override val advertisedName: String
            get() = "REMOTE"
        override val advertisedUUID: UUID
            get() = SigmaDeviceInformationProfile.SIGMA_DEVICE_SERVICE_UUID
        // This is the value fromFitProductId compares against, so it is the only id that resolves
        // to an entry.
        override val fitProductId: Short?
            get() = CTypeSigmaProduct.GENERIC_REMOTE.value
        override val accessoryName: String
            get() {
                return Link2Application.appContext!!.resources.getString(R.string.accessory_remote)
            }
        override val category: AccessoryCategory
            get() = AccessoryCategory.REMOTE
        override val accessoryBigImageId: Int
            get() = R.drawable.ic_big_remote
        override val accessorySmallImageId: Int
            get() = R.drawable.ic_small_remote
        override val accessoryGuidanceImageId: Int?
            get() = R.drawable.ic_big_remote_frontal
        // Derived through the unitType extension from the devices package rather than a literal,
        // so fromUnitType matches whatever that function returns for GENERIC_REMOTE.
        override val unitType: String
            get() = CTypeSigmaProduct.GENERIC_REMOTE.unitType()
        override val productInfosUrl: String
            get() = Link2Application.appContext!!.resources.getString(R.string.accessory_product_info_remote)
        override val guidance: ArrayList<DeviceGuide>
            get() = DeviceGuidanceRemoteOne.guidance()
    };

    /**
     * Reverse lookups from external identifiers to entries; each returns null when nothing
     * matches.
     */
    companion object {
        /**
         * Given an advertising name from a found accessory, find the matching SigmaAccessoryType.
         * Returns null if no suitable accessory is found
         */
        fun fromAdvertisingName(advertisingName: String): SigmaAccessoryType? {
            // Substring, case-insensitive test. For SIGMA SPEED 1234, entries are tried in order:
            // R1DUO (SIGMA HRM), R1DUO_VDO and R2DUO (R2Duo) fail, and SPEED_SIGMA matches because
            // the name contains sigma speed. An empty input matches nothing and gives null.
            for (type in values()) {
                if (advertisingName.contains(type.advertisedName, ignoreCase = true)) {
                    return type
                }
            }
            return null
        }
        /**
         * Exact, case-sensitive match on four known model numbers; any other string, including a
         * lowercase variant, gives null, and the VDO entries and REMOTE are never returned.
         */
        fun fromModelNumber(modelNumber: String): SigmaAccessoryType? {
            return when(modelNumber) {
                "ZASC1D" -> R2DUO
                "ZT26D" -> R1DUO
                "ZA5D-C" -> CADENCE_SIGMA
                "ZA5D-S" -> SPEED_SIGMA
                else -> null
            }
        }

        fun fromFitProductId(fitProductId: Short): SigmaAccessoryType? {
            for (type in values()) {
                // Short? is compared to Short here. Entries with a null id never equal the
                // argument, so in practice only REMOTE can match.
                if (type.fitProductId == fitProductId) {
                    return type
                }
            }
            return null
        }

        fun fromUnitType(unitType: String): SigmaAccessoryType? {
            // Exact string equality on unitType; if two entries ever shared a key, the earlier one
            // would always win.
            for (type in values()) {
                if (type.unitType == unitType) {
                    return type
                }
            }
            return null
        }
    }

}
