/*
 * Builds a fixed six-box template on a 0 to 100 grid, with boxes numbered 1 to 6 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_62 : TemplateLayout(CTypeTemplateId._6_2_VALUES) {

    init {
        // There are two rows of half-width pairs, then a full-width strip at y 40, then a 40-tall
        // full-width box that fills the bottom.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 20, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 100, 20, 5, BoxSizes.COL100_ROW20),
            TemplateItem(0, 60, 100, 40, 6, BoxSizes.COL100_ROW40)
        )
        addItems(allItems)
    }
}
