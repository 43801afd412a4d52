/*
 * Builds a fixed seven-box template on a 0 to 100 grid, with boxes numbered 1 to 7 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_74 : TemplateLayout(CTypeTemplateId._7_4_VALUES) {

    init {
        // Box 1 spans the full width from y 0 to 40, and three rows of half-width pairs follow at
        // y 40, 60 and 80.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 100, 40, 1, BoxSizes.COL100_ROW40),
            TemplateItem(0, 40, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(50, 40, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(0, 60, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(50, 60, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 7, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
