/*
 * Builds the _5_6_VALUES layout: a full-width cell 1 over the top 33, then two rows of half-width
 * cells, 2 and 3 then 4 and 5, numbered left to right.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 5 cells - 1 columns 3 rows
 * 1. top - 2. middle l - 3. middle r - 4. bottom l - 5. bottom r
 * */

class LayoutID_56 : TemplateLayout(CTypeTemplateId._5_6_VALUES) {
    init {
        // The middle row is 34 high, from 33 to 67, so 33 + 34 + 33 = 100; its cells still carry
        // COL50_ROW33.
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 33, 1,
                    BoxSizes.COL100_ROW33),
                TemplateItem(0, 33, 50, 34, 2,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 33, 50, 34, 3,
                    BoxSizes.COL50_ROW33),
                TemplateItem(0, 67, 50, 33, 4,
                    BoxSizes.COL50_ROW33),
                TemplateItem(50, 67, 50, 33, 5,
                    BoxSizes.COL50_ROW33)
            )
        )
    }
}
