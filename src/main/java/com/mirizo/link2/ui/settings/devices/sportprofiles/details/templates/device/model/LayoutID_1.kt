/*
 * Builds the full-screen template as one cell, number 1, spanning 0 to 100 both ways with
 * COL100_ROW100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_1 : TemplateLayout(CTypeTemplateId.FULL_SCREEN) {
    init {
        addItem(TemplateItem(0, 0, 100, 100, 1,
            BoxSizes.COL100_ROW100))
    }
}
