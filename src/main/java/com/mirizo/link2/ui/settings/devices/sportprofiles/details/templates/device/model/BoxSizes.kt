/*
 * Names the size classes a layout cell can carry, each pairing a column share with a row share.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

enum class BoxSizes {
    COL100_ROW20,
    COL100_ROW33,
    COL100_ROW33_ROUND,
    COL100_ROW40,
    COL100_ROW50,
    COL100_ROW60,
    COL100_ROW66,
    COL100_ROW80,
    COL100_ROW100,
    COL50_ROW20,
    COL50_ROW33,
    COL50_ROW60,
    COL50_ROW66,
    COL50_ROW33_ROUND,
}
