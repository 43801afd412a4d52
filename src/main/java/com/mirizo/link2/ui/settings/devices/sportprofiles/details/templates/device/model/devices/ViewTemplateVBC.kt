/*
 * Builds the template-editor model for one device: the layouts it offers, its eight colors, the 25
 * data functions a box can show and their categories, and its default templates. The init block
 * fills these inherited members of ViewTemplateBase in a fixed order. Layouts and function units
 * come from SigmaDeviceType.RIDE_APP, and the defaults come from
 * TemplateDefaults.defaultTemplatesVBC. Later, createVisibleTemplateLayout turns a stored Template
 * into a layout to display by copying the matching layout and writing each box's saved function
 * and color into it.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices

import android.util.Log

import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.TemplateDefaults
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayoutFactory
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingNavigationFecTrack
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

class ViewTemplateVBC: ViewTemplateBase() {
    /**
     * Six box sizes, full width and half width. Every function registered in initTemplateFunctions
     * gets this list. This property must stay declared above the init block, because Kotlin runs
     * initializers in text order and initTemplateFunctions reads it during init.
     */
    private val allBox = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW33,
        BoxSizes.COL50_ROW33,
        BoxSizes.COL50_ROW66)
    /**
     * Only the full-width (COL100) sizes, from the whole screen height down to a third.
     */
    private val column100 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW33)
    /**
     * The three largest full-width sizes plus the half-width, two-thirds-height box.
     */
    private val bigBoxAndRectang = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL50_ROW66)

    /**
     * Each step assigns or adds to inherited state. The layouts are set first, and the defaults
     * last, after functions and categories exist.
     */
    init {
        // Uses the same RIDE_APP device type that supplies the units for each function below.
        availableTemplateLayouts = TemplateLayoutFactory.getTemplatesForDevice(SigmaDeviceType.RIDE_APP)
        initColors()
        initTemplateFunctions()
        initCategoryOrder()
        initDefaultTemplates()
    }

    /**
     * Replaces the inherited color list with eight fixed color ids.
     */
    private fun initColors() {
        colors = mutableListOf(
            CTypeColorId.RED,
            CTypeColorId.DARK_GREEN,
            CTypeColorId.YELLOW,
            CTypeColorId.LIGHT_GREEN,
            CTypeColorId.PURPLE,
            CTypeColorId.LIGHT_BLUE,
            CTypeColorId.DARK_BLUE,
            CTypeColorId.PINK,
        )
    }

    /**
     * Registers 25 functions. All of them use the same box sizes, the same
     * allowedTrainingNavigationFecTrack list and RIDE_APP units, so they differ only by id and
     * category. A new function needs its category listed in initCategoryOrder as well.
     */
    override fun initTemplateFunctions() {
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_CURRENT, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_AVG, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.SPEED_MAX, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DISTANCE, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TRAINING_TIME, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DURATION, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CLOCK, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DATE, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.GPS_ACCURACY, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.BATTERY_SMARTPHONE, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_CURRENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_MAX, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ALTITUDE_ASCENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_STRIDE_RATE_CURRENT, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_AVG, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CAD_MAX, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_CURRENT, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_AVG, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.HR_MAX, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.CALORIES, Categories.TRAINING_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.TIME_TO_DESTINATION, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.ESTIMATED_TIME_ARRIVAL, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.DISTANCE_TO_DESTINATION, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
        addFunction(SportProfileFunctionObject(CTypeFunctionId.MAP_GRAPHIC, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.RIDE_APP)))
    }

    /**
     * Lists all eight categories used in initTemplateFunctions. This order is not the registration
     * order: STATUS_FUNCTION, for example, comes after TRAINING_FUNCTION here.
     */
    override fun initCategoryOrder() {
        categoryOrder = arrayListOf(
            Categories.BASIC_FUNCTION,
            Categories.TIME_FUNCTION,
            Categories.ALTITUDE_FUNCTION,
            Categories.TRAINING_FUNCTION,
            Categories.STATUS_FUNCTION,
            Categories.HEART_RATE,
            Categories.CADENCE_FUNCTION,
            Categories.NAVIGATION_FUNCTION)
    }

    /**
     * Returns a copy of the layout whose id is stored in templateConfig, with viewType set to the
     * page type. Only TRAINING pages get per-box changes; any other page type keeps the layout's
     * own functions and colors.
     */
    override fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout {
        // The boxes are edited on the object returned by clone() rather than on the layout fetched
        // by id. The cast throws ClassCastException if clone() returns another type.
        val templateLayoutCopy = getTemplateWithId(templateConfig.templateId).clone() as TemplateLayout
        when (templateConfig.pageType) {
            CPageType.TRAINING -> {
                // The item at index i takes cube(i+1)Id and cube(i+1)Color, for indexes 0 to 9.
                // Items past index 9 keep their defaults, and cube fields beyond the layout's item
                // count are ignored. For example, with three items, cube2Id null and cube2Color
                // set, item 1 keeps its layout function but takes the saved color.
                templateLayoutCopy.items.forEachIndexed { i, it ->
                    when (i) {
                        0 -> {
                            Log.d("ViewTemplateBase", "0")
                            // A null function id or color leaves the value copied from the layout
                            // unchanged. The same holds for every index below.
                            templateConfig.cube1Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube1Color?.let { color -> it.color = color }
                        }
                        1 -> {
                            Log.d("ViewTemplateBase", "1")
                            templateConfig.cube2Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube2Color?.let { color -> it.color = color }
                        }
                        2 -> {
                            Log.d("ViewTemplateBase", "2")
                            templateConfig.cube3Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube3Color?.let { color -> it.color = color }
                        }
                        3 -> {
                            Log.d("ViewTemplateBase", "3")
                            templateConfig.cube4Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube4Color?.let { color -> it.color = color }
                        }
                        4 -> {
                            Log.d("ViewTemplateBase", "4")
                            templateConfig.cube5Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube5Color?.let { color -> it.color = color }
                        }
                        5 -> {
                            Log.d("ViewTemplateBase", "5")
                            templateConfig.cube6Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube6Color?.let { color -> it.color = color }
                        }
                        6 -> {
                            Log.d("ViewTemplateBase", "6")
                            templateConfig.cube7Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube7Color?.let { color -> it.color = color }
                        }
                        7 -> {
                            Log.d("ViewTemplateBase", "7")
                            templateConfig.cube8Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube8Color?.let { color -> it.color = color }
                        }
                        8 -> {
                            Log.d("ViewTemplateBase", "8")
                            templateConfig.cube9Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube9Color?.let { color -> it.color = color }
                        }
                        9 -> {
                            Log.d("ViewTemplateBase", "9")
                            templateConfig.cube10Id?.let { functionId -> it.function = functionId }
                            templateConfig.cube10Color?.let { color -> it.color = color }
                        }
                    }
                }
            }
            else -> {
            }
        }
        // Set for every page type, including the ones skipped above.
        templateLayoutCopy.viewType = templateConfig.pageType
        return templateLayoutCopy
    }

    /**
     * Returns the RIDE_APP layout list assigned in the init block.
     */
    override fun getAllLayouts(): List<TemplateLayout>  = availableTemplateLayouts

    override fun initDefaultTemplates() {
        // The !! throws NullPointerException if Link2Application.appContext is still null, so
        // constructing this class requires the application context to be set already.
        defaultTemplates = TemplateDefaults.defaultTemplatesVBC(Link2Application.appContext!!).toMutableList()
    }
}
