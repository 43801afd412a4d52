/*
 * Builds a _4_3_VALUES layout on a thirds grid: cells 1 and 2 split the top 33 at 0 and 50, and
 * cells 3 and 4 are full-width bands below.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 4 cells - 1 columns 3 rows
 * 1. top l - 2. top r - 3. medium - 4. bottom
 * */

class LayoutID_43_thrity : TemplateLayout(CTypeTemplateId._4_3_VALUES) {
    init {
        // Cell 3 is 34 high, from 33 to 67, so the bands close at 100 while still carrying
        // COL100_ROW33.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 33, 1,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 0, 50, 33, 2,
                    BoxSizes.COL50_ROW33),
                TemplateItem(0, 33, 100, 34, 3,
                    BoxSizes.COL100_ROW33),
                TemplateItem(0, 67, 100, 33, 4,
                    BoxSizes.COL100_ROW33)
            )
        )
    }
}
