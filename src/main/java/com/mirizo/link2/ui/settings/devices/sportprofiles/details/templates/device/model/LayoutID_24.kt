/*
 * Defines the _2_4_VALUES template as a 60/40 split: cell 1 covers 0 to 60 with COL100_ROW60 and
 * cell 2 covers 60 to 100 with COL100_ROW40.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CTypeTemplateId

/**
 * 2 cells - 1 columns 2 rows
 * 1. top - 2. bottom
 * */

class LayoutID_24 : TemplateLayout(CTypeTemplateId._2_4_VALUES) {
    init {
        addItems(
            arrayListOf(
                TemplateItem(0, 0, 100, 60, 1,
                    BoxSizes.COL100_ROW60),
                TemplateItem(0, 60, 100, 40, 2,
                    BoxSizes.COL100_ROW40)
            )
        )
    }
}
