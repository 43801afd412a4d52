/*
 * True for the four sensor categories; an accessory in REMOTE gives false.
 */
@file:JvmName("SigmaAccessoryTypeKt")

package com.mirizo.link2.backend.accessories

fun ISigmaAccessoryType.isSensor(): Boolean {
    return listOf(AccessoryCategory.SENSOR_CAD, AccessoryCategory.SENSOR_CSC, AccessoryCategory.SENSOR_SPD, AccessoryCategory.SENSOR_HR).contains(category)
}
