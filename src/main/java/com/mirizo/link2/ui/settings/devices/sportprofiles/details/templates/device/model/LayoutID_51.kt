/*
 * Builds the _5_1_VALUES layout as five full-width COL100_ROW20 bands numbered 1 to 5 from the
 * top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 5 cells - 1 columns 5 rows
 * 1. top - 2. 2nd - 3. 3rd - 4. 4th - 5. bottom
 * */

class LayoutID_51 : TemplateLayout(CTypeTemplateId._5_1_VALUES) {
    init {
        // Each band starts 20 below the previous one, at 0, 20, 40, 60 and 80, so the last one
        // ends exactly at 100.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 20, 1,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 20, 100, 20, 2,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 40, 100, 20, 3,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 60, 100, 20, 4,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 80, 100, 20, 5,
                    BoxSizes.COL100_ROW20)
            )
        )
    }
}
