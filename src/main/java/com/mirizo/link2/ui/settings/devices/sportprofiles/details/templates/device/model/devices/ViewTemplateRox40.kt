/*
 * Describes the ROX40 data page: one layout of four items, made of two half-width top slots (the
 * right one round), a fixed speed image row and a full-width bottom slot. Construction runs the
 * setup hooks in a fixed order. It sets the layout frames, registers which functions fit which
 * slot sizes, sets the category order and builds six default TRAINING pages. Later,
 * createVisibleTemplateLayout copies a stored Template's cube1Id, cube2Id and cube7Id onto items
 * 0, 1 and 3 of the first entry of availableTemplateLayouts. Every registered function is limited
 * by allowedTrainingOnly and uses the ROX40 unit type.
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

/**
 * Open, so a subclass can override the init hooks, but this init block still calls them while the
 * subclass's own properties are not yet initialized.
 */
open class ViewTemplateRox40 : ViewTemplateBase() {

    init {
        // Assigned before the hooks below because initDefaultTemplateLayouts reads this list to
        // set the frames and box sizes.
        availableTemplateLayouts = TemplateLayoutFactory.getTemplatesForDevice(SigmaDeviceType.ROX40)
        speedImageAtPosition = 3
        initDefaultTemplateLayouts()
        initTemplateFunctions()
        initCategoryOrder()
        // Runs last. Each default page name is read through Link2Application.appContext!!, so
        // building this view while appContext is null throws NullPointerException.
        initDefaultTemplates()
    }

    /**
     * Returns the list assigned in init as is, with no filtering by page type.
     */
    override fun getAllLayouts(): List<TemplateLayout> {
        return availableTemplateLayouts
    }

    /**
     * Writes the template's stored functions into the items of the first layout in place and
     * returns that layout. For the first default page, DISTANCE goes to item 0, COMPASS to item 1
     * and TRAINING_TIME to item 3. cube4Id (SPEED_CURRENT) is never read, because item 2 is the
     * fixed speed row.
     */
    override fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout {
        // first() throws NoSuchElementException on an empty list, while initDefaultTemplateLayouts
        // tolerates the empty case through firstOrNull.
        val templateLayout = availableTemplateLayouts.first()

        when (templateConfig.pageType) {

            // Only TRAINING pages get functions copied. Any other page type returns the layout
            // with just viewType changed.
            CPageType.TRAINING -> {
                // item 2 is the fixed speed image and keeps its function
                for ((index, item) in templateLayout.items.withIndex()) {
                    when (index) {
                        0 -> {
                            Log.d("ViewTemplateBase", "0")

                            // A null cube id leaves whatever function the item already holds, so
                            // the item is never cleared here.
                            templateConfig.cube1Id?.let { item.function = it }
                        }
                        1 -> {
                            Log.d("ViewTemplateBase", "1")
                            templateConfig.cube2Id?.let { item.function = it }
                        }
                        // Index 3 reads cube7Id because initDefaultTemplateLayouts gives item 3
                        // position 7. Indices past 3 fall to else and are ignored.
                        3 -> {
                            Log.d("ViewTemplateBase", "3")
                            templateConfig.cube7Id?.let { item.function = it }
                        }
                        else -> {}
                    }
                }
            }

            else -> {}
        }
        // Set for every page type, including the ones whose items were left untouched above.
        templateLayout.viewType = templateConfig.pageType

        return templateLayout
    }

    /**
     * These box lists are getters with no backing field. The init block sits above these
     * declarations and calls initTemplateFunctions, so an initialized val would still be null at
     * that point. Each getter builds a fresh list per access.
     */
    private val allBox: List<BoxSizes>
        get() = listOf(BoxSizes.COL50_ROW33, BoxSizes.COL50_ROW33_ROUND, BoxSizes.COL100_ROW33)

    /**
     * Holds only the size given to item 0, so these functions fit the top-left slot alone.
     */
    private val topLeft: List<BoxSizes>
        get() = listOf(BoxSizes.COL50_ROW33)

    /**
     * Holds only the round size of item 1, the single slot with COL50_ROW33_ROUND.
     */
    private val topRight: List<BoxSizes>
        get() = listOf(BoxSizes.COL50_ROW33_ROUND)

