/*
 * Builds the _5_3_VALUES layout: full-width cell 1 takes the top 60, and cells 2 to 5 form a
 * two-by-two grid of half-width 20-high cells beneath it.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 5 cells - 1 columns 3 rows
 * 1. top - 2. 2nd l - 3. 2nd r - 4. bottom l - 5. bottom r
 * */

class LayoutID_53 : TemplateLayout(CTypeTemplateId._5_3_VALUES) {
    init {
        // Grid rows start at 60 and 80; in each row the left cell is at 0 and the right at 50,
        // numbered left to right.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 60, 1,
                    BoxSizes.COL100_ROW60),
                TemplateItem(0, 60, 50, 20, 2,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 60, 50, 20, 3,
                    BoxSizes.COL50_ROW20),
                TemplateItem(0, 80, 50, 20, 4,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 80, 50, 20, 5,
                    BoxSizes.COL50_ROW20)
            )
        )
    }
}
