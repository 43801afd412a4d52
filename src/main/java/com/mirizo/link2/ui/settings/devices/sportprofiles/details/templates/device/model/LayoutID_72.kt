/*
 * Builds a fixed seven-box template on a 0 to 100 grid, with boxes numbered 1 to 7 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_72 : TemplateLayout(CTypeTemplateId._7_2_VALUES) {

    init {
        // Half-width pairs sit at y 0 and 20, box 5 spans the full width from y 40 to 80, and a
        // last pair sits at y 80.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 20, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 100, 40, 5, BoxSizes.COL100_ROW40),
            TemplateItem(0, 80, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 7, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
