package com.mirizo.link2.ui.setupwizard

import kotlin.Pair

// ***************************************************************************************
// ********************************* DeviceGuide ********************************
// ***************************************************************************************

internal data class DeviceGuide(
    val buttonTitleId: Int,
    val titleId: Int,
    val  descriptionId: Int,
    val linePath: List<Pair<Int,Int>>)
