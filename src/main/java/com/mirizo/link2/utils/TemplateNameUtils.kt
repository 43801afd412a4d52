/*
 * Resolves the display name of a template page, replacing default placeholder names with localized
 * resource strings.
 */
package com.mirizo.link2.utils

import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.devices.SigmaDeviceType

object TemplateNameUtils {
    fun getPageName(pageName: String, deviceType: SigmaDeviceType, name: String? = null): String {
        var pageName = name ?: pageName

        if (pageName.startsWith("default_name_", true)) {
            // Only the last character is read as the index, so default_name_3 gives 3 and
            // default_name_12 gives 2. A non-digit falls back to 1.
            val templateIndex = pageName.takeLast(1).toIntOrNull() ?: 1
            val titleKey = deviceType.templatePageTitleKey.replace("#", templateIndex.toString())
            val id = Link2Application.appContext!!.resources.getIdentifier(
                titleKey, "string", Link2Application.appContext!!.packageName
            )
            pageName = Link2Application.appContext!!.resources.getString(id)
        }
        return pageName
    }
}
