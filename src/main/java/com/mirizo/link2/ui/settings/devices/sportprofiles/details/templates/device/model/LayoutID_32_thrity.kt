/*
 * Builds a _3_2_VALUES layout with half-width cells 1 and 2 across the top 33 and full-width cell
 * 3 starting at 33.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 2 rows
 * 1. top l
 * 2. top r
 * 3. bottom
 * */

class LayoutID_32_thrity : TemplateLayout(CTypeTemplateId._3_2_VALUES) {
    init {
        // Cell 3 is 67 high so 33 + 67 reaches 100, yet it uses COL100_ROW66 because BoxSizes has
        // no ROW67 entry.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 33, 1,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 0, 50, 33, 2,
                    BoxSizes.COL50_ROW33),
                TemplateItem(0, 33, 100, 67, 3,
                    BoxSizes.COL100_ROW66)
            )
        )
    }
}
