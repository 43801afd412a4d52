/*
 * Describes one accessory model: how it is recognised over Bluetooth advertising, how it maps to
 * FIT and unit-type identifiers, and which resources display it.
 */
package com.mirizo.link2.backend.accessories

import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide
import java.util.UUID

interface ISigmaAccessoryType {

    val accessoryName: String

    val advertisedName: String
    val advertisedUUID: UUID
    val category: AccessoryCategory
    val unitType: String
    val fitProductId: Short?
    val productInfosUrl: String
    val accessoryBigImageId: Int
    val accessorySmallImageId: Int
    val guidance: ArrayList<DeviceGuide>
    val accessoryGuidanceImageId: Int?
}
