/*
 * Converts the hours, minutes and seconds chosen in a TimeNumberPickerDialog into hundredths of a
 * second and passes them to one of four view-model setters, picked by identifierId.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.ui.custom.TimeNumberPickerDialog

class TimePickerChangedListener (private val identifierId: Int, private val fragment: DeviceSportProfileDetailFragment) :
    TimeNumberPickerDialog.ITimeNumberPickerChanged {
    override fun timeChanged(owner: TimeNumberPickerDialog, hours: Int, minutes: Int, seconds: Int) {
        // Example: 1 h 2 min 3 s gives 3723 s, which becomes 372300 hundredths after the lower
        // bound.
        val time = (hours*3600).toLong() + minutes*60 + seconds

        val hundredthSeconds = time.coerceAtLeast(SportprofileDefaults.TIME_MINIMUM.toLong())*100 //min 5s
        // identifierId values outside 0 to 3 match no branch, so the picked time is dropped
        // without any error.
        when (identifierId) {
            0 -> fragment.viewModel.setAlertDrinkingValueTime(hundredthSeconds)
            1 -> fragment.viewModel.setAlertEatingValueTime(hundredthSeconds)
            2 -> fragment.viewModel.setAlertCustomValueTime(hundredthSeconds)
            3 -> fragment.viewModel.setAutoLapTimeCustomValue(hundredthSeconds)
        }
    }
}
