/*
 * Writes the sport's icon and title into the VBC layout whatever the primary device is; unlike
 * validatePrimarySportprofile, it never touches the device layout.
 */
package com.mirizo.link2.ui.live

import com.mirizo.link2.backend.SportType
import com.mirizo.link2.db.entity.Sportprofile

internal fun LiveFragment.validateVBCSportprofile(sportprofile: Sportprofile, sportType: SportType) {
    val sportName = sportprofile.name ?: resources.getString(sportType.stringId)

    binding?.layoutVBC?.currentSport?.sportIcon?.setImageResource(sportType.iconId)
    binding?.layoutVBC?.currentSport?.sportTitle?.text = sportName
}
