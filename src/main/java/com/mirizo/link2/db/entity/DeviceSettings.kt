/*
 * Holds one device's stored settings record, keyed by its own guid and the deviceGUID it belongs
 * to, with timestamps for local edits and device sync. Most settings are nullable and default to
 * null, so a record can carry just the subset that was set. The companion factory builds a fixed
 * record for the RIDE_APP product.
 */
package com.mirizo.link2.db.entity

import com.garmin.fit.BacklightMode
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.core.type.BacklightTime
import com.mirizo.core.type.BatterySaveMode
import com.mirizo.core.type.BloodGroup
import com.mirizo.core.type.GPSFormat
import com.mirizo.core.type.GPSPowerMode
import com.mirizo.core.type.Language
import com.mirizo.link2.backend.devices.SigmaDeviceType

/**
 * Only guid, deviceGUID, modificationDate and unitId must be given; id, modificationDateDeviceSync
 * and isDeleted default to 0, 0 and false. As a data class, two instances with equal field values
 * compare equal.
 */
data class DeviceSettings(
    var id: Long = 0,
    var guid: String,
    var deviceGUID: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long = 0,
    var assistModePopUp: Boolean? = null,
    var autoOffTimeUnit: AutoOffTimeUnit? = null,
    var backlightMode: BacklightMode? = null,
    var backlightBrightness: Int? = null,
    var backlightTime: BacklightTime? = null,
    var batterySaveMode: BatterySaveMode? = null,
    var buttonSound: Boolean? = null,
    var calibrateAltitude: Boolean? = null,
    var crashAlert: Boolean? = null,
    var gpsPowerMode: GPSPowerMode? = null,
    var gpsFormat: GPSFormat? = null,
    var isDeleted: Boolean = false,
    var language: Language? = null,
    var mapHeading: Boolean? = null,
    var nightMode: Boolean? = null,
    var securityBloodGroup: BloodGroup? = null,
    var securityEmergencyName1: String? = null,
    var securityEmergencyName2: String? = null,
    var securityEmergencyNumber1: String? = null,
    var securityEmergencyNumber2: String? = null,
    var securityMedication1: String? = null,
    var securityMedication2: String? = null,
    var segmentSound: Boolean? = null,
    var showFunction: Boolean? = null,
    var smartnotificationSound: Boolean? = null,
    var smartnotifications: Boolean? = null,
    var systemSound: Boolean? = null,
    var navigationSound: Boolean? = null,
    var userFirstName: String? = null,
    var userLastName: String? = null,
    var unitId: Short,
) {
    companion object {
        /**
         * Uses constant GUIDs, zero timestamps and null settings, so every call returns a record
         * equal to the last, with unitId taken from RIDE_APP's fitProductId.
         */
        fun createDeviceSettingsForVirtualBC(): DeviceSettings {
            return DeviceSettings(
                guid = "dc971f38-9b8b-4330-a8f1-2606088624db",
                deviceGUID = "57851c6a-f4d3-41ef-a4a3-afad37579532",
                modificationDate = 0,
                modificationDateDeviceSync = 0,
                unitId = SigmaDeviceType.RIDE_APP.fitProductId
            )
        }
    }
}
