package com.mirizo.link2.ui.settings.sensors.guides

import com.mirizo.link2.R
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide

object DeviceGuidanceRemoteOne {

    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls.
     * Entries are in the order up, down, mode, and each linePath holds two Int pairs.
     */
    fun guidance(): ArrayList<DeviceGuide> {
        return arrayListOf(
            DeviceGuide(
                buttonTitleId = R.string.guidance_remote_one_up_button_title,
                titleId = R.string.guidance_remote_one_up_title,
                descriptionId = R.string.guidance_remote_one_up_description,
                linePath = arrayListOf(Pair(12,48), Pair(30,48))
            ),

            DeviceGuide(
                buttonTitleId = R.string.guidance_remote_one_down_button_title,
                titleId = R.string.guidance_remote_one_down_title,
                descriptionId = R.string.guidance_remote_one_down_description,
                linePath = arrayListOf(
                    Pair(12,67), Pair(30,67))
            ),

            DeviceGuide(
                buttonTitleId = R.string.guidance_remote_one_mode_button_title,
                titleId = R.string.guidance_remote_one_mode_title,
                descriptionId = R.string.guidance_remote_one_mode_description,
                linePath = arrayListOf(Pair(88,75), Pair(70,75))
            )
        )
    }

}
