/*
 * Defines four items: two TINY items at 0 with 20, then BIG items at 20 and 60, each with 40, so
 * 20 + 40 + 40 = 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_43: TemplateLayout(CTypeTemplateId._4_3_VALUES) {

    init {
        stepSizes = arrayListOf(StepSizes.THIRTY_THREE)
        addItems(arrayListOf(
            TemplateItem(0,0,50, 20, 1 , BoxSizes.TINY),
            TemplateItem(50,0,50, 20, 2 , BoxSizes.TINY),
            TemplateItem(0,20,100, 40, 3 , BoxSizes.BIG),
            TemplateItem(0,60,100, 40, 4 , BoxSizes.BIG),
        ))
    }
}
