/*
 * Builds the _5_2_VALUES layout: a two-by-two grid of half-width 20-high cells 1 to 4, numbered
 * left to right then down, above one full-width cell 5.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 5 cells - 1 columns 3 rows
 * 1. top l - 2. top r - 3. 2nd l - 4. 2nd r - 5. bottom
 * */

class LayoutID_52 : TemplateLayout(CTypeTemplateId._5_2_VALUES) {
    init {
        // Cell 5 starts at 40, where the grid ends, and is 60 high, closing the layout at 100.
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
                TemplateItem(0, 40, 100, 60, 5,
                    BoxSizes.COL100_ROW60)
            )
        )
    }
}
