/*
 * Builds the _4_2_VALUES layout: two full-width 40-high cells 1 and 2 stacked at 0 and 40, then
 * cells 3 and 4 splitting the bottom 20 into halves at 0 and 50, starting at 80.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 4 cells - 1 columns 3 rows
 * 1. top - 2. middle - 3. bottom l - 4. bottom r
 * */

class LayoutID_42 : TemplateLayout(CTypeTemplateId._4_2_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 40, 1,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 40, 100, 40, 2,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 80, 50, 20, 3,
                    BoxSizes.COL50_ROW20),
                TemplateItem(50, 80, 50, 20, 4,
                    BoxSizes.COL50_ROW20)
            )
        )
    }
}
