/*
 * Builds the _3_3_VALUES layout as three full-width bands numbered 1 to 3 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 3 cells - 1 columns, 3 rows
 * 1. top
 * 2. middle
 * 3. bottom
 * */

class LayoutID_33 : TemplateLayout(CTypeTemplateId._3_3_VALUES) {
    init {
        // The middle band is 34 high so 33 + 34 + 33 = 100 with no gap; it keeps the COL100_ROW33
        // tag like the others.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 33, 1,
                    BoxSizes.COL100_ROW33),
                TemplateItem(0, 33, 100, 34, 2,
                    BoxSizes.COL100_ROW33),
                TemplateItem(0, 67, 100, 33, 3,
                    BoxSizes.COL100_ROW33)
            )
        )
    }
}
