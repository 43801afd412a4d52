/*
 * Supplies the fixed guide entries for a second device with the same five-entry layout: menu,
 * start, stop, plus, minus. Each entry ties three string resource ids to a two-point percent path.
 */
package com.mirizo.link2.ui.settings.devices.guides

import com.mirizo.link2.R

/**
 * Stateless: guidance() rebuilds the list on every call.
 */
object DeviceGuidanceRox121 {

    /**
     * Returns a new ArrayList per call. The first components match the Rox111 list, 88 to 72 and
     * 12 to 28, but the second components close in on 65. The menu goes from 45 to 55, plus and
     * minus go from 85 to 75, and start and stop stay level at 65.
     */
    fun guidance() : ArrayList<DeviceGuide> {
        // all measures are percent
        return arrayListOf(
            // default/menu
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox121_menu_button_title,
                titleId = R.string.guidance_rox121_menu_title,
                descriptionId = R.string.guidance_rox121_menu_description,
                linePath= arrayListOf(Pair(88, 45), Pair(72, 55))
            ),
            // start button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox121_start_button_title,
                titleId = R.string.guidance_rox121_start_title,
                descriptionId = R.string.guidance_rox121_start_description,
                linePath= arrayListOf(Pair(88, 65), Pair(72, 65))
            ),
            // stop button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox121_stop_button_title,
                titleId = R.string.guidance_rox121_stop_title,
                descriptionId = R.string.guidance_rox121_stop_description,
                linePath= arrayListOf(Pair(12, 65), Pair(28, 65))
            ),
            // plus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox121_plus_button_title,
                titleId = R.string.guidance_rox121_plus_title,
                descriptionId = R.string.guidance_rox121_plus_description,
                linePath= arrayListOf(Pair(88, 85), Pair(72, 75))
            ),
            // minus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox121_minus_button_title,
                titleId = R.string.guidance_rox121_minus_title,
                descriptionId = R.string.guidance_rox121_minus_description,
                linePath= arrayListOf(Pair(12, 85), Pair(28, 75))
            )
        )
    }
}
