/*
 * Supplies three guide entries, menu, plus and minus, each tying string resource ids to a
 * two-point percent path, with the same coordinates as the Rox40 list.
 */
package com.mirizo.link2.ui.settings.devices.guides

import com.mirizo.link2.R

/**
 * Stateless: every guidance() call builds fresh DeviceGuide objects.
 */
object DeviceGuidanceVdoR5 {

    /**
     * The plus and minus paths mirror each other around 50, since 100 - 88 = 12 and 100 - 72 = 28.
     * The menu path holds its second component at 90 while moving from 12 to 50.
     */
    fun guidance() : ArrayList<DeviceGuide> {
        // all measures are percent
        return arrayListOf(
            // default/menu
            DeviceGuide(
                buttonTitleId = R.string.guidance_vdo_r5_menu_button_title,
                titleId = R.string.guidance_vdo_r5_menu_title,
                descriptionId = R.string.guidance_vdo_r5_menu_description,
                linePath= arrayListOf(Pair(12, 90),  Pair(50, 90))
            ),
            // plus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_vdo_r5_plus_button_title,
                titleId = R.string.guidance_vdo_r5_plus_title,
                descriptionId = R.string.guidance_vdo_r5_plus_description,
                linePath= arrayListOf(Pair(88, 70), Pair(72, 70))
            ),
            // minus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_vdo_r5_minus_button_title,
                titleId = R.string.guidance_vdo_r5_minus_title,
                descriptionId = R.string.guidance_vdo_r5_minus_description,
                linePath= arrayListOf(Pair(12, 70), Pair(28, 70))
            )
        )
    }
}
