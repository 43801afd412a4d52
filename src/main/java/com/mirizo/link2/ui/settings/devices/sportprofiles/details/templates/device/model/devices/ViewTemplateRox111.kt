/*
 * Builds the template-editing model for the ROX111. The init block loads the device's template
 * layouts, an eight-entry color palette, the data functions registered for this device (each with
 * its box sizes and its allowed... set), a category order and ten default pages. All of this goes
 * into members inherited from ViewTemplateBase. createVisibleTemplateLayout turns one stored
 * Template row into a TemplateLayout. It looks up the layout by templateId, clones it, copies the
 * row's per-cube function and color values onto the clone's items by position under rules that
 * depend on the page type, and finally tags the result with that page type.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices

import android.util.Log
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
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
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedFecOnly
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingAutoLap
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingLap
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingNavigationFecTrack
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

/**
 * Every piece of state this class fills lives in members it does not declare:
 * availableTemplateLayouts, colors, categoryOrder, defaultTemplates and whatever addFunction
 * writes to. The box-size lists below are its only own fields, and they are read only inside
 * initTemplateFunctions.
 */
class ViewTemplateRox111 : ViewTemplateBase() {

    /**
     * The widest size set, given to most numeric functions: the four full-width COL100 heights
     * plus the two half-width sizes COL50_ROW33 and COL50_ROW66. It is passed as the third
     * SportProfileFunctionObject argument, so adding a size here widens every entry that uses
     * allBox at once, E_BIKE_LIGHTS_GRAPHIC included.
     */
    private val allBox = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW33,
        BoxSizes.COL50_ROW33,
        BoxSizes.COL50_ROW66)

    /**
     * The same sizes as allBox minus COL50_ROW33, listed with COL100_ROW66 ahead of COL100_ROW50.
     * Only E_BIKE_BATTERY_GRAPHIC uses it.
     */
    private val allBoxWithoutTiny = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW33,
        BoxSizes.COL50_ROW66)

    /**
     * The four full-width sizes. Most graphic entries use this list: speed, zone bar, altitude
     * profile, cadence, power and heart-rate graphics, turning guidance, compass, gears and three
     * e-bike views. None of those entries therefore lists a half-width COL50 size.
     */
    private val column100 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW33)

    /**
     * column100 without COL100_ROW33. Only ASSIST_MODE_RANGE_GRAPHIC uses it.
     */
    private val bigBox = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50)

    /**
     * bigBox plus the half-width COL50_ROW66. Only MAP_TRACK_NAVIGATION_GRAPHIC uses it.
     */
    private val bigBoxAndRectang = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW66,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL50_ROW66)

    /**
     * The single COL100_ROW100 size, used by A_LAP_LIST_GRAPHIC and LAP_LIST_GRAPHIC.
     */
    private val hugeBoxOnly = listOf(BoxSizes.COL100_ROW100)

    /**
     * The single COL100_ROW33 size, used by AUTOLAP_NUMBER_TIME, LAP_NUMBER_TIME and the three
     * TRAINER_ functions.
     */
    private val smallBoxOnly = listOf(BoxSizes.COL100_ROW33)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the box-size
     * lists above already hold their values when initTemplateFunctions reads them from here. If
     * this block moved above those properties, the method call would still compile, but
     * initTemplateFunctions would read the lists before they are assigned, while they are still
     * null. The five steps run once per instance, in the order shown.
     */
    init {
        // TemplateLayoutFactory supplies the layout list for SigmaDeviceType.ROX111, and this
        // field is assigned before any other step runs. getAllLayouts returns it as it stands.
        availableTemplateLayouts = TemplateLayoutFactory.getTemplatesForDevice(SigmaDeviceType.ROX111)

        initColors()

        // Registers every data function through addFunction. This is the step that reads the
        // private box-size lists, which is why those lists must be declared above the init block.
        initTemplateFunctions()

        // categoryOrder is built separately from the function list. Every Categories value that
        // initTemplateFunctions uses appears in it exactly once.
        initCategoryOrder()

        // Runs last. It calls Link2Application.appContext!! for each page title, so constructing
        // this class throws a NullPointerException if appContext is still null at that moment.
        initDefaultTemplates()
    }

    /**
     * Private rather than an override, and called only from init. It assigns a fresh mutable list
     * to colors instead of adding to the existing one, so any earlier contents are dropped.
     */
    private fun initColors(){
        // Eight entries. NO_COLOR and BLACK, which the default templates below assign to cubes,
        // are not among these eight values.
        colors = mutableListOf(
            CTypeColorId.RED, //red
            CTypeColorId.DARK_GREEN, //green
            CTypeColorId.YELLOW, //yellow
            CTypeColorId.LIGHT_GREEN, //lightgreen
            CTypeColorId.PURPLE, //purple
            CTypeColorId.LIGHT_BLUE,
            CTypeColorId.DARK_BLUE,
            CTypeColorId.PINK
        )
    }

    /**
     * Each SportProfileFunctionObject takes, in order: the CTypeFunctionId, its Categories value,
     * the BoxSizes list it is registered for, one of allowedTrainingNavigationFecTrack,
     * allowedTrainingLap, allowedTrainingAutoLap or allowedFecOnly, and
     * unitType(SigmaDeviceType.ROX111). Some entries pass a sixth argument false; the rest leave
     * that parameter at its default. Entries are grouped by category, but the category alone does
     * not decide the fourth argument, so check each line before copying it into another group.
     */
    override fun initTemplateFunctions() {
        // BASIC_FUNCTION group. allBox together with allowedTrainingNavigationFecTrack and the
        // default sixth argument is the common shape in this method; the comments below mark the
        // entries that differ from it.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.SPEED_CURRENT, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.SPEED_AVG, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.SPEED_MAX, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.DISTANCE, Categories.BASIC_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        // The first entry that passes false and uses the narrower column100. The speed graphic is
        // therefore registered only for full-width sizes, unlike the three numeric speed values
        // above it.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.SPEED_GRAPHIC, Categories.BASIC_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // TIME_FUNCTION values all follow the common shape, so none of them differs in sizes or
        // sets from the basic values.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TRAINING_TIME, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.DURATION, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CLOCK, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.DATE, Categories.TIME_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // TRAINING_FUNCTION group. ZONE_BAR_GRAPHIC is the one entry here with column100 and
        // false.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CALORIES, Categories.TRAINING_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ZONE_BAR_GRAPHIC, Categories.TRAINING_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.SIGMA_SCORE, Categories.TRAINING_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // STATUS_FUNCTION values all use allBox and allowedTrainingNavigationFecTrack.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TEMP_CURRENT, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TEMP_MIN, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TEMP_MAX, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GPS_ACCURACY, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BATTERY_SOC, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AIR_PRESSURE, Categories.STATUS_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))


        // ALTITUDE_FUNCTION is the largest group in this method. Every entry except
        // ALTITUDE_PROFILE_GRAPHIC uses allBox and the default sixth argument.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ALTITUDE_CURRENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.INCLINE, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.RISE_RATE_CURRENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC, Categories.ALTITUDE_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ALTITUDE_ASCENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ALTITUDE_MAX, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AVG_RISE_RATE_UPHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MAX_RISE_RATE_UPHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AVG_INCLINE_UPHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MAX_INCLINE_UPHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ALTITUDE_DESCENT, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AVG_RISE_RATE_DOWNHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MAX_RISE_RATE_DOWNHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AVG_DECLINE_DOWNHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MAX_DECLINE_DOWNHILL, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.NUMBER_OF_ASCENTS, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.NUMBER_OF_DESCENTS, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MIN_ALTITUDE, Categories.ALTITUDE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // The numeric NAVIGATION_FUNCTION values use the same allBox and
        // allowedTrainingNavigationFecTrack pair as the basic values. The three graphic-style
        // entries that follow narrow the sizes.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TIME_TO_DESTINATION, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ESTIMATED_TIME_ARRIVAL, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.DISTANCE_TO_DESTINATION, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HEADING, Categories.NAVIGATION_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // The map is the only entry given bigBoxAndRectang, which makes it the one navigation
        // entry registered for the half-width COL50_ROW66. The default TRACK page puts it in cube
        // 1.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.MAP_TRACK_NAVIGATION_GRAPHIC, Categories.NAVIGATION_FUNCTION, bigBoxAndRectang, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TURNING_GUIDANCE, Categories.NAVIGATION_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.COMPASS, Categories.NAVIGATION_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // AUTOLAP_FUNCTION group. Most entries use allowedTrainingAutoLap. The altitude average
        // and maximum, the incline and rise-rate averages, A_LAP_LIST_GRAPHIC and
        // AUTOLAP_NUMBER_TIME use allowedTrainingNavigationFecTrack instead, while
        // A_LAP_ALTITUDE_ASCENT and A_LAP_ALTITUDE_DESCENT stay on allowedTrainingAutoLap.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_NUMBER, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_TIME, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_DISTANCE, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_SPEED, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_MAX_SPEED, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_CALORIES, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        // The first of the autolap entries on allowedTrainingNavigationFecTrack instead of
        // allowedTrainingAutoLap. The next one and the four incline and rise-rate averages further
        // down are registered the same way.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_ALTITUDE, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_MAX_ALTITUDE, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_ALTITUDE_ASCENT, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_ALTITUDE_DESCENT, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_INCLINE_UPHILL, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_DECLINE_DOWNHILL, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_RISE_RATE_UPHILL, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_RISE_RATE_DOWNHILL, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_BALANCE, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_POWER, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_MAX_POWER, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_NP, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_CAD, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_MAX_CAD, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_AVG_HR, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_MAX_HR, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_PEDALING_TIME, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_PEDALING_INDEX, Categories.AUTOLAP_FUNCTION, allBox, allowedTrainingAutoLap, unitType(SigmaDeviceType.ROX111)))
        // The lap list is registered only for COL100_ROW100 through hugeBoxOnly, and the
        // number-and-time entry below only for COL100_ROW33 through smallBoxOnly. The LAP group
        // repeats the same pair.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.A_LAP_LIST_GRAPHIC, Categories.AUTOLAP_FUNCTION, hugeBoxOnly, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.AUTOLAP_NUMBER_TIME, Categories.AUTOLAP_FUNCTION, smallBoxOnly, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // LAP_FUNCTION mirrors the AUTOLAP group entry for entry, with LAP_ names and
        // allowedTrainingLap in place of allowedTrainingAutoLap. It also keeps the same entries on
        // allowedTrainingNavigationFecTrack in the same positions.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_NUMBER, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_TIME, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_DISTANCE, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_SPEED, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_MAX_SPEED, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_CALORIES, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        // As in the autolap group, the altitude and incline lap values switch to
        // allowedTrainingNavigationFecTrack while ascent and descent keep allowedTrainingLap.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_ALTITUDE, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_MAX_ALTITUDE, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_ALTITUDE_ASCENT, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_ALTITUDE_DESCENT, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_INCLINE_UPHILL, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_DECLINE_DOWNHILL, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_RISE_RATE_UPHILL, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_RISE_RATE_DOWNHILL, Categories.LAP_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_BALANCE, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_POWER, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_MAX_POWER, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_NP, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_CAD, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_MAX_CAD, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_AVG_HR, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_MAX_HR, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_PEDALING_TIME, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_PEDALING_INDEX, Categories.LAP_FUNCTION, allBox, allowedTrainingLap, unitType(SigmaDeviceType.ROX111)))
        // Same size rules as the autolap pair: the list uses COL100_ROW100 only and the
        // number-and-time entry uses COL100_ROW33 only, both with false.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_LIST_GRAPHIC, Categories.LAP_FUNCTION, hugeBoxOnly, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.LAP_NUMBER_TIME, Categories.LAP_FUNCTION, smallBoxOnly, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // CADENCE_FUNCTION has numeric values on allBox, and CADENCE_GRAPHIC on column100 with
        // false.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TOTAL_PEDALING_TIME, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TOTAL_PEDALING_INDEX, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CAD_STRIDE_RATE_CURRENT, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CAD_AVG, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CAD_MAX, Categories.CADENCE_FUNCTION, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.CADENCE_GRAPHIC, Categories.CADENCE_FUNCTION, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // POWER group. All numeric power and balance values use allBox and
        // allowedTrainingNavigationFecTrack.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BALANCE, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BALANCE_3_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BALANCE_10_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BALANCE_30_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.BALANCE_AVG, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.PEDAL_SMOOTHNESS, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_CURRENT, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_FTP, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_AVG, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_3_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_10_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_30_SEC, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_IF, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_MAX, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_KJ, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_NP, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_TSS, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_RATIO, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_ZONES_GRAPHIC, Categories.POWER, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_TE, Categories.POWER, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // A blank line sets POWER_GRAPHIC apart, but it is registered in the same category and
        // with the same column100 and false shape as POWER_ZONES_GRAPHIC.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.POWER_GRAPHIC, Categories.POWER, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // EBIKE_FUNCTIONS mixes four box-size lists. allBox covers the numeric values and
        // E_BIKE_LIGHTS_GRAPHIC, column100 covers three views, allBoxWithoutTiny covers the
        // battery graphic and bigBox covers the assist-mode range graphic.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TRAVELING_RANGE, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.E_BIKE_BATTERY, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.E_BIKE_ASSISTANCE_WATT, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HUMAN_POWER_VS_MOTOR_POWER, Categories.EBIKE_FUNCTIONS, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ASSIST_LEVEL, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ASSIST_MODE, Categories.EBIKE_FUNCTIONS, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.E_BIKE_BATTERY_GRAPHIC, Categories.EBIKE_FUNCTIONS, allBoxWithoutTiny, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GEAR_SHIFT_ADVICE, Categories.EBIKE_FUNCTIONS, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC, Categories.EBIKE_FUNCTIONS, bigBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        // Passes false like the graphics above yet keeps allBox, so this is the one entry that is
        // registered with false and also includes COL50_ROW33.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.E_BIKE_LIGHTS_GRAPHIC, Categories.EBIKE_FUNCTIONS, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))

        // The INDOOR_FUNCTION entries are the only ones on allowedFecOnly, and all three are
        // limited to COL100_ROW33. TRAINER_RESISTANCE is what the default FE_C page puts in cube
        // 1, which createVisibleTemplateLayout then locks.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TRAINER_RESISTANCE, Categories.INDOOR_FUNCTION, smallBoxOnly, allowedFecOnly, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TRAINER_PASSIV_MODE, Categories.INDOOR_FUNCTION, smallBoxOnly, allowedFecOnly, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.TRAINER_TARGET_POWER, Categories.INDOOR_FUNCTION, smallBoxOnly, allowedFecOnly, unitType(SigmaDeviceType.ROX111), false))

        // SHIFTING has GEARS_GRAPHIC as its one column100 entry; the numeric gear values use
        // allBox.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.DI2_BATTERY_LEVEL, Categories.SHIFTING, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GEAR_FRONT, Categories.SHIFTING, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GREAR_RATIO, Categories.SHIFTING, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GEARS_GRAPHIC, Categories.SHIFTING, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.GEAR_REAR, Categories.SHIFTING, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))

        // HEART_RATE closes the list, with two column100 graphics after the numeric values.
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_CURRENT, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_AVG, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_MAX, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_MIN, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_PROCENT_MAX, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_PROCENT_AVG, Categories.HEART_RATE, allBox, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111)))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.INTENSITY_ZONE_GRAPHIC, Categories.HEART_RATE, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
        addFunction(SportProfileFunctionObject(  CTypeFunctionId.HR_GRAPHIC, Categories.HEART_RATE, column100, allowedTrainingNavigationFecTrack, unitType(SigmaDeviceType.ROX111), false))
    }

    /**
     * Overrides the base order with all fourteen categories that initTemplateFunctions registers,
     * each listed once. The sequence differs from the registration order. HEART_RATE, registered
     * last, comes right after STATUS_FUNCTION here, and NAVIGATION_FUNCTION, registered early,
     * comes last.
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
            Categories.POWER,
            Categories.INDOOR_FUNCTION,
            Categories.SHIFTING,
            Categories.EBIKE_FUNCTIONS,
            Categories.LAP_FUNCTION,
            Categories.AUTOLAP_FUNCTION,
            Categories.NAVIGATION_FUNCTION
        )
    }

    /**
     * Builds the layout shown for one stored page. templateConfig.templateId picks the base
     * layout, the clone receives overrides by position, and viewType is set to
     * templateConfig.pageType at the end. Item i reads cube(i+1)Id and cube(i+1)Color. Positions a
     * branch does not handle keep the layout's own function and color. Cubes beyond the layout's
     * item count are never read, because each loop runs over templateLayout.items.indices only.
     */
    override fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout {
        var templateLayout = getTemplateWithId(templateConfig.templateId)

        // The edits below go through the object that clone() returns, not the one
        // getTemplateWithId handed back. clone() yields Any, hence the cast, which throws
        // ClassCastException if the result is not a TemplateLayout.
        templateLayout = templateLayout.clone() as TemplateLayout

        // Four schemes by page type. TRAINING, TRACK and NAVIGATION get function and color
        // overrides on up to ten items. LAP and AUTOLAP get function-only overrides on up to five
        // items, with the first one locked. FE_C combines a locked first item with function and
        // color overrides on items two to five. Any other page type leaves the items untouched.
        when(templateConfig.pageType){
            CPageType.TRAINING,CPageType.TRACK,CPageType.NAVIGATION -> {
                // The indices come from the layout. A layout with three items reads only cube1 to
                // cube3, and a layout with more than ten items keeps index 10 onward as the layout
                // defines it, because the when has neither a case nor an else for those indices.
                for (index in templateLayout.items.indices) {
                    when (index) {
                        0 -> {
                            // Logs only the index, under the ViewTemplateBase tag; neither the
                            // function nor the color appears in the log.
                            Log.d(ViewTemplateBase::class.java.simpleName, "0")
                            // Function and color are applied independently, each only when
                            // non-null, and editable is not touched. Example: cube1Id = DISTANCE
                            // with cube1Color = null sets item 0's function to DISTANCE and leaves
                            // its color as the layout defined it.
                            templateConfig.cube1Id?.let { templateLayout.items[0].function = it }
                            templateConfig.cube1Color?.let { templateLayout.items[0].color = it }
                        }
                        1 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "1")
                            templateConfig.cube2Id?.let { templateLayout.items[1].function = it }
                            templateConfig.cube2Color?.let { templateLayout.items[1].color = it }
                        }
                        2 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "2")
                            templateConfig.cube3Id?.let { templateLayout.items[2].function = it }
                            templateConfig.cube3Color?.let { templateLayout.items[2].color = it }
                        }
                        3 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "3")
                            templateConfig.cube4Id?.let { templateLayout.items[3].function = it }
                            templateConfig.cube4Color?.let { templateLayout.items[3].color = it }
                        }
                        4 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "4")
                            templateConfig.cube5Id?.let { templateLayout.items[4].function = it }
                            templateConfig.cube5Color?.let { templateLayout.items[4].color = it }
                        }
                        5 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "5")
                            templateConfig.cube6Id?.let { templateLayout.items[5].function = it }
                            templateConfig.cube6Color?.let { templateLayout.items[5].color = it }
                        }
                        6 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "6")
                            templateConfig.cube7Id?.let { templateLayout.items[6].function = it }
                            templateConfig.cube7Color?.let { templateLayout.items[6].color = it }
                        }
                        7 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "7")
                            templateConfig.cube8Id?.let { templateLayout.items[7].function = it }
                            templateConfig.cube8Color?.let { templateLayout.items[7].color = it }
                        }
                        8 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "8")
                            templateConfig.cube9Id?.let { templateLayout.items[8].function = it }
                            templateConfig.cube9Color?.let { templateLayout.items[8].color = it }
                        }
                        9 -> {
                            Log.d(ViewTemplateBase::class.java.simpleName, "9")
                            // Index 9 is the last position this branch handles; it reads cube10Id
                            // and cube10Color.
                            templateConfig.cube10Id?.let { templateLayout.items[9].function = it }
                            templateConfig.cube10Color?.let { templateLayout.items[9].color = it }
                        }
                    }
                }
            }
            // LAP reads only the cubeNId fields and never a cubeNColor. Items therefore keep the
            // layout's colors even where the stored page sets one, as the default LAP page does
            // with BLACK.
            CPageType.LAP -> { 
                // Only indices 0 to 4 have cases, so cube6Id and later are not read for LAP pages
                // even when the layout has more items.
                for (index in templateLayout.items.indices) {
                    when (index) {
                        // A null cube1Id reaches continue before editable is set, so the first
                        // item keeps the layout's own function and stays editable. Only when
                        // cube1Id is present does the item take it and become locked.
                        0 -> {
                            templateLayout.items[0].function =
                                templateConfig.cube1Id ?: continue
                            templateLayout.items[0].editable = false //in LAP Mode first cube is for the Lap Number!!!!
                        }
                        // For items 1 to 4, the ?: continue only leaves the layout's function in
                        // place. Nothing else is set in these cases, so the jump skips no other
                        // field.
                        1 -> {
                            templateLayout.items[1].function =
                                templateConfig.cube2Id ?: continue
                        }
                        2 -> {
                            templateLayout.items[2].function =
                                templateConfig.cube3Id ?: continue
                        }
                        3 -> {
                            templateLayout.items[3].function =
                                templateConfig.cube4Id ?: continue
                        }
                        4 -> {
                            templateLayout.items[4].function =
                                templateConfig.cube5Id ?: continue
                        }
                    }
                }

            }
            // AUTOLAP repeats the LAP handling exactly: function-only overrides for indices 0 to
            // 4, item 0 locked only when cube1Id is non-null, and no colors read.
            CPageType.AUTOLAP -> { 
                for (index in templateLayout.items.indices) {
                    when (index) {
                        // With the default AUTOLAP page, cube1Id = A_LAP_NUMBER, so item 0 shows
                        // A_LAP_NUMBER and is locked. cube2Id to cube5Id set items 1 to 4, and the
                        // BLACK colors stored for those cubes are not applied.
                        0 -> {
                            templateLayout.items[0].function =
                                templateConfig.cube1Id ?: continue
                            templateLayout.items[0].editable = false //in LAP Mode first cube is for the Lap Number!!!!
                        }
                        1 -> {
                            templateLayout.items[1].function =
                                templateConfig.cube2Id ?: continue
                        }
                        2 -> {
                            templateLayout.items[2].function =
                                templateConfig.cube3Id ?: continue
                        }
                        3 -> {
                            templateLayout.items[3].function =
                                templateConfig.cube4Id ?: continue
                        }
                        4 -> {
                            templateLayout.items[4].function =
                                templateConfig.cube5Id ?: continue
                        }
                    }
                }
            }
            // FE_C mixes the two schemes. Item 0 follows the LAP rule: the function is required
            // before the item is locked, and its color is never read. Items 1 to 4 follow the
            // TRAINING rule, with function and color each applied when non-null. Indices from 5 on
            // are ignored.
            CPageType.FE_C -> {
                for (index in templateLayout.items.indices) {
                    when (index) {
                        // Example with the default FE_C page and a layout of at least five items.
                        // cube1Id = TRAINER_RESISTANCE goes to item 0, which is then locked, and
                        // cube1Color = NO_COLOR is not read. Items 1 to 4 get CALORIES, DISTANCE,
                        // SPEED_CURRENT and TRAINING_TIME, each with NO_COLOR. cube6Color is never
                        // read.
                        0 -> {
                            templateLayout.items[0].function =
                                templateConfig.cube1Id ?: continue
                            templateLayout.items[0].editable = false
                        }
                        1 -> {
                            templateConfig.cube2Id?.let { templateLayout.items[1].function = it }
                            templateConfig.cube2Color?.let { templateLayout.items[1].color = it }
                        }
                        2 -> {
                            templateConfig.cube3Id?.let { templateLayout.items[2].function = it }
                            templateConfig.cube3Color?.let { templateLayout.items[2].color = it }
                        }
                        3 -> {
                            templateConfig.cube4Id?.let { templateLayout.items[3].function = it }
                            templateConfig.cube4Color?.let { templateLayout.items[3].color = it }
                        }
                        4 -> {
                            templateConfig.cube5Id?.let { templateLayout.items[4].function = it }
                            templateConfig.cube5Color?.let { templateLayout.items[4].color = it }
                        }
                    }
                }
            }
            else ->{}
        }

        // Set on every path, the else branch included, so even a page type with no item handling
        // returns a layout tagged with its pageType.
        templateLayout.viewType = templateConfig.pageType

        return templateLayout
    }

    /**
     * Returns availableTemplateLayouts as assigned in init. Neither the list nor its entries are
     * cloned, unlike the layout that createVisibleTemplateLayout clones.
     */
    override fun getAllLayouts(): List<TemplateLayout> {
        return availableTemplateLayouts
    }

    /**
     * Appends ten Template rows to defaultTemplates. First come six TRAINING pages at pageOrder 0
     * to 5, the last two with pageActive = false. Then come TRACK at 6, LAP at 8, AUTOLAP at 9 and
     * FE_C at 10; no default uses pageOrder 7. Every row passes 0L, 0L as its first two arguments
     * and takes its page name from a string resource through Link2Application.appContext!!.
     */
    override fun initDefaultTemplates(){

        // Each TRAINING default sets cube1Id to cube6Id with colors, plus a cube7Color without a
        // cube7Id. How many of these reach the layout depends on the item count of the chosen
        // templateId layout, since createVisibleTemplateLayout reads only that many cubes.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_1_title),
                pageOrder = 0, pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId._3_2_VALUES, cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.DISTANCE,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.TRAINING_TIME, cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.ALTITUDE_ASCENT,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.TEMP_CURRENT, cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.ALTITUDE_CURRENT,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.CLOCK, cube7Color = CTypeColorId.NO_COLOR)
        )

        // The second page starts with ALTITUDE_PROFILE_GRAPHIC in cube 1, a function registered
        // only for column100 sizes. It gives cube 5 the color YELLOW, one of the eight values
        // initColors lists.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_2_title),
                pageOrder = 1, pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId._5_6_VALUES, cube1Color = CTypeColorId.NO_COLOR,
                cube1Id = CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC, cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.INCLINE,
                cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.ALTITUDE_ASCENT, cube4Color = CTypeColorId.NO_COLOR,
                cube4Id = CTypeFunctionId.SPEED_CURRENT, cube5Color = CTypeColorId.YELLOW, cube5Id = CTypeFunctionId.RISE_RATE_CURRENT,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.TEMP_CURRENT, cube7Color = CTypeColorId.NO_COLOR)
        )

        // The third page uses RED for cube 2 and BLACK for cubes 6 and 7. BLACK is not among
        // initColors' eight values.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_3_title),
                pageOrder = 2, pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId._6_1_VALUES, cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.SPEED_CURRENT,
                cube2Color = CTypeColorId.RED, cube2Id = CTypeFunctionId.CAD_STRIDE_RATE_CURRENT, cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.POWER_CURRENT,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.HR_CURRENT, cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.POWER_TSS,
                cube6Color = CTypeColorId.BLACK, cube6Id = CTypeFunctionId.SPEED_AVG, cube7Color = CTypeColorId.BLACK)
        )

        // The fourth page puts TURNING_GUIDANCE, ESTIMATED_TIME_ARRIVAL and
        // DISTANCE_TO_DESTINATION on a TRAINING page next to status values. TURNING_GUIDANCE is
        // registered for column100 sizes only.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_4_title),
                pageOrder = 3, pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId._3_3_VALUES, cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.CLOCK,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.TEMP_CURRENT, cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.BATTERY_SOC,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.TURNING_GUIDANCE, cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.ESTIMATED_TIME_ARRIVAL,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.DISTANCE_TO_DESTINATION, cube7Color = CTypeColorId.NO_COLOR
            )
        )

        // The fifth and sixth pages share templateId FULL_SCREEN and are the only defaults with
        // pageActive = false. Both still store six cube ids, and the TRAINING branch applies only
        // as many of them as the FULL_SCREEN layout has items.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_5_title),
                pageOrder = 4, pageActive = false, pageType = CPageType.TRAINING, templateId = CTypeTemplateId.FULL_SCREEN, cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.SPEED_CURRENT,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.SPEED_AVG,
                cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.SPEED_MAX,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.DISTANCE,
                cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.TRAINING_TIME,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.ALTITUDE_ASCENT,
                cube7Color = CTypeColorId.NO_COLOR
            )
        )

        // Same shape as the fifth page, with other cube ids.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_page_6_title),
                pageOrder = 5, pageActive = false, pageType = CPageType.TRAINING, templateId = CTypeTemplateId.FULL_SCREEN, cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.SPEED_CURRENT,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.ALTITUDE_ASCENT,
                cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.ALTITUDE_MAX,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.BATTERY_SOC,
                cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.HEADING,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.CLOCK,
                cube7Color = CTypeColorId.NO_COLOR
            )
        )


        // TRACK page at pageOrder 6. It goes through the same ten-slot branch as TRAINING, so each
        // cube's id and color apply wherever the layout has an item for it, starting with the map
        // in cube 1.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_specialpage_track_title),
                pageOrder = 6, pageActive = true, pageType = CPageType.TRACK, templateId = CTypeTemplateId._3_1_VALUES,
                cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.MAP_TRACK_NAVIGATION_GRAPHIC,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.ESTIMATED_TIME_ARRIVAL,
                cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.DISTANCE_TO_DESTINATION,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.SPEED_CURRENT,
                cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.SPEED_AVG,
                cube6Color = CTypeColorId.NO_COLOR, cube6Id = CTypeFunctionId.SPEED_MAX,
                cube7Color = CTypeColorId.NO_COLOR
            )
        )

        // LAP page at pageOrder 8. cube1Id = LAP_NUMBER lands in item 0, which
        // createVisibleTemplateLayout then marks not editable. The BLACK colors on cubes 2 to 6
        // are stored, but that branch reads no colors.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_specialpage_lap_title),
                pageOrder = 8, pageActive = true, pageType = CPageType.LAP, templateId = CTypeTemplateId._5_6_VALUES,
                cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.LAP_NUMBER,
                cube2Color = CTypeColorId.BLACK, cube2Id = CTypeFunctionId.LAP_DISTANCE,
                cube3Color = CTypeColorId.BLACK, cube3Id = CTypeFunctionId.LAP_AVG_SPEED,
                cube4Color = CTypeColorId.BLACK, cube4Id = CTypeFunctionId.LAP_AVG_HR,
                cube5Color = CTypeColorId.BLACK, cube5Id = CTypeFunctionId.LAP_AVG_POWER,
                cube6Color = CTypeColorId.BLACK
            )
        )

        // The AUTOLAP page mirrors the LAP page, with A_LAP_ ids in the same positions and the
        // same colors.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_specialpage_autolap_title),
                pageOrder = 9, pageActive = true, pageType = CPageType.AUTOLAP, templateId = CTypeTemplateId._5_6_VALUES,
                cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.A_LAP_NUMBER,
                cube2Color = CTypeColorId.BLACK, cube2Id = CTypeFunctionId.A_LAP_DISTANCE,
                cube3Color = CTypeColorId.BLACK, cube3Id = CTypeFunctionId.A_LAP_AVG_SPEED,
                cube4Color = CTypeColorId.BLACK, cube4Id = CTypeFunctionId.A_LAP_AVG_HR,
                cube5Color = CTypeColorId.BLACK, cube5Id = CTypeFunctionId.A_LAP_AVG_POWER,
                cube6Color = CTypeColorId.BLACK
            )
        )

        // FE_C page at pageOrder 10. cube1Id = TRAINER_RESISTANCE is one of the three
        // allowedFecOnly functions and is locked in item 0 by createVisibleTemplateLayout. Unlike
        // on the LAP page, the colors of cubes 2 to 5 are applied; here they are NO_COLOR.
        defaultTemplates.add(
            Template(
                0L, 0L,
                pageName = Link2Application.appContext!!.getString(R.string.device_rox111_default_specialpage_fec_title),
                pageOrder = 10, pageActive = true, pageType = CPageType.FE_C, templateId = CTypeTemplateId._5_6_VALUES,
                cube1Color = CTypeColorId.NO_COLOR, cube1Id = CTypeFunctionId.TRAINER_RESISTANCE,
                cube2Color = CTypeColorId.NO_COLOR, cube2Id = CTypeFunctionId.CALORIES,
                cube3Color = CTypeColorId.NO_COLOR, cube3Id = CTypeFunctionId.DISTANCE,
                cube4Color = CTypeColorId.NO_COLOR, cube4Id = CTypeFunctionId.SPEED_CURRENT,
                cube5Color = CTypeColorId.NO_COLOR, cube5Id = CTypeFunctionId.TRAINING_TIME,
                cube6Color = CTypeColorId.NO_COLOR,
            )
        )

    }

}
