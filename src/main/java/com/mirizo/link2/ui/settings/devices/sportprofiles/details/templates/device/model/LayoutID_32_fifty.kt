/*
 * Builds a _3_2_VALUES layout with cells 1 and 2 sharing the top 20 at 0 and 50, and full-width
 * cell 3 taking the 80 below, starting at 20.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 2 rows
 * 1. top l
 * 2. top r
 * 3. bottom
 * */

class LayoutID_32_fifty : TemplateLayout(CTypeTemplateId._3_2_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 20, 1,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 0, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 20, 100, 80, 3,
                    BoxSizes.COL100_ROW80)
            )
        )
    }
}
