/*
 * Pairs a function id with its category, allowed box sizes and views, and looks up its
 * descriptions through FunctionIdUtil with the stored device unit type.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions

import android.content.Context
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.Link2Application
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories

class SportProfileFunctionObject(
    var id: CTypeFunctionId,
    var categoryID: Categories,
    var allowedBoxSize: List<BoxSizes>,
    var allowedViews: List<CPageType>,
    private var deviceUnitType: String,
    var isColorSettable: Boolean = true
) {

    /**
     * Computed once at construction, so reassigning id later leaves it unchanged; it is null when
     * the reflective lookup fails.
     */
    var functionDescription = FunctionIdUtil.getStringResFromFunctionID(id, deviceUnitType)

    /**
     * String resource of the function's name, 0 when the function has none.
     */
    val nameRes: Int get() = functionDescription?.nameKey ?: 0
}

// resolves a string resource id with the application context
fun Int.localized(): String {
    // Throws if the application context is still null.
    val appContext: Context = Link2Application.appContext!!
    return appContext.resources.getString(this)
}
