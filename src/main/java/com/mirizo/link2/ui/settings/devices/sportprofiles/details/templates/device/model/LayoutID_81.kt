/*
 * Builds a fixed eight-box template on a 0 to 100 grid, with boxes numbered 1 to 8 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_81 : TemplateLayout(CTypeTemplateId._8_1_VALUES) {

    init {
        // Two full-width strips sit at y 0 and 20, then three rows of half-width pairs at y 40, 60
        // and 80.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 100, 20, 1, BoxSizes.COL100_ROW20),
            TemplateItem(0, 20, 100, 20, 2, BoxSizes.COL100_ROW20),
            TemplateItem(0, 40, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 40, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 60, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(50, 60, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 7, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 8, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
