/*
 * Builds a fixed six-box template on a 0 to 100 grid, with one box spanning three rows.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_65 : TemplateLayout(CTypeTemplateId._6_5_VALUES) {

    init {
        // Two full-width strips sit on top; below them, box 4 fills the right column from y 40 to
        // 100, beside boxes 3, 5 and 6 on the left.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 100, 20, 1, BoxSizes.COL100_ROW20),
            TemplateItem(0, 20, 100, 20, 2, BoxSizes.COL100_ROW20),
            TemplateItem(0, 40, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 40, 50, 60, 4, BoxSizes.COL50_ROW60),
            TemplateItem(0, 60, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 6, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
