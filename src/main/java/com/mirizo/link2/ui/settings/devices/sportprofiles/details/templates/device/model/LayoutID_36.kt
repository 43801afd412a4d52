/*
 * Builds the _3_6_VALUES layout with a 20-high cell 1 on top, then two 40-high full-width cells
 * starting at 20 and 60 that fill the rest to 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns 3 rows
 * 1. top - 2. middle - 3. bottom
 * */

class LayoutID_36 : TemplateLayout(CTypeTemplateId._3_6_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 20, 1,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 20, 100, 40, 2,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 60, 100, 40, 3,
                    BoxSizes.COL100_ROW40)
            )
        )
    }
}
