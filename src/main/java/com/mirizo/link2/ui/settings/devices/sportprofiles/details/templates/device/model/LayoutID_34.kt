/*
 * Builds the _3_4_VALUES layout as three full-width bands of 40, 20 and 40, starting at 0, 40 and
 * 60, with the narrow band 2 in the middle.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 3 rows
 * 1. top
 * 2. middle
 * 3. bottom
 * */

class LayoutID_34 : TemplateLayout(CTypeTemplateId._3_4_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 40, 1,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 40, 100, 20, 2,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 60, 100, 40, 3,
                    BoxSizes.COL100_ROW40)
            )
        )
    }
}
