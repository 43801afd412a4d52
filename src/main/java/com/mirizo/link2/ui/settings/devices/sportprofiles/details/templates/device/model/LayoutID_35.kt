/*
 * Builds the _3_5_VALUES layout as full-width bands of 40, 40 and 20 from the top; cell 3 starts
 * at 80, so the short band sits at the bottom.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 3 rows
 * 1. top
 * 2. middle
 * 3. bottom
 * */

class LayoutID_35 : TemplateLayout(CTypeTemplateId._3_5_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 40, 1,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 40, 100, 40, 2,
                    BoxSizes.COL100_ROW40),
                TemplateItem(0, 80, 100, 20, 3,
                    BoxSizes.COL100_ROW20)
            )
        )
    }
}
