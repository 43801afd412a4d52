/*
 * Maps a battery percentage to an icon and color resource pair; the branches are checked from the
 * top, so each threshold is an exclusive lower bound.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.R

object BatteryStatus {

    fun getIconAndColor(currentBatteryLevel: Int): Pair<Int, Int> = when {
        currentBatteryLevel > 94 -> R.drawable.ic_battery_full to R.color.batteryHigh
        currentBatteryLevel > 60 -> R.drawable.ic_battery_75 to R.color.batteryHigh
        currentBatteryLevel > 44 -> R.drawable.ic_battery_50 to R.color.batteryHigh
        currentBatteryLevel > 19 -> R.drawable.ic_battery_25 to R.color.batteryHigh
        // Example: 20 gives the quarter icon with the high color, 19 falls to low, and 5 or below,
        // negatives included, gives empty.
        currentBatteryLevel > 5 -> R.drawable.ic_battery_low to R.color.batteryLow
        else -> R.drawable.ic_battery_empty to R.color.batteryEmpty
    }

}
