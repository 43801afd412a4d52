/*
 * Builds a fixed six-box template on a 0 to 100 grid: two half-width columns in three rows, with
 * boxes numbered 1 to 6 row by row.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_61 : TemplateLayout(CTypeTemplateId._6_1_VALUES) {

    init {
        // The middle row is 34 tall so the three rows add up to 100, while all six boxes keep the
        // COL50_ROW33 size.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 33, 1, BoxSizes.COL50_ROW33),
            TemplateItem(50, 0, 50, 33, 2, BoxSizes.COL50_ROW33),
            TemplateItem(0, 33, 50, 34, 3, BoxSizes.COL50_ROW33),
            TemplateItem(50, 33, 50, 34, 4, BoxSizes.COL50_ROW33),
            TemplateItem(0, 67, 50, 33, 5, BoxSizes.COL50_ROW33),
            TemplateItem(50, 67, 50, 33, 6, BoxSizes.COL50_ROW33)
        )
        addItems(allItems)
    }
}
