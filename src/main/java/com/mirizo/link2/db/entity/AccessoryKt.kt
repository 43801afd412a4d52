/*
 * Extension helpers on Accessory that work out its type, category, short serial, sensor suffix and
 * live battery level. The type lookup is shared by the sensor and remote checks.
 */
@file:JvmName("AccessoryKt")

package com.mirizo.link2.db.entity

import android.text.TextUtils
import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.accessories.isSensor
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

/**
 * deviceId wins, then the advertised name, then the model number; a failed lookup in the first or
 * last case throws on !!.
 */
val Accessory.sigmaAccessoryType: SigmaAccessoryType
    get() = deviceId?.let {
        SigmaAccessoryType.fromFitProductId(deviceId!!)!!
    } ?: kotlin.run {
        SigmaAccessoryType.fromAdvertisingName(advertisedName)
            ?: SigmaAccessoryType.fromModelNumber(modelNumber)!!
    }

/**
 * "AB-1234" gives "1234", and a serial with no dash comes back whole.
 */
val Accessory.shortSerial: String?
    get() = serialNumber.split("-").let {
        it.lastOrNull()
    }

fun Accessory.isSensor() = sigmaAccessoryType.isSensor()

fun Accessory.isRemote(): Boolean = sigmaAccessoryType.category == AccessoryCategory.REMOTE

/**
 * For a sensor named "Sensor 42" this gives "42".
 */
val Accessory.sensorSubInfo: String
    get() = if (isSensor() && TextUtils.isDigitsOnly(advertisedName.split(" ").last())) advertisedName.split(
        " "
    ).last()
    else ""

/**
 * Reads the shared map by lastMacAddress and gives null when that address has no entry.
 */
val Accessory.batteryLevel: Int?
    get() = if (ForegroundServiceBleHandler.batteryLevels.containsKey(lastMacAddress))
        ForegroundServiceBleHandler.batteryLevels[lastMacAddress]
    else
        null
