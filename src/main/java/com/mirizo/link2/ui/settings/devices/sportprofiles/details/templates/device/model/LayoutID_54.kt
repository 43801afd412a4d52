/*
 * Builds the _5_4_VALUES layout with a full-width 60-high cell 3 between two strips of half-width
 * cells: 1 and 2 in the top 20, 4 and 5 in the bottom 20.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 5 cells - 1 columns 3 rows
 * 1. top l - 2. top r - 3. middle - 4. bottom l - 5. bottom r
 * */

class LayoutID_54 : TemplateLayout(CTypeTemplateId._5_4_VALUES) {
    init {
        // Cell 3 starts at 20 and ends at 80, exactly where the bottom pair begins, so no cells
        // overlap.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 50, 20, 1,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 0, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 20, 100, 60, 3,
                    BoxSizes.COL100_ROW60),
                TemplateItem(0, 80, 50, 20, 4,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 80, 50, 20, 5,
                    BoxSizes.COL50_ROW20)
            )
        )
    }
}
