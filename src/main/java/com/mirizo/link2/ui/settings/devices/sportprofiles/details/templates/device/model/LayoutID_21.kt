/*
 * Defines the _2_1_VALUES template as two full-width cells of equal height: cell 1 spans 0 to 50
 * and cell 2 spans 50 to 100, both tagged COL100_ROW50.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 2 cells - 1 columns 2 rows
 * 1. top - 2. bottom
 * */

class LayoutID_21 : TemplateLayout(CTypeTemplateId._2_1_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 50, 1,
                    BoxSizes.COL100_ROW50),
                TemplateItem(0, 50, 100, 50, 2,
                    BoxSizes.COL100_ROW50)
            )
        )
    }
}
