/*
 * Builds the fixed set of six default training pages that a new page setup starts from. Each page
 * is a Template that combines a localized title, a position, an active flag, a layout id and up to
 * seven colored data cubes. One companion method reads the titles through the supplied Context and
 * numbers the pages with a local counter, so the returned list is already in display order.
 * Nothing is stored or cached, so each call builds new objects.
 */
package com.mirizo.link2.backend

import android.content.Context
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Template

/**
 * Holds no state, and the defaults are reached through the companion object without creating an
 * instance.
 */
class TemplateDefaults {

    // Default pages template value
    companion object {
        /**
         * Returns the six pages in order. The Context must be able to resolve string resources,
         * because each title is fetched at call time and therefore follows the current locale.
         * Every cube color is NO_COLOR, and only the first four pages are active.
         */
        fun defaultTemplatesVBC(context: Context): List<Template> {
            val list = mutableListOf<Template>()
            // Page position counter. The post-increment assigns the current value and then
            // advances it, so pages get 0 through 5 in the order they are added. Inserting,
            // removing or reordering an add call shifts the pageOrder of every later page.
            var i: Short = 0
            // pageOrder 0, active, with the _3_1_VALUES layout. It puts the map graphic in the
            // first cube, followed by training time, distance, and current, average and maximum
            // speed. The two leading 0L arguments are the same on all six pages.
            list.add(
                Template(
                0L,
                0L,
                pageName = context.getString(R.string.device_rox111_default_page_1_title),
                pageOrder = i++,
                pageActive = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_1_VALUES,
                cube1Color = CTypeColorId.NO_COLOR,
                cube1Id = CTypeFunctionId.MAP_GRAPHIC,
                cube2Color = CTypeColorId.NO_COLOR,
                cube2Id = CTypeFunctionId.TRAINING_TIME,
                cube3Color = CTypeColorId.NO_COLOR,
                cube3Id = CTypeFunctionId.DISTANCE,
                cube4Color = CTypeColorId.NO_COLOR,
                cube4Id = CTypeFunctionId.SPEED_CURRENT,
                cube5Color = CTypeColorId.NO_COLOR,
                cube5Id = CTypeFunctionId.SPEED_AVG,
                cube6Color = CTypeColorId.NO_COLOR,
                cube6Id = CTypeFunctionId.SPEED_MAX,
                cube7Color = CTypeColorId.NO_COLOR,
            ))
            // pageOrder 1, active, with the _3_3_VALUES layout. It mixes current speed with
            // ascent, the altitude profile graphic and current altitude, ending with average and
            // maximum speed.
            list.add(
                Template(
                    0L,
                    0L,
                    pageName = context.getString(R.string.device_rox111_default_page_2_title),
                    pageOrder = i++,
                    pageActive = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._3_3_VALUES,
                    cube1Color = CTypeColorId.NO_COLOR,
                    cube1Id = CTypeFunctionId.SPEED_CURRENT,
                    cube2Color = CTypeColorId.NO_COLOR,
                    cube2Id = CTypeFunctionId.ALTITUDE_ASCENT,
                    cube3Color = CTypeColorId.NO_COLOR,
                    cube3Id = CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC,
                    cube4Color = CTypeColorId.NO_COLOR,
                    cube4Id = CTypeFunctionId.ALTITUDE_CURRENT,
                    cube5Color = CTypeColorId.NO_COLOR,
                    cube5Id = CTypeFunctionId.SPEED_AVG,
                    cube6Color = CTypeColorId.NO_COLOR,
                    cube6Id = CTypeFunctionId.SPEED_MAX,
                    cube7Color = CTypeColorId.NO_COLOR,
                ))
            // pageOrder 2, active, built around destination values. It places arrival estimate,
            // distance to destination and time to destination around the map graphic, followed by
            // current and average speed.
            list.add(
                Template(
                    0L,
                    0L,
                    pageName = context.getString(R.string.device_rox111_default_page_3_title),
                    pageOrder = i++,
                    pageActive = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._4_5_VALUES,
                    cube1Color = CTypeColorId.NO_COLOR,
                    cube1Id = CTypeFunctionId.ESTIMATED_TIME_ARRIVAL,
                    cube2Color = CTypeColorId.NO_COLOR,
                    cube2Id = CTypeFunctionId.DISTANCE_TO_DESTINATION,
                    cube3Color = CTypeColorId.NO_COLOR,
                    cube3Id = CTypeFunctionId.MAP_GRAPHIC,
                    cube4Color = CTypeColorId.NO_COLOR,
                    cube4Id = CTypeFunctionId.TIME_TO_DESTINATION,
                    cube5Color = CTypeColorId.NO_COLOR,
                    cube5Id = CTypeFunctionId.SPEED_CURRENT,
                    cube6Color = CTypeColorId.NO_COLOR,
                    cube6Id = CTypeFunctionId.SPEED_AVG,
                    cube7Color = CTypeColorId.NO_COLOR,
                ))
            // pageOrder 3, the last active page. It shows current heart rate and cadence first,
            // then the average and maximum of each, in the _2_1_VALUES layout.
            list.add(
                Template(
                    0L,
                    0L,
                    pageName = context.getString(R.string.device_rox111_default_page_4_title),
                    pageOrder = i++,
                    pageActive = true,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._2_1_VALUES,
                    cube1Color = CTypeColorId.NO_COLOR,
                    cube1Id = CTypeFunctionId.HR_CURRENT,
                    cube2Color = CTypeColorId.NO_COLOR,
                    cube2Id = CTypeFunctionId.CAD_STRIDE_RATE_CURRENT,
                    cube3Color = CTypeColorId.NO_COLOR,
                    cube3Id = CTypeFunctionId.HR_AVG,
                    cube4Color = CTypeColorId.NO_COLOR,
                    cube4Id = CTypeFunctionId.HR_MAX,
                    cube5Color = CTypeColorId.NO_COLOR,
                    cube5Id = CTypeFunctionId.CAD_AVG,
                    cube6Color = CTypeColorId.NO_COLOR,
                    cube6Id = CTypeFunctionId.CAD_MAX,
                    cube7Color = CTypeColorId.NO_COLOR,
                ))
            // pageOrder 4, built with pageActive false, so it is part of the list but starts
            // disabled. Its cubes repeat the map, speed, time and distance values and add
            // smartphone battery.
            list.add(
                Template(
                    0L,
                    0L,
                    pageName = context.getString(R.string.device_rox111_default_page_5_title),
                    pageOrder = i++,
                    pageActive = false,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._4_3_VALUES,
                    cube1Color = CTypeColorId.NO_COLOR,
                    cube1Id = CTypeFunctionId.MAP_GRAPHIC,
                    cube2Color = CTypeColorId.NO_COLOR,
                    cube2Id = CTypeFunctionId.SPEED_CURRENT,
                    cube3Color = CTypeColorId.NO_COLOR,
                    cube3Id = CTypeFunctionId.SPEED_AVG,
                    cube4Color = CTypeColorId.NO_COLOR,
                    cube4Id = CTypeFunctionId.BATTERY_SMARTPHONE,
                    cube5Color = CTypeColorId.NO_COLOR,
                    cube5Id = CTypeFunctionId.TRAINING_TIME,
                    cube6Color = CTypeColorId.NO_COLOR,
                    cube6Id = CTypeFunctionId.DISTANCE,
                    cube7Color = CTypeColorId.NO_COLOR,
                ))
            // pageOrder 5, also inactive. It reuses the _3_3_VALUES layout from pageOrder 1, but
            // fills it with clock and date alongside speed and distance.
            list.add(
                Template(
                    0L,
                    0L,
                    pageName = context.getString(R.string.device_rox111_default_page_6_title),
                    pageOrder = i++,
                    pageActive = false,
                    pageType = CPageType.TRAINING,
                    templateId = CTypeTemplateId._3_3_VALUES,
                    cube1Color = CTypeColorId.NO_COLOR,
                    cube1Id = CTypeFunctionId.SPEED_CURRENT,
                    cube2Color = CTypeColorId.NO_COLOR,
                    cube2Id = CTypeFunctionId.CLOCK,
                    cube3Color = CTypeColorId.NO_COLOR,
                    cube3Id = CTypeFunctionId.DATE,
                    cube4Color = CTypeColorId.NO_COLOR,
                    cube4Id = CTypeFunctionId.SPEED_AVG,
                    cube5Color = CTypeColorId.NO_COLOR,
                    cube5Id = CTypeFunctionId.SPEED_MAX,
                    cube6Color = CTypeColorId.NO_COLOR,
                    cube6Id = CTypeFunctionId.DISTANCE,
                    cube7Color = CTypeColorId.NO_COLOR,
                ))
            // The list holds six entries with orders 0 to 5. The counter ends at 6 and is
            // discarded, so a later call starts again from 0.
            return list
        }
    }
}
