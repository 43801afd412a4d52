/*
 * Builds a _3_1_VALUES layout with a full-width cell 1 over two half-width cells 2 and 3 placed at
 * 0 and 50.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 2 rows
 * 1. top
 * 2. bottom l
 * 3. bottom r
 * */

class LayoutID_31_thrity : TemplateLayout(CTypeTemplateId._3_1_VALUES) {
    init {
        // Heights are 67 and 33 so they sum to 100; cell 1 still carries COL100_ROW66, since
        // BoxSizes has no ROW67 entry.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 67, 1,
                    BoxSizes.COL100_ROW66),
                TemplateItem(0, 67, 50, 33, 2,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 67, 50, 33, 3,
                    BoxSizes.COL50_ROW33)
            )
        )
    }
}
