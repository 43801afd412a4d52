package com.mirizo.link2.ui.settings.sensors.guides

import com.mirizo.link2.R
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide

object DeviceGuidanceRemoteOne {

    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls.
     * Entries are in the order up, down, mode, and each selectArea holds two Int pairs.
     */
    fun guidance(): ArrayList<DeviceGuide> {
        return arrayListOf(
            DeviceGuide(
                descriptionResId = R.string.guidance_remote_one_up_button_title,
                titleResId = R.string.guidance_remote_one_up_title,
                steps = R.string.guidance_remote_one_up_description,
                selectArea = arrayListOf(Pair(12,48), Pair(30,48))
            ),

            DeviceGuide(
                descriptionResId = R.string.guidance_remote_one_down_button_title,
                titleResId = R.string.guidance_remote_one_down_title,
                steps = R.string.guidance_remote_one_down_description,
                selectArea = arrayListOf(
                    Pair(12,67), Pair(30,67))
            ),

            DeviceGuide(
                descriptionResId = R.string.guidance_remote_one_mode_button_title,
                titleResId = R.string.guidance_remote_one_mode_title,
                steps = R.string.guidance_remote_one_mode_description,
                selectArea = arrayListOf(Pair(88,75), Pair(70,75))
            )
        )
    }

}
