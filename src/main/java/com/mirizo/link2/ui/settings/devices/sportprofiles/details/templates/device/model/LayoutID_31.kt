/*
 * Defines the three items of a fixed template: one BIG item, then two TINY items that start at 66,
 * where 66 + 34 = 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_31: TemplateLayout(CTypeTemplateId._3_1_VALUES) {
    init {
        stepSizes = arrayListOf(StepSizes.THIRTY_THREE)
        addItems(arrayListOf(
            TemplateItem(0,0,100, 66, 1 , BoxSizes.BIG),
            TemplateItem(0,66,50, 34, 2 , BoxSizes.TINY),
            TemplateItem(50,66,50, 34, 3 , BoxSizes.TINY)
        ))
    }
}
