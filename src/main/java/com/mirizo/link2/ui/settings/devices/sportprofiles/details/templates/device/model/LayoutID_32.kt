/*
 * Defines the three items of a fixed template: two TINY items at 0 and 50, then a BIG item
 * starting at 33, with 33 + 67 = 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_32: TemplateLayout(CTypeTemplateId._3_2_VALUES) {
    init {
        stepSizes = arrayListOf(StepSizes.THIRTY_THREE)
        addItems(arrayListOf(
            TemplateItem(0,0,50, 33, 1 , BoxSizes.TINY),
            TemplateItem(50,0,50, 33, 2 , BoxSizes.TINY),
            TemplateItem(0,33,100, 67, 3 , BoxSizes.BIG)

        ))
    }
}
