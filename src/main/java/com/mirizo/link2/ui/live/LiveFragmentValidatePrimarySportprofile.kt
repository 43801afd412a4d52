/*
 * Shows the current sport's icon and title in one of two layouts: the VBC layout when there is no
 * primary device or it reports isVirtualBC, otherwise the device layout.
 */
package com.mirizo.link2.ui.live

import android.view.View
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.isVirtualBC

internal fun LiveFragment.validatePrimarySportprofile(sportprofile: Sportprofile, sportType: SportType) {
    // A profile without its own name falls back to the sport type's localized name.
    val sportName = sportprofile.name ?: resources.getString(sportType.stringId)

    val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
    if (primaryDevice == null || primaryDevice.isVirtualBC) {
        binding?.layoutVBC?.currentSport?.sportIcon?.setImageResource(sportType.iconId)
        binding?.layoutVBC?.currentSport?.sportTitle?.text = sportName
    } else {
        // Only the device layout's sport section is made visible here; the VBC branch leaves
        // visibility unchanged.
        binding?.layoutDevice?.currentSport?.root?.visibility = View.VISIBLE
        binding?.layoutDevice?.currentSport?.sportIcon?.setImageResource(sportType.iconId)
        binding?.layoutDevice?.currentSport?.sportTitle?.text = sportName
    }
}
