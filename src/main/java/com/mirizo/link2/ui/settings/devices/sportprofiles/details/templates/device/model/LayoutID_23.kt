/*
 * Defines the _2_3_VALUES template with the 80/20 split: cell 1 takes the top 80 with COL100_ROW80
 * and cell 2 the last 20, starting at 80.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 2 cells - 1 columns 2 rows
 * 1. top - 2. bottom
 * */

class LayoutID_23 : TemplateLayout(CTypeTemplateId._2_3_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 80, 1,
                    BoxSizes.COL100_ROW80),
                TemplateItem(0, 80, 100, 20, 2,
                    BoxSizes.COL100_ROW20)
            )
        )
    }
}
