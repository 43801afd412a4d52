/*
 * Builds a fixed six-box template on a 0 to 100 grid, with boxes numbered 1 to 6 from the top.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_63 : TemplateLayout(CTypeTemplateId._6_3_VALUES) {

    init {
        // A full-width header sits above a half-width pair, then a 40-tall full-width box at y 40,
        // then a half-width pair at the bottom.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 100, 20, 1, BoxSizes.COL100_ROW20),
            TemplateItem(0, 20, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(50, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 100, 40, 4, BoxSizes.COL100_ROW40),
            TemplateItem(0, 80, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(50, 80, 50, 20, 6, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
