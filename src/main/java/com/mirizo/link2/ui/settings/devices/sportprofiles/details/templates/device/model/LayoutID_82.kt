/*
 * Builds a fixed eight-box template on a 0 to 100 grid, with one box spanning three rows.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_82 : TemplateLayout(CTypeTemplateId._8_2_VALUES) {

    init {
        // Box 2 fills the right column from y 0 to 60, beside boxes 1, 3 and 4 on the left; boxes
        // 5 to 8 form half-width pairs at y 60 and 80.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 60, 2, BoxSizes.COL50_ROW60),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 60, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(50, 60, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 7, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 8, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
