/*
 * Defines the ten-value template as ten equal cells passed to addItems in one list. Each
 * TemplateItem gets four numbers, a cell number from 1 to 10 and a BoxSizes value; the third and
 * fourth numbers, 50 and 20, match the COL50_ROW20 name.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 10 cells - 2 columns - 5 rows
 * 1. left-top - 2. right-top
 * 3. left-2 - 4. right-2
 * 5. left-3 - 6. right-3
 * 7. left-4 - 8. right-4
 * 9. left-bottom - 10. right-bottom
 * */

class LayoutID_101 : TemplateLayout(CTypeTemplateId._10_1_VALUES) {
    init {
        // Cells alternate left then right: the first number is 0 for odd cells and 50 for even
        // ones, and each row starts 20 below the last, at 0, 20, 40, 60 and 80, so 80 + 20 ends at
        // 100.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 20, 1,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 0, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 20, 50, 20, 3,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 20, 50, 20, 4,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 40, 50, 20, 5,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 40, 50, 20, 6,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 60, 50, 20, 7,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 60, 50, 20, 8,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 80, 50, 20, 9,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 80, 50, 20, 10,
                    BoxSizes.COL50_ROW20)
            )
        )
    }
}
