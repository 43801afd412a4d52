package com.mirizo.link2.backend

import android.content.Context
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Template

class TemplateDefaults {

    // Default pages template value
    companion object {
        /**
         * Builds the six factory pages for this device, all of type TRAINING with every color set
         * to NO_COLOR and six functions assigned. Page titles are resolved from the given
         * context's string resources, so they follow the current locale. A new list is built on
         * every call.
         */
        fun defaultTemplatesVBC(context: Context): List<Template> {
            // Kept mutable only while it is filled; callers get it typed as a read-only List.
            val list = mutableListOf<Template>()
            // order comes from a post-increment, so each page's position is its index in the list,
            // counting up from 0. Reordering or inserting add calls renumbers every page after
            // that point.
            var i: Short = 0
            // Order 0, enabled.
            list.add(
                Template(
                0L,
                0L,
                name = context.getString(R.string.device_rox111_default_page_1_title),
                order = i++,
                isEnabled = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_1_VALUES,
                color1 = CTypeColorId.NO_COLOR,
                function1 = CTypeFunctionId.MAP_GRAPHIC,
                color2 = CTypeColorId.NO_COLOR,
                function2 = CTypeFunctionId.TRAINING_TIME,
                color3 = CTypeColorId.NO_COLOR,
                function3 = CTypeFunctionId.DISTANCE,
                color4 = CTypeColorId.NO_COLOR,
                function4 = CTypeFunctionId.SPEED_CURRENT,
                color5 = CTypeColorId.NO_COLOR,
                function5 = CTypeFunctionId.SPEED_AVG,
                color6 = CTypeColorId.NO_COLOR,
                function6 = CTypeFunctionId.SPEED_MAX,
                color7 = CTypeColorId.NO_COLOR,
            ))
            // Order 1, enabled.
            list.add(
                Template(
                    0L,
                    0L,
                    name = context.getString(R.string.device_rox111_default_page_2_title),
                    order = i++,
                    isEnabled = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._3_3_VALUES,
                    color1 = CTypeColorId.NO_COLOR,
                    function1 = CTypeFunctionId.SPEED_CURRENT,
                    color2 = CTypeColorId.NO_COLOR,
                    function2 = CTypeFunctionId.ALTITUDE_ASCENT,
                    color3 = CTypeColorId.NO_COLOR,
                    function3 = CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC,
                    color4 = CTypeColorId.NO_COLOR,
                    function4 = CTypeFunctionId.ALTITUDE_CURRENT,
                    color5 = CTypeColorId.NO_COLOR,
                    function5 = CTypeFunctionId.SPEED_AVG,
                    color6 = CTypeColorId.NO_COLOR,
                    function6 = CTypeFunctionId.SPEED_MAX,
                    color7 = CTypeColorId.NO_COLOR,
                ))
            // Order 2, enabled. It pairs the map graphic with time and distance to destination.
            list.add(
                Template(
                    0L,
                    0L,
                    name = context.getString(R.string.device_rox111_default_page_3_title),
                    order = i++,
                    isEnabled = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._4_5_VALUES,
                    color1 = CTypeColorId.NO_COLOR,
                    function1 = CTypeFunctionId.ESTIMATED_TIME_ARRIVAL,
                    color2 = CTypeColorId.NO_COLOR,
                    function2 = CTypeFunctionId.DISTANCE_TO_DESTINATION,
                    color3 = CTypeColorId.NO_COLOR,
                    function3 = CTypeFunctionId.MAP_GRAPHIC,
                    color4 = CTypeColorId.NO_COLOR,
                    function4 = CTypeFunctionId.TIME_TO_DESTINATION,
                    color5 = CTypeColorId.NO_COLOR,
                    function5 = CTypeFunctionId.SPEED_CURRENT,
                    color6 = CTypeColorId.NO_COLOR,
                    function6 = CTypeFunctionId.SPEED_AVG,
                    color7 = CTypeColorId.NO_COLOR,
                ))
            // Order 3, enabled. It holds only heart rate and cadence values.
            list.add(
                Template(
                    0L,
                    0L,
                    name = context.getString(R.string.device_rox111_default_page_4_title),
                    order = i++,
                    isEnabled = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._2_1_VALUES,
                    color1 = CTypeColorId.NO_COLOR,
                    function1 = CTypeFunctionId.HR_CURRENT,
                    color2 = CTypeColorId.NO_COLOR,
                    function2 = CTypeFunctionId.CAD_STRIDE_RATE_CURRENT,
                    color3 = CTypeColorId.NO_COLOR,
                    function3 = CTypeFunctionId.HR_AVG,
                    color4 = CTypeColorId.NO_COLOR,
                    function4 = CTypeFunctionId.HR_MAX,
                    color5 = CTypeColorId.NO_COLOR,
                    function5 = CTypeFunctionId.CAD_AVG,
                    color6 = CTypeColorId.NO_COLOR,
                    function6 = CTypeFunctionId.CAD_MAX,
                    color7 = CTypeColorId.NO_COLOR,
                ))
            // Order 4. It is shipped disabled, like the page after it, so it stays in the set but
            // isEnabled is false.
            list.add(
                Template(
                    0L,
                    0L,
                    name = context.getString(R.string.device_rox111_default_page_5_title),
                    order = i++,
                    isEnabled = false,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._4_3_VALUES,
                    color1 = CTypeColorId.NO_COLOR,
                    function1 = CTypeFunctionId.MAP_GRAPHIC,
                    color2 = CTypeColorId.NO_COLOR,
                    function2 = CTypeFunctionId.SPEED_CURRENT,
                    color3 = CTypeColorId.NO_COLOR,
                    function3 = CTypeFunctionId.SPEED_AVG,
                    color4 = CTypeColorId.NO_COLOR,
                    function4 = CTypeFunctionId.BATTERY_SMARTPHONE,
                    color5 = CTypeColorId.NO_COLOR,
                    function5 = CTypeFunctionId.TRAINING_TIME,
                    color6 = CTypeColorId.NO_COLOR,
                    function6 = CTypeFunctionId.DISTANCE,
                    color7 = CTypeColorId.NO_COLOR,
                ))
            // Order 5, disabled. It reuses the _3_3_VALUES layout of the second page with clock
            // and date in place of the altitude fields.
            list.add(
                Template(
                    0L,
                    0L,
                    name = context.getString(R.string.device_rox111_default_page_6_title),
                    order = i++,
                    isEnabled = false,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._3_3_VALUES,
                    color1 = CTypeColorId.NO_COLOR,
                    function1 = CTypeFunctionId.SPEED_CURRENT,
                    color2 = CTypeColorId.NO_COLOR,
                    function2 = CTypeFunctionId.CLOCK,
                    color3 = CTypeColorId.NO_COLOR,
                    function3 = CTypeFunctionId.DATE,
                    color4 = CTypeColorId.NO_COLOR,
                    function4 = CTypeFunctionId.SPEED_AVG,
                    color5 = CTypeColorId.NO_COLOR,
                    function5 = CTypeFunctionId.SPEED_MAX,
                    color6 = CTypeColorId.NO_COLOR,
                    function6 = CTypeFunctionId.DISTANCE,
                    color7 = CTypeColorId.NO_COLOR,
                ))
            // The list always holds exactly six templates, with orders 0 to 5 and only the first
            // four enabled.
            return list
        }
    }
}
