/*
 * Builds a _3_1_VALUES layout with a tall full-width cell 1 of 80 and two half-width cells 2 and 3
 * side by side in the last 20, starting at 0 and 50.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 2 rows
 * 1. top
 * 2. bottom l
 * 3. bottom r
 * */

class LayoutID_31_fifty : TemplateLayout(CTypeTemplateId._3_1_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 80, 1,
                    BoxSizes.COL100_ROW80),
                TemplateItem(0, 80, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 80, 50, 20, 3,
                    BoxSizes.COL50_ROW20)
            )
        )
    }
}
