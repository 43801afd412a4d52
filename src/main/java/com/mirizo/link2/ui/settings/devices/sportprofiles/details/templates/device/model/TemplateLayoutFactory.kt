/*
 * Maps a SigmaDeviceType to the ordered list of TemplateLayout objects that device offers for
 * layout configuration. getTemplatesForDevice makes a new mutable list on each call and picks one
 * branch of a when on the device type. That branch adds newly built layout instances in ascending
 * layout-number order, and the list is returned. No state is kept between calls, so callers may
 * change the result freely.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.mirizo.link2.backend.devices.SigmaDeviceType

object TemplateLayoutFactory {
    /**
     * only sorted list to use in layout configuration create template layouts
     */
    fun getTemplatesForDevice(device: SigmaDeviceType): List<TemplateLayout> {
        // Insertion order is the order the caller sees, so a new layout must be added at its
        // sorted position within its branch.
        val templateList = mutableListOf<TemplateLayout>()
        when (device) {
            // ROX111 and RIDE_APP get the same eight layouts in the same order, using the _thrity
            // variants of 31 and 32.
            SigmaDeviceType.ROX111 -> {
                templateList.add(LayoutID_1())
                templateList.add(LayoutID_21())
                templateList.add(LayoutID_31_thrity())
                templateList.add(LayoutID_32_thrity())
                templateList.add(LayoutID_33())
                templateList.add(LayoutID_45())
                templateList.add(LayoutID_56())
                templateList.add(LayoutID_61())
            }
            SigmaDeviceType.ROX40 -> {
                templateList.add(LayoutID_43_thrity())
            }
            SigmaDeviceType.RIDE_APP -> {
                templateList.add(LayoutID_1())
                templateList.add(LayoutID_21())
                templateList.add(LayoutID_31_thrity())
                templateList.add(LayoutID_32_thrity())
                templateList.add(LayoutID_33())
                templateList.add(LayoutID_45())
                templateList.add(LayoutID_56())
                templateList.add(LayoutID_61())
            }
            SigmaDeviceType.ROX20 -> {
                templateList.add(LayoutID_33())
            }
            // ROX121 gets the widest set, 30 layouts, and takes the _fifty variants of 31, 32 and
            // 43 instead of the _thrity ones.
            SigmaDeviceType.ROX121 -> {
                templateList.add(LayoutID_1())
                templateList.add(LayoutID_21())
                templateList.add(LayoutID_22())
                templateList.add(LayoutID_23())
                templateList.add(LayoutID_24())
                templateList.add(LayoutID_31_fifty())
                templateList.add(LayoutID_32_fifty())
                templateList.add(LayoutID_34())
                templateList.add(LayoutID_35())
                templateList.add(LayoutID_36())
                templateList.add(LayoutID_42())
                templateList.add(LayoutID_43_fifty())
                templateList.add(LayoutID_44())
                templateList.add(LayoutID_51())
                templateList.add(LayoutID_52())
                templateList.add(LayoutID_53())
                templateList.add(LayoutID_54())
                templateList.add(LayoutID_62())
                templateList.add(LayoutID_63())
                templateList.add(LayoutID_64())
                templateList.add(LayoutID_65())
                templateList.add(LayoutID_71())
                templateList.add(LayoutID_72())
                templateList.add(LayoutID_73())
                templateList.add(LayoutID_74())
                templateList.add(LayoutID_81())
                templateList.add(LayoutID_82())
                templateList.add(LayoutID_83())
                templateList.add(LayoutID_91())
                templateList.add(LayoutID_101())
            }
            else -> {
                templateList.add(LayoutID_1())
            }
        }
        return templateList
    }
}
