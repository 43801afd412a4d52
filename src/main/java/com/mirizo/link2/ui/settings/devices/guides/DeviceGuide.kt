/*
 * One guide entry: three Int resource ids plus a path of integer point pairs.
 */
package com.mirizo.link2.ui.settings.devices.guides

data class DeviceGuide(
    val buttonTitleId: Int,
    val titleId: Int,
    val descriptionId: Int,
    val linePath: List<Pair<Int, Int>>
)