    /**
     * Holds the sizes of items 0 and 3, which excludes the round top-right slot.
     */
    private val topLeft_bottom: List<BoxSizes>
        get() = listOf(BoxSizes.COL50_ROW33, BoxSizes.COL100_ROW33)

    /**
     * Holds only the full-width size of item 3.
     */
    private val bottom: List<BoxSizes>
        get() = listOf(BoxSizes.COL100_ROW33)

    /**
     * Registers 32 functions, and the box list passed with each one names the slot sizes it may
     * occupy. SPEED_CURRENT is not registered. The defaults place it only in cube4, which maps to
     * the non-editable speed row.
     */
    override fun initTemplateFunctions() {
        // This first group of 16 uses allBox, so these functions fit either top slot or the bottom
        // row.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_AVG,Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_MAX,Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DISTANCE,Categories.BASIC_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TRAINING_TIME, Categories.TIME_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_CURRENT, Categories.HEART_RATE, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_PROCENT_MAX, Categories.HEART_RATE, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_STRIDE_RATE_CURRENT,Categories.CADENCE_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.E_BIKE_BATTERY, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_MODE, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.GEAR_SHIFT_ADVICE,Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.EBIKE_POWER, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.E_BIKE_LIGHTS_GRAPHIC, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TEMP_CURRENT, Categories.STATUS_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.INCLINE, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.BACK_TO_START,
           Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TURNING_GUIDANCE,
            Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        // This group of nine uses topLeft_bottom: the top-left or bottom slot, but never the round
        // top-right one.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_AVG, Categories.HEART_RATE, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_MAX,Categories.HEART_RATE, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_AVG, Categories.CADENCE_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_MAX, Categories.CADENCE_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC,
            Categories.ALTITUDE_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_CURRENT,
            Categories.ALTITUDE_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CALORIES, Categories.TRAINING_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_ASCENT,
            Categories.ALTITUDE_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DISTANCE_TO_NEXT_TURN,
            Categories.NAVIGATION_FUNCTION, topLeft_bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        //----------- 1/2 (left card)
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TRAVELING_RANGE, Categories.EBIKE_FUNCTIONS, topLeft, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        //----------- 1/2 (right card)
        addFunction(SportProfileFunctionObject(CTypeFunctionId.COMPASS, Categories.NAVIGATION_FUNCTION, topRight, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        // Like COMPASS, this fits only the round top-right slot.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_LEVEL, Categories.EBIKE_FUNCTIONS, topRight, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        //----------- Full card
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HUMAN_POWER_VS_MOTOR_POWER, Categories.EBIKE_FUNCTIONS, bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        // Together with HUMAN_POWER_VS_MOTOR_POWER, this group fits only the full-width bottom
        // row.
        addFunction(SportProfileFunctionObject(CTypeFunctionId.BENEFITS_ZONES, Categories.HEART_RATE, bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC, Categories.EBIKE_FUNCTIONS, bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.MAP_TRACK_NAVIGATION_GRAPHIC,
            Categories.NAVIGATION_FUNCTION, bottom, allowedTrainingOnly, unitType(
            SigmaDeviceType.ROX40)))
    }

    /**
     * The list gives the order assigned to categoryOrder. Every category used in
     * initTemplateFunctions appears here once.
     */
    override fun initCategoryOrder() {
        categoryOrder = (arrayListOf(
            Categories.BASIC_FUNCTION,
            Categories.TIME_FUNCTION,
            Categories.ALTITUDE_FUNCTION,
            Categories.TRAINING_FUNCTION,
            Categories.STATUS_FUNCTION,
            Categories.HEART_RATE,
            Categories.CADENCE_FUNCTION,
            Categories.EBIKE_FUNCTIONS,
            Categories.NAVIGATION_FUNCTION
        ))
    }

    /**
     * Builds six pages with pageOrder 0 to 5, each on the single _4_3_VALUES layout. cube1Id,
     * cube2Id and cube7Id line up with items 0, 1 and 3 in createVisibleTemplateLayout. Every page
     * puts COMPASS or another right-card function into cube2Id, the round slot.
     */
    override fun initDefaultTemplates() {
        // Each default's cube ids match the box lists of their slots. Here DISTANCE and
        // TRAINING_TIME use allBox, and COMPASS uses topRight, which matches item 1's round size.
        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_1_title), pageOrder = 0, pageActive = true,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.DISTANCE, cube2Id = CTypeFunctionId.COMPASS,
            cube4Id = CTypeFunctionId.SPEED_CURRENT, cube7Id = CTypeFunctionId.TRAINING_TIME))

