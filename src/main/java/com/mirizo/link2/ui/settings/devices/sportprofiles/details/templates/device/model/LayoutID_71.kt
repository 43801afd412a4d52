/*
 * Builds a fixed seven-box template on a 0 to 100 grid, with boxes numbered 1 to 7 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_71 : TemplateLayout(CTypeTemplateId._7_1_VALUES) {

    init {
        // There are three rows of half-width pairs at y 0, 20 and 40, then box 7, a 40-tall
        // full-width box that fills y 60 to 100.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 20, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(50, 40, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(0, 60, 100, 40, 7, BoxSizes.COL100_ROW40)
        )
        addItems(allItems)
    }
}
