/*
 * Builds the _4_4_VALUES layout: full-width 40-high cells 1 and 4 at top and bottom, with
 * half-width cells 2 and 3 side by side in the 20-high strip from 40 to 60.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 4 cells - 1 columns 3 rows
 * 1. top - 2. medium l - 3. medium r - 4. bottom
 * */

class LayoutID_44 : TemplateLayout(CTypeTemplateId._4_4_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 40, 1,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 40, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 40, 50, 20, 3,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 60, 100, 40, 4,
                    BoxSizes.COL100_ROW40)
            )
        )
    }
}
