/*
 * Builds the _4_5_VALUES layout: a full-width cell 1 over the top 33, and below it a left column
 * of cells 2 and 4 beside one tall right cell 3.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 4 cells - 1 columns 3 rows
 * 1. top - 2. medium l - 3. right (medium and bottom) - 4. bottom l
 * */

class LayoutID_45 : TemplateLayout(CTypeTemplateId._4_5_VALUES) {
    init {
        // Cell 3 is 67 high, equal to cell 2's 34 plus cell 4's 33, so both columns end at 100.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 33, 1,
                    BoxSizes.COL100_ROW33),
                TemplateItem(0, 33, 50, 34, 2,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 33, 50, 67, 3,
                    BoxSizes.COL50_ROW66),
                TemplateItem(0, 67, 50, 33, 4,
                    BoxSizes.COL50_ROW33)
            )
        )
    }
}
