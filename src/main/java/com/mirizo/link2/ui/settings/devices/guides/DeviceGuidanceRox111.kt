/*
 * Supplies the fixed guide entries for one device. There are five DeviceGuide values, in the order
 * menu, start, stop, plus, minus, and each ties three string resource ids to a path of percent
 * point pairs.
 */
package com.mirizo.link2.ui.settings.devices.guides

import com.mirizo.link2.R

/**
 * Stateless: nothing is cached, so each guidance() call rebuilds the entries.
 */
object DeviceGuidanceRox111 {

    /**
     * Returns a new ArrayList per call, so a caller can modify it without affecting later calls.
     * Each path has two points whose first component moves toward 50: from 88 to 72 on the right
     * and from 12 to 28 on the left. These are mirror images, since 100 - 88 = 12 and 100 - 72 =
     * 28.
     */
    fun guidance() : ArrayList<DeviceGuide> {
        // all measures are percent
        return arrayListOf(
            // default/menu
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox111_menu_button_title,
                titleId = R.string.guidance_rox111_menu_title,
                descriptionId = R.string.guidance_rox111_menu_description,
                linePath= arrayListOf(Pair(88, 20), Pair(72, 33))
            ),
            // start button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox111_start_button_title,
                titleId = R.string.guidance_rox111_start_title,
                descriptionId = R.string.guidance_rox111_start_description,
                linePath= arrayListOf(Pair(88, 50), Pair(72, 50))
            ),
            // stop button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox111_stop_button_title,
                titleId = R.string.guidance_rox111_stop_title,
                descriptionId = R.string.guidance_rox111_stop_description,
                linePath= arrayListOf(Pair(12, 50), Pair(28, 50))
            ),
            // plus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox111_plus_button_title,
                titleId = R.string.guidance_rox111_plus_title,
                descriptionId = R.string.guidance_rox111_plus_description,
                linePath= arrayListOf(Pair(88, 90), Pair(72, 68))
            ),
            // minus button
            DeviceGuide(
                buttonTitleId = R.string.guidance_rox111_minus_button_title,
                titleId = R.string.guidance_rox111_minus_title,
                descriptionId = R.string.guidance_rox111_minus_description,
                linePath= arrayListOf(Pair(12, 90), Pair(28, 68))
            )
        )
    }
}
