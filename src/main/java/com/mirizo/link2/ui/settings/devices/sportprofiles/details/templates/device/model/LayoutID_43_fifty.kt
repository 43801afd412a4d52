/*
 * Builds a _4_3_VALUES layout: half-width cells 1 and 2 across the top 20, then full-width 40-high
 * cells 3 and 4 starting at 20 and 60, so 20 + 40 + 40 = 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 4 cells - 1 columns 3 rows
 * 1. top l - 2. top r - 3. medium - 4. bottom
 * */

class LayoutID_43_fifty : TemplateLayout(CTypeTemplateId._4_3_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 20, 1,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 0, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 20, 100, 40, 3,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 60, 100, 40, 4,
                    BoxSizes.COL100_ROW40)
            )
        )
    }
}
