/*
 * Defines the _2_2_VALUES template as two full-width cells: a short cell 1 of 20 on top and cell 2
 * of 80 starting at 20, so 20 + 80 fills 100.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 2 cells - 1 columns 2 rows
 * 1. top - 2. bottom
 * */

class LayoutID_22 : TemplateLayout(CTypeTemplateId._2_2_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 20, 1,
                    BoxSizes.COL100_ROW20),
                TemplateItem(0, 20, 100, 80, 2,
                    BoxSizes.COL100_ROW80)
            )
        )
    }
}
