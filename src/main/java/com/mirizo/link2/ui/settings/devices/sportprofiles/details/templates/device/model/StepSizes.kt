package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

// Step sizes a template layout can use
enum class StepSizes {
    HUNDRED,
    FIFTY,
    /**
     * The 3_1, 3_2 and 4_3 layouts use this step size.
     */
    THIRTY_THREE,
    ROX40,
    ROX20
}
