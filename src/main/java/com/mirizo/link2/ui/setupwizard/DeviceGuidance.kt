package com.mirizo.link2.ui.setupwizard

import com.mirizo.link2.backend.devices.SigmaDeviceType

// ***************************************************************************************
// ********************************* DeviceGuidance ********************************
// ***************************************************************************************

internal data class DeviceGuidance(
    val deviceType: SigmaDeviceType,
    val guides: List<DeviceGuide>
)
