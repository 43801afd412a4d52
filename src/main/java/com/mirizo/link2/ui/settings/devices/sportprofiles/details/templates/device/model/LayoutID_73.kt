/*
 * Builds a fixed seven-box template on a 0 to 100 grid, with boxes numbered 1 to 7 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_73 : TemplateLayout(CTypeTemplateId._7_3_VALUES) {

    init {
        // A half-width pair sits at y 0, box 3 spans the full width from y 20 to 60, and two
        // half-width pairs fill y 60 to 100.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(0, 20, 100, 40, 3, BoxSizes.COL100_ROW40),
            TemplateItem(0, 60, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(50, 60, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 6, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 7, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
