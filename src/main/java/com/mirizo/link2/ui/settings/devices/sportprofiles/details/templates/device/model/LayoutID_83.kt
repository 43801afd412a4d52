/*
 * Builds a fixed eight-box template on a 0 to 100 grid, with one box spanning three rows.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

class LayoutID_83 : TemplateLayout(CTypeTemplateId._8_3_VALUES) {

    init {
        // Half-width pairs fill y 0 to 40; then box 6 fills the right column from y 40 to 100,
        // beside boxes 5, 7 and 8 stacked on the left.
        val allItems = arrayListOf(
            TemplateItem(0, 0, 50, 20, 1, BoxSizes.COL50_ROW20),
            TemplateItem(50, 0, 50, 20, 2, BoxSizes.COL50_ROW20),
            TemplateItem(0, 20, 50, 20, 3, BoxSizes.COL50_ROW20),
            TemplateItem(50, 20, 50, 20, 4, BoxSizes.COL50_ROW20),
            TemplateItem(0, 40, 50, 20, 5, BoxSizes.COL50_ROW20),
            TemplateItem(50, 40, 50, 60, 6, BoxSizes.COL50_ROW60),
            TemplateItem(0, 60, 50, 20, 7, BoxSizes.COL50_ROW20),
            TemplateItem(0, 80, 50, 20, 8, BoxSizes.COL50_ROW20)
        )
        addItems(allItems)
    }
}
