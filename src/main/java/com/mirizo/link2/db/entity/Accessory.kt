/*
 * Room row for one accessory, keyed by its serial number, that holds device details, firmware
 * versions, light-profile limits and connection preferences. It is Serializable, so whole
 * instances can go through Java serialization.
 */
package com.mirizo.link2.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import java.io.Serializable

/**
 * A second accessory with the same serialNumber clashes on the primary key.
 */
@Entity(tableName = "accessories")
data class Accessory(
    @PrimaryKey
    var serialNumber: String,
    var deviceId: Short? = null,
    var modificationDate: Long,
    var isDeleted: Boolean = false,
    var advertisedName: String,
    var manufacturerName: String,
    var modelNumber: String,
    var firmwareRevision: String,
    var chunkSize: Int? = null,
    var capableOfUpdate: SigmaDeviceInformationProfile.FirmwareUpdateCapability? = null,
    var secondaryModelNumber: String? = null,
    var secondaryFirmwareRevision: String? = null,
    var lightprofilesAvailable: Boolean,
    var maxNumberOfLightprofiles: Int?,
    var minNumberOfLightprofiles: Int?,
    var lastMacAddress: String? = null,
    var isPaired: Boolean = false,
    var autoReconnect: Boolean = true
) : Serializable
