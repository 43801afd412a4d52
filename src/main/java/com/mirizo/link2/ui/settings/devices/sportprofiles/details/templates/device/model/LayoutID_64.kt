/*
 * Builds a fixed six-box template on a 0 to 100 grid, with one box spanning three rows.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_64 : TemplateLayout(CTypeTemplateId._6_4_VALUES) {

    init {
        // Box 2 fills the right column from y 0 to 60, beside boxes 1, 3 and 4 stacked on the
        // left; two full-width strips fill y 60 to 100.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 60, 2, BoxSizes.COL50_ROW60),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 60, 100, 20, 5, BoxSizes.COL100_ROW20),
            TemplateItem(0, 80, 100, 20, 6, BoxSizes.COL100_ROW20)
        )
        addItems(allItems)
    }
}
