/*
 * Supplies the menu and plus guide entries, each linking string resource ids to a percent point
 * path, with the same coordinates as the Rox20 list.
 */
package com.mirizo.link2.ui.settings.devices.guides

import com.mirizo.link2.R

object DeviceGuidanceVdoR4 {

    /**
     * Builds a new list per call. The menu path bends twice, going from (12, 75) to (12, 95), then
     * to (50, 95), then to (50, 90).
     */
    fun guidance() : ArrayList<DeviceGuide> {
        // all measures are percent
        return arrayListOf(
            // default/menu
            DeviceGuide(
                buttonTitleId = R.string.guidance_vdo_r4_menu_button_title,
                titleId = R.string.guidance_vdo_r4_menu_title,
                descriptionId = R.string.guidance_vdo_r4_menu_description,
                linePath= arrayListOf(Pair(12, 75), Pair(12, 95), Pair(50, 95), Pair(50, 90))
            ),
            // plus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_vdo_r4_plus_button_title,
                titleId = R.string.guidance_vdo_r4_plus_title,
                descriptionId = R.string.guidance_vdo_r4_plus_description,
                linePath= arrayListOf(Pair(88, 75), Pair(72, 75))
            ),
        )
    }
}
