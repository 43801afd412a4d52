/*
 * Sets up the ROX20 template editor: one three-row layout, the functions each row may show, the
 * category order and six default training pages. The init block runs these steps in a fixed order.
 * It fetches the layouts, shapes the first one, registers functions, orders categories and then
 * adds default pages. Templates hold functions in cube fields, and createVisibleTemplateLayout
 * copies cube1Id into the top row and cube7Id into the bottom row. The middle row stays a fixed
 * speed display.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices

import android.util.Log

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayoutFactory
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingOnly
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

open class ViewTemplateRox20: ViewTemplateBase() {

    /**
     * Functions given allBox fit either row. The top list holds only the round size set on item 0,
     * and the bottom list only the plain size set on item 2. So a function registered with one of
     * those lists can only be placed in that row.
     */
    private val allBox: List<BoxSizes> = listOf(BoxSizes.COL100_ROW33_ROUND, BoxSizes.COL100_ROW33)
    private val top: List<BoxSizes> = listOf(BoxSizes.COL100_ROW33_ROUND)
    private val bottom: List<BoxSizes> = listOf(BoxSizes.COL100_ROW33)

    /**
     * Property initializers and init blocks run in declaration order, so allBox, top and bottom
     * are already set when initTemplateFunctions reads them. availableTemplateLayouts must be
     * assigned before initDefaultTemplateLayouts edits its first entry.
     */
    init {
        this.availableTemplateLayouts = TemplateLayoutFactory.getTemplatesForDevice(SigmaDeviceType.ROX20)
        this.speedImageAtPosition = 2

        initDefaultTemplateLayouts()
        initTemplateFunctions()
        initCategoryOrder()
        initDefaultTemplates()
    }

    override fun initDefaultTemplateLayouts() {
        // An empty layout list skips this block silently. A first layout with fewer than three
        // items throws IndexOutOfBoundsException at the indexing below.
        availableTemplateLayouts.firstOrNull()?.let {
            it.items[0].boxSize = BoxSizes.COL100_ROW33_ROUND
            // The second and fourth arguments chain: 33 + 34 = 67, where item 2 begins below, and
            // 67 + 33 = 100.
            it.items[1].changeFrame(0, 33, 100, 34)
            // Because item 1 is not editable, the speed display cannot be changed; it shows the
            // speed drawable rather than a chosen function.
            it.items[1].editable = false
            it.items[1].imageSrc = R.drawable.ic_rox_item_speed
            it.items[2].changeFrame(0, 67, 100, 33)
            it.items[2].boxSize = BoxSizes.COL100_ROW33
            // The bottom row's function is stored in cube 7 (see the default templates), so a
            // function chosen for it is written there too.
            it.items[2].position = 7
        }
    }

    override fun initTemplateFunctions()  {
        // Each entry ties a function id to its category, the box sizes it may fill,
        // allowedTrainingOnly and the ROX20 unit type. The box list decides which row can show the
        // function.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_AVG, Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_MAX, Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DISTANCE, Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TRAINING_TIME, Categories.TIME_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.E_BIKE_BATTERY, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.GEAR_SHIFT_ADVICE, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.E_BIKE_LIGHTS_GRAPHIC, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.EBIKE_CADENCE, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.EBIKE_POWER, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TURNING_GUIDANCE, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.BACK_TO_START, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        // COMPASS and ASSIST_LEVEL use top, so they are offered only for the round top row. The
        // four entries after them use bottom and fit only the bottom row.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.COMPASS, Categories.NAVIGATION_FUNCTION, top, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_LEVEL, Categories.EBIKE_FUNCTIONS, top, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HUMAN_POWER_VS_MOTOR_POWER, Categories.EBIKE_FUNCTIONS, bottom, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_MODE, Categories.EBIKE_FUNCTIONS, bottom, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC, Categories.EBIKE_FUNCTIONS, bottom, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.MAP_TRACK_NAVIGATION_GRAPHIC, Categories.NAVIGATION_FUNCTION, bottom, allowedTrainingOnly, unitType(SigmaDeviceType.ROX20)))
    }

    override fun initCategoryOrder() {
        // Covers all four categories that initTemplateFunctions assigns, in the order given here.
        categoryOrder = arrayListOf(
            Categories.BASIC_FUNCTION,
            Categories.TIME_FUNCTION,
            Categories.EBIKE_FUNCTIONS,
            Categories.NAVIGATION_FUNCTION,
        )
    }

    override fun getAllLayouts(): List<TemplateLayout> {
        // Returns the list whose first entry initDefaultTemplateLayouts shaped and
        // createVisibleTemplateLayout edits.
        return availableTemplateLayouts;
    }

    override fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout {
        // first() throws NoSuchElementException on an empty list. The same layout object is edited
        // and returned on every call. So a null cube id, or a page type other than TRAINING,
        // leaves the functions from earlier calls in place.
        val templateLayout =  availableTemplateLayouts.first();
        when(templateConfig.pageType) {
            CPageType.TRAINING -> {
                // item 1 is the fixed speed display and keeps its function
                for ((index, item) in templateLayout.items.withIndex()) {
                    // Index 1 has no branch, so the speed item is never overwritten here.
                    when(index) {
                        0 -> {
                            Log.d("ViewTemplateBase", "0");
                            // Item 0 takes its function from cube 1 and item 2 takes it from cube
                            // 7.
                            templateConfig.cube1Id?.let { id -> item.function = id }
                        }
                        2 -> {
                            Log.d("ViewTemplateBase", "2");
                            templateConfig.cube7Id?.let { id -> item.function = id }
                        }
                    }
                }
            }
            else -> {
            }
        }

        // viewType is set for every page type, including those the when above leaves untouched.
        templateLayout.viewType = templateConfig.pageType;
        return templateLayout;
    }

    /**
     * Adds six pages with pageOrder 0 to 5; the first four start active and the last two inactive.
     * All are TRAINING pages, so createVisibleTemplateLayout fills their rows from cube1Id and
     * cube7Id. cube3Id is always SPEED_CURRENT, but that method never reads it.
     */
    override fun initDefaultTemplates() {
        // Each title comes from appContext!!, so building this class before the application
        // context exists throws.
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_1_title),
                pageOrder = 0,
                pageActive = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.DISTANCE,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.TRAINING_TIME)
        )
        // Only cube7Id differs across the first three pages: TRAINING_TIME, SPEED_AVG and
        // SPEED_MAX, all registered with allBox.
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_2_title),
                pageOrder = 1,
                pageActive = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.DISTANCE,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.SPEED_AVG)
        )
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_3_title),
                pageOrder = 2,
                pageActive = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.DISTANCE,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.SPEED_MAX)
        )
        // COMPASS in cube1Id is registered with top, which matches the round row that reads
        // cube1Id.
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_4_title),
                pageOrder = 3,
                pageActive = true,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.COMPASS,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.BACK_TO_START)
        )
        // This page and the next are added with pageActive false.
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_5_title),
                pageOrder = 4,
                pageActive = false,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.COMPASS,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.TURNING_GUIDANCE)
        )
        // ASSIST_MODE_RANGE_GRAPHIC is registered with bottom, the size of the row that reads
        // cube7Id. E_BIKE_BATTERY uses allBox, so it also fits the round top row.
        defaultTemplates.add(
            Template(
                sportprofileId = 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox20_default_page_6_title),
                pageOrder = 5,
                pageActive = false,
                pageType = CPageType.TRAINING,
                templateId = CTypeTemplateId._3_3_VALUES,
                cube1Id = CTypeFunctionId.E_BIKE_BATTERY,
                cube3Id = CTypeFunctionId.SPEED_CURRENT,
                cube7Id = CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC)
        )
    }
}