        // ALTITUDE_ASCENT is in cube1 (item 0) and is allowed there because topLeft_bottom
        // includes COL50_ROW33. INCLINE uses allBox, which includes the round size for cube2.
        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_2_title), pageOrder = 1, pageActive = true,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.ALTITUDE_ASCENT, cube2Id = CTypeFunctionId.INCLINE,
            cube4Id = CTypeFunctionId.SPEED_CURRENT, cube7Id = CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC))

        // Pages with pageOrder 2, 3 and 4 start with pageActive false. Only pages 0, 1 and 5 start
        // active.
        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_3_title), pageOrder = 2, pageActive = false,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.HR_PROCENT_MAX,
            cube2Id = CTypeFunctionId.HR_CURRENT,
            cube4Id = CTypeFunctionId.SPEED_CURRENT,
            cube7Id = CTypeFunctionId.BENEFITS_ZONES))

        // ASSIST_MODE_RANGE_GRAPHIC is registered with bottom, so it can sit only in cube7, the
        // full-width row.
        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_4_title), pageOrder = 3, pageActive = false,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.E_BIKE_BATTERY,
            cube2Id = CTypeFunctionId.E_BIKE_LIGHTS_GRAPHIC,
            cube4Id = CTypeFunctionId.SPEED_CURRENT,
            cube7Id = CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC))

        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_5_title), pageOrder = 4, pageActive = false,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.CAD_AVG,
            cube2Id = CTypeFunctionId.CAD_STRIDE_RATE_CURRENT,
            cube4Id = CTypeFunctionId.SPEED_CURRENT,
            cube7Id = CTypeFunctionId.TRAINING_TIME))

        // BACK_TO_START uses allBox, so the full-width cube7 slot accepts it.
        defaultTemplates.add(Template(sportprofileId = 0L, pageName = Link2Application.appContext!!.getString(
            R.string.device_rox40_default_page_6_title), pageOrder = 5, pageActive = true,
            pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_3_VALUES,
            cube1Id = CTypeFunctionId.TRAINING_TIME, cube2Id = CTypeFunctionId.COMPASS,
            cube4Id = CTypeFunctionId.SPEED_CURRENT,
            cube7Id = CTypeFunctionId.BACK_TO_START))
    }

    /**
     * Sets the frame, box size and editability of each item on the first layout only. Other
     * entries in availableTemplateLayouts keep whatever the factory gave them.
     */
    override fun initDefaultTemplateLayouts() {
        // firstOrNull makes an empty layout list a no-op here instead of an exception.
        val templateLayout = availableTemplateLayouts.firstOrNull()

        // Frames are in percent. The top row is two 50-wide boxes, the speed row is 34 high, and
        // the bottom row is 33, so heights add up as 33 + 34 + 33 = 100. Needs at least four
        // TemplateItem entries, or the indexing throws. Item 2 gets no box size and is not
        // editable, so no function list can target it.
        templateLayout?.apply {
            items[0].changeFrame(0, 0, 50, 33)
            // This size is in allBox, topLeft and topLeft_bottom, so functions registered with any
            // of those lists fit this slot.
            items[0].boxSize = BoxSizes.COL50_ROW33

            items[1].changeFrame(50, 0, 50, 33)
            // The only round slot, so COMPASS and ASSIST_LEVEL, registered with topRight, can land
            // nowhere else.
            items[1].boxSize = BoxSizes.COL50_ROW33_ROUND

            items[2].changeFrame(0, 33, 100, 34)
            // Locked so the speed image stays put, and createVisibleTemplateLayout skips index 2
            // to match.
            items[2].editable = false
            items[2].imageSrc = R.drawable.ic_rox_item_speed

            items[3].changeFrame(0, 67, 100, 33)
            items[3].boxSize = BoxSizes.COL100_ROW33
            // The bottom row's function is stored in cube 7 (see the default templates), so a
            // function chosen for it is written there too.
            items[3].position = 7
        }


    }
}
