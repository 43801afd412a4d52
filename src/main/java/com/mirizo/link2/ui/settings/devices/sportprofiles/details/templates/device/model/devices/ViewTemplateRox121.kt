/*
 * Describes the data-page editor for SigmaDeviceType.ROX121 and builds the page a user edits from
 * a stored Template row. The layouts, color palette, function catalogue, category order and
 * default pages all come from inherited fields, which the init block fills in a fixed order. Each
 * function entry ties an id to a category, to one of the five box-size lists declared at the top
 * of the class, and to a page-type set. Later, createVisibleTemplateLayout takes the clone of the
 * layout named by a Template's templateId. It lays that row's per-slot functions and colors over
 * the clone according to the page type, then stamps the clone with that page type.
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
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedTrainingTrackFecWorkout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.allowedWorkoutOnly
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions.SportProfileFunctionObject

/**
 * Fills the state ViewTemplateBase keeps for one device: availableTemplateLayouts, colors,
 * categoryOrder, defaultTemplates and the entries handed to addFunction. The init block sets all
 * of it, so an instance is fully populated once its constructor returns. Each box-size list below
 * is a subset of allBox. Each function entry takes one of these lists by reference when it is
 * registered.
 */
class ViewTemplateRox121: ViewTemplateBase() {
    /**
     * The widest box-size list, with eight entries. It holds every size found in the other four
     * lists, plus COL50_ROW20, which appears only here. Plain values use it. So do
     * E_BIKE_BATTERY_GRAPHIC and E_BIKE_LIGHTS_GRAPHIC, even though both pass false.
     */
    private var allBox = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW80,
        BoxSizes.COL100_ROW60,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW40,
        BoxSizes.COL100_ROW20,
        BoxSizes.COL50_ROW20,
        BoxSizes.COL50_ROW60
    )

    /**
     * allBox minus its two COL50 sizes, leaving six. GEARS_GRAPHIC is the only entry registered
     * with it. That function is therefore never offered in a COL50 box, but it keeps COL100_ROW20,
     * which the other narrowed lists drop.
     */
    private var col100 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW80,
        BoxSizes.COL100_ROW60,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW40,
        BoxSizes.COL100_ROW20)

    /**
     * allBox minus its two ROW20 sizes. It keeps COL50_ROW60, so the four entries that use it can
     * still sit in that half-width box. Those entries are MAP_GRAPHIC, ASSIST_MODE,
     * GEAR_SHIFT_ADVICE and ASSIST_MODE_RANGE_GRAPHIC.
     */
    private var rowOver20 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW80,
        BoxSizes.COL100_ROW60,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW40,
        BoxSizes.COL50_ROW60
    )

    /**
     * The overlap of col100 and rowOver20: the five COL100 sizes other than COL100_ROW20. Thirteen
     * of the twenty-one entries that pass false use it. These include both list graphics, all
     * three zone graphics, the three trainer functions and WORKOUT_SCREEN_GRAPHIC.
     */
    private var rowOver20_Col100 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW80,
        BoxSizes.COL100_ROW60,
        BoxSizes.COL100_ROW50,
        BoxSizes.COL100_ROW40
    )

    /**
     * rowOver20_Col100 minus COL100_ROW40, leaving four sizes. STRAVA_GRAPHIC is its only user,
     * which makes that function the one with the fewest allowed boxes in the catalogue.
     */
    private var rowOver40_Col100 = listOf(
        BoxSizes.COL100_ROW100,
        BoxSizes.COL100_ROW80,
        BoxSizes.COL100_ROW60,
        BoxSizes.COL100_ROW50
    )

    /**
     * Kotlin runs property initializers and init blocks in source order. The five box-size lists
     * above are therefore already assigned when initTemplateFunctions reads them. If this block
     * were moved above those declarations, null lists would reach SportProfileFunctionObject. None
     * of the four init calls below reads a field that another of them sets in this class.
     */
    init {
        // getAllLayouts hands out this same list reference, so whatever the factory returns for
        // ROX121 is exactly what callers of getAllLayouts see.
        availableTemplateLayouts = TemplateLayoutFactory.getTemplatesForDevice(SigmaDeviceType.ROX121)
        initColors()
        initTemplateFunctions()
        initCategoryOrder()
        // Every default title is read through Link2Application.appContext!!. Constructing this
        // class while appContext is still null therefore throws NullPointerException at this call,
        // after the colors, functions and category order have already been set.
        initDefaultTemplates()
    }

    /**
     * Replaces colors with a new mutable list of nine ids, and the order written here is the order
     * of the list. NO_COLOR, which most default slots use, is not one of the nine.
     */
    private fun initColors() {
        colors = mutableListOf(
            CTypeColorId.BLACK,
            CTypeColorId.RED,
            CTypeColorId.DARK_GREEN,
            CTypeColorId.YELLOW,
            CTypeColorId.LIGHT_GREEN,
            CTypeColorId.PURPLE,
            CTypeColorId.LIGHT_BLUE,
            CTypeColorId.DARK_BLUE,
            CTypeColorId.PINK
        )
    }

    /**
     * Registers every function the ROX121 editor offers. Each entry gives the function id, its
     * category, the box sizes it may go in, the page types it is allowed on (from a allowed*
     * helper) and this device's unit type. Graphic entries pass an explicit false as a sixth
     * argument. Plain value entries leave that argument out, and DISTANCE_TO_NEXT_WAYPOINT passes
     * true.
     */
    override fun initTemplateFunctions() {

        // Basic values accept every box size and the page types from
        // allowedTrainingTrackFecWorkout. Most entries below repeat that pair.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SPEED_CURRENT,
                Categories.BASIC_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SPEED_AVG,
                Categories.BASIC_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SPEED_MAX,
                Categories.BASIC_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DISTANCE,
                Categories.BASIC_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // The TIME_FUNCTION entries use the same allBox and allowedTrainingTrackFecWorkout pair as
        // the basic values; only the category differs. CLOCK, DURATION, SUNRISE and SUNSET from
        // this group appear in the default pages further down.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TRAINING_TIME,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DURATION,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.CLOCK,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DATE,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SUNRISE,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SUNSET,
                Categories.TIME_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // Of the three TRAINING_FUNCTION entries, CALORIES and SIGMA_SCORE are plain values.
        // ZONE_BAR_GRAPHIC takes a narrower box list and the extra false argument.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.CALORIES,
                Categories.TRAINING_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // With rowOver20_Col100, this graphic loses three of allBox's eight sizes: COL100_ROW20,
        // COL50_ROW20 and COL50_ROW60.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ZONE_BAR_GRAPHIC,
                Categories.TRAINING_FUNCTION,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.SIGMA_SCORE,
                Categories.TRAINING_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // The six STATUS_FUNCTION entries are all plain values on allBox with the general
        // page-type set. None of them appears in a default page except TEMP_CURRENT, which sits in
        // slot 4 of default page 5.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TEMP_CURRENT,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TEMP_MIN,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TEMP_MAX,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GPS_ACCURACY,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BATTERY_SOC,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.AIR_PRESSURE,
                Categories.STATUS_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // ALTITUDE_FUNCTION has seventeen entries. ALTITUDE_PROFILE_GRAPHIC is the only one that
        // narrows its box list or passes the sixth argument.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ALTITUDE_CURRENT,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.INCLINE,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.RISE_RATE_CURRENT,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Default page 1 places this graphic in slot 4, and so does the track page. If a chosen
        // layout puts that slot in a ROW20 or COL50 box, that box falls outside the sizes
        // registered here.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC,
                Categories.ALTITUDE_FUNCTION,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ALTITUDE_ASCENT,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ALTITUDE_MAX,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_DISTANCE_UPHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_TIME_UPHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_DISTANCE_DOWNHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_TIME_DOWNHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MAX_RISE_RATE_UPHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MAX_INCLINE_UPHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ALTITUDE_DESCENT,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MAX_RISE_RATE_DOWNHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MAX_DECLINE_DOWNHILL,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MIN_ALTITUDE,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ASCENT_REMAINING,
                Categories.ALTITUDE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // Of the seven NAVIGATION_FUNCTION entries, MAP_GRAPHIC is the only one with a box list
        // other than allBox. DISTANCE_TO_NEXT_WAYPOINT is the only one that passes true.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TIME_TO_DESTINATION,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ESTIMATED_TIME_ARRIVAL,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DISTANCE_TO_DESTINATION,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HEADING,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Among the graphics, this one uses rowOver20 rather than rowOver20_Col100, so it stays
        // available in COL50_ROW60. Default pages 1, 2 and 4 and the track page all place it.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.MAP_GRAPHIC,
                Categories.NAVIGATION_FUNCTION,
                rowOver20,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TURNING_GUIDANCE,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // The only entry in the method that passes true. Changing it to false, or dropping the
        // argument, affects this entry alone and brings it in line with either the graphics or the
        // plain values.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DISTANCE_TO_NEXT_WAYPOINT,
                Categories.NAVIGATION_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                true,
            )
        )

        // Auto-lap values use the page types from allowedTrainingAutoLap instead of the general
        // set.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_NUMBER,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // Every auto-lap value from here down to A_LAP_PEDALING_INDEX keeps allBox together with
        // allowedTrainingAutoLap. An id added to this run with allowedTrainingTrackFecWorkout
        // instead would be offered on a different set of page types from its neighbours.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_TIME,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_DISTANCE,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_AVG_SPEED,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_MAX_SPEED,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_CALORIES,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_ALTITUDE_ASCENT,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_ALTITUDE_DESCENT,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_MAX_ALTITUDE,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // The power, balance, cadence and heart-rate auto-lap values take the same page-type set
        // as the distance and time ones. In this method, placement depends only on these
        // arguments, never on which sensors are present.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_AVG_BALANCE,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_AVG_POWER,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAST_LAP_AVG_POWER,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_MAX_POWER,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_NP,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAST_LAP_NP,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_AVG_CAD,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_MAX_CAD,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_AVG_HR,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_MAX_HR,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_PEDALING_TIME,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_PEDALING_INDEX,
                Categories.AUTOLAP_FUNCTION,
                allBox,
                allowedTrainingAutoLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Unlike the other auto-lap entries, this list graphic takes
        // allowedTrainingTrackFecWorkout. It is therefore offered on the general page types,
        // not the auto-lap set.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.A_LAP_LIST_GRAPHIC,
                Categories.AUTOLAP_FUNCTION,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // Lap values use the page types from allowedTrainingLap.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_NUMBER,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Together with LAP_NUMBER above, the LAP_FUNCTION entries mirror the AUTOLAP_FUNCTION
        // entries id for id and in the same order, twenty-two each, ending with the list graphic.
        // The groups differ only in category and in allowedTrainingLap. An id added to one group
        // has no counterpart in the other until it is added there too.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_TIME,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // LAP_DISTANCE fills slot 1 of the LAP default page. createVisibleTemplateLayout handles
        // that page in its TRAINING/LAP/AUTOLAP/TRACK branch, which sets function and color but
        // never touches an item's editable flag.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_DISTANCE,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_AVG_SPEED,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_MAX_SPEED,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_CALORIES,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_ALTITUDE_ASCENT,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_ALTITUDE_DESCENT,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_MAX_ALTITUDE,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_AVG_BALANCE,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_AVG_POWER,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAST_LAP_AVG_POWER,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_MAX_POWER,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_NP,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAST_LAP_NP,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_AVG_CAD,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_MAX_CAD,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_AVG_HR,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_MAX_HR,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_PEDALING_TIME,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_PEDALING_INDEX,
                Categories.LAP_FUNCTION,
                allBox,
                allowedTrainingLap,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // As with A_LAP_LIST_GRAPHIC, the lap list graphic uses the general page set rather than
        // allowedTrainingLap.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.LAP_LIST_GRAPHIC,
                Categories.LAP_FUNCTION,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // CADENCE_FUNCTION holds the total pedaling values as well as the cadence readings.
        // CAD_STRIDE_RATE_CURRENT fills slot 3 of the FE_C default page, one of the five slots the
        // FE_C branch reads.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_PEDALING_TIME,
                Categories.CADENCE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TOTAL_PEDALING_INDEX,
                Categories.CADENCE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.CAD_STRIDE_RATE_CURRENT,
                Categories.CADENCE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.CAD_AVG,
                Categories.CADENCE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.CAD_MAX,
                Categories.CADENCE_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // POWER has twenty entries, and POWER_ZONES_GRAPHIC is the only one with a narrowed box
        // list and the false argument. The balance, power and averaging variants are each
        // registered once.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BALANCE,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BALANCE_3_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BALANCE_10_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BALANCE_30_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.BALANCE_AVG,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.PEDAL_SMOOTHNESS,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // POWER_CURRENT is slot 5 of the FE_C default page, the last slot the FE_C branch of
        // createVisibleTemplateLayout reads. Moving it to slot 6 or later would keep it out of the
        // built layout.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_CURRENT,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_FTP,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_AVG,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_3_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_10_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_30_SEC,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_IF,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_MAX,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_KJ,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_NP,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_TSS,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_RATIO,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Like the other zone graphics, this one is limited to rowOver20_Col100. It therefore
        // cannot be placed in any ROW20 or COL50 box.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_ZONES_GRAPHIC,
                Categories.POWER,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.POWER_TE,
                Categories.POWER,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // EBIKE_FUNCTIONS draws on three box lists. The plain values and two graphics use allBox,
        // HUMAN_POWER_VS_MOTOR_POWER uses rowOver20_Col100, and ASSIST_MODE, GEAR_SHIFT_ADVICE and
        // ASSIST_MODE_RANGE_GRAPHIC use rowOver20.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TRAVELING_RANGE,
                Categories.EBIKE_FUNCTIONS,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.E_BIKE_BATTERY,
                Categories.EBIKE_FUNCTIONS,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.E_BIKE_ASSISTANCE_WATT,
                Categories.EBIKE_FUNCTIONS,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HUMAN_POWER_VS_MOTOR_POWER,
                Categories.EBIKE_FUNCTIONS,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ASSIST_MODE,
                Categories.EBIKE_FUNCTIONS,
                rowOver20,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        // Passes false like the graphics but keeps allBox, so it is offered in the ROW20 and COL50
        // boxes that most graphics exclude. E_BIKE_LIGHTS_GRAPHIC below is set up the same way.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.E_BIKE_BATTERY_GRAPHIC,
                Categories.EBIKE_FUNCTIONS,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GEAR_SHIFT_ADVICE,
                Categories.EBIKE_FUNCTIONS,
                rowOver20,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ASSIST_MODE_RANGE_GRAPHIC,
                Categories.EBIKE_FUNCTIONS,
                rowOver20,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.E_BIKE_LIGHTS_GRAPHIC,
                Categories.EBIKE_FUNCTIONS,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // The five ROTOR_POWER_FUNCTION entries are plain values, except ROTOR_GRAPHIC, which
        // takes rowOver20_Col100 and false.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ROTOR_OCA,
                Categories.ROTOR_POWER_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ROTOR_OCP_AVG,
                Categories.ROTOR_POWER_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ROTOR_GRAPHIC,
                Categories.ROTOR_POWER_FUNCTION,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ROTOR_OCP,
                Categories.ROTOR_POWER_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.ROTOR_OCA_AVG,
                Categories.ROTOR_POWER_FUNCTION,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // The only user of rowOver40_Col100. It cannot sit in COL100_ROW40, COL100_ROW20 or either
        // COL50 box, and it is absent from every default page.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.STRAVA_GRAPHIC,
                Categories.STRAVA_FUNCTION,
                rowOver40_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // The trainer functions are limited to the page types allowedFecOnly returns.
        // TRAINER_PASSIV_MODE fills slot 1 of the FE_C default page, where
        // createVisibleTemplateLayout locks it.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TRAINER_RESISTANCE,
                Categories.INDOOR_FUNCTION,
                rowOver20_Col100,
                allowedFecOnly,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        // The FE_C branch of createVisibleTemplateLayout never reads cube1Color. Whatever color is
        // stored for this slot is therefore never applied to the built layout.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TRAINER_PASSIV_MODE,
                Categories.INDOOR_FUNCTION,
                rowOver20_Col100,
                allowedFecOnly,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.TRAINER_TARGET_POWER,
                Categories.INDOOR_FUNCTION,
                rowOver20_Col100,
                allowedFecOnly,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // Five of the six SHIFTING entries are plain values. GREAR_RATIO is registered under that
        // exact id, and GEARS_GRAPHIC is the one entry that uses col100.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DI2_SHIFT_MODE,
                Categories.SHIFTING,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.DI2_BATTERY_LEVEL,
                Categories.SHIFTING,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GEAR_FRONT,
                Categories.SHIFTING,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GREAR_RATIO,
                Categories.SHIFTING,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // Because it uses col100, this graphic can take COL100_ROW20 but no COL50 size. That mix
        // appears in no other entry.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GEARS_GRAPHIC,
                Categories.SHIFTING,
                col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.GEAR_REAR,
                Categories.SHIFTING,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )

        // The eight HEART_RATE entries end with two graphics on rowOver20_Col100. HR_CURRENT and
        // HR_AVG from this group fill slots 7 and 8 of default page 3.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_CURRENT,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_AVG,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_MAX,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_MIN,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_PROCENT_MAX,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_PROCENT_AVG,
                Categories.HEART_RATE,
                allBox,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
            )
        )
        // INTENSITY_ZONE_GRAPHIC and HR_GRAPHIC below share the same narrowed box list and the
        // general page-type set.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.INTENSITY_ZONE_GRAPHIC,
                Categories.HEART_RATE,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.HR_GRAPHIC,
                Categories.HEART_RATE,
                rowOver20_Col100,
                allowedTrainingTrackFecWorkout,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )

        // Allowed only where allowedWorkoutOnly permits. The WORKOUT default page puts it in
        // slot 1, and createVisibleTemplateLayout makes that slot non-editable.
        addFunction(
            SportProfileFunctionObject(
                CTypeFunctionId.WORKOUT_SCREEN_GRAPHIC,
                Categories.WORKOUT_PAGE,
                rowOver20_Col100,
                allowedWorkoutOnly,
                unitType(SigmaDeviceType.ROX121),
                false,
            )
        )
    }

    /**
     * Replaces categoryOrder with all seventeen categories registered above, each listed once. The
     * order does not follow registration: ALTITUDE_FUNCTION comes before TRAINING_FUNCTION, and
     * HEART_RATE moves up to sixth. A category newly used in initTemplateFunctions needs an entry
     * here too, or it has no place in this list.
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
            Categories.ROTOR_POWER_FUNCTION,
            Categories.INDOOR_FUNCTION,
            Categories.SHIFTING,
            Categories.STRAVA_FUNCTION,
            Categories.EBIKE_FUNCTIONS,
            Categories.LAP_FUNCTION,
            Categories.AUTOLAP_FUNCTION,
            Categories.NAVIGATION_FUNCTION,
            Categories.WORKOUT_PAGE,
        )
    }

    /**
     * Builds the layout for one stored Template. It takes a clone of the layout whose id matches
     * templateConfig.templateId and lays the row's cubeNId and cubeNColor values over that clone's
     * items in order, with the number of slots read decided by pageType. A null field keeps the
     * layout's own value. The WORKOUT and FE_C branches also set editable to false on the first
     * item. Page types outside these three groups get no overlay.
     */
    override fun createVisibleTemplateLayout(templateConfig: Template): TemplateLayout {

        // All changes below go to the result of clone(), not to the object getTemplateWithId
        // returns. The as cast throws ClassCastException if clone() hands back anything other than
        // a TemplateLayout.
        val templateLayout = getTemplateWithId(templateConfig.templateId).clone() as TemplateLayout

        // Picks how many cube fields are read: up to ten for TRAINING, LAP, AUTOLAP and TRACK, up
        // to three for WORKOUT and up to five for FE_C. Any other page type skips the overlay and
        // only receives viewType.
        when (templateConfig.pageType) {
            // For example, on a layout with four items, only cube1 to cube4 are read and cube5 to
            // cube10 are ignored. An eleventh item or later matches no case and keeps the
            // template's values.
            CPageType.TRAINING, CPageType.LAP, CPageType.AUTOLAP, CPageType.TRACK -> {
                // Counts the loop's position so each item is paired with the cube field of the
                // same index. It starts at zero to match cube1.
                var counterCube = 0
                for (item in templateLayout.items) {
                    when(counterCube) {
                        0 -> {
                            // Debug-level logging of the slot index under the tag
                            // "ViewTemplateBase". Only this branch logs, and the log has no effect
                            // on the result.
                            Log.d("ViewTemplateBase", "0")
                            val newFunction = templateConfig.cube1Id
                            // A null cube1Id keeps whatever function the cloned layout already had
                            // in that slot, rather than clearing it.
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            // The color is applied independently of the function, so a row may set
                            // a color on a slot whose function stays at the layout default.
                            val newColor = templateConfig.cube1Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        1 -> {
                            Log.d("ViewTemplateBase", "1")
                            val newFunction = templateConfig.cube2Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube2Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        2 -> {
                            Log.d("ViewTemplateBase", "2")
                            val newFunction = templateConfig.cube3Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube3Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        3 -> {
                            Log.d("ViewTemplateBase", "3")
                            val newFunction = templateConfig.cube4Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube4Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        4 -> {
                            Log.d("ViewTemplateBase", "4")
                            val newFunction = templateConfig.cube5Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube5Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        5 -> {
                            Log.d("ViewTemplateBase", "5")
                            val newFunction = templateConfig.cube6Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube6Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        6 -> {
                            Log.d("ViewTemplateBase", "6")
                            val newFunction = templateConfig.cube7Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube7Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        7 -> {
                            Log.d("ViewTemplateBase", "7")
                            val newFunction = templateConfig.cube8Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube8Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        8 -> {
                            Log.d("ViewTemplateBase", "8")
                            val newFunction = templateConfig.cube9Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube9Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                        9 -> {
                            Log.d("ViewTemplateBase", "9")
                            val newFunction = templateConfig.cube10Id
                            if (newFunction != null) {
                                item.function = newFunction
                            }
                            val newColor = templateConfig.cube10Color
                            if (newColor != null) {
                                item.color = newColor
                            }
                        }
                    }
                    // Incremented after the when, so counterCube always equals the index of the
                    // item being handled. Moving the increment to the top would shift every slot
                    // one field to the right.
                    counterCube++
                }
            }
            // Reads only cube1 to cube3. On the WORKOUT default page, slots 4 to 10 hold
            // SPEED_CURRENT, but they never reach the layout through this branch.
            CPageType.WORKOUT -> {
                var counterCube = 0
                for (item in templateLayout.items) {
                    when(counterCube) {
                        0 -> {
                            val newFunction = templateConfig.cube1Id
                            if (newFunction != null) {
                                // Writes through items[0] rather than the loop variable. Because
                                // counterCube equals the loop index, this is the same element. The
                                // loop only reaches index k when items has at least k+1 entries,
                                // so these index reads stay within range.
                                templateLayout.items[0].function = newFunction
                                // The slot is locked only when cube1Id is non-null. With a null
                                // cube1Id, the slot keeps both the layout's function and its
                                // editable flag.
                                templateLayout.items[0].editable = false
                            }
                            // Unlike in the FE_C branch, the first slot's color is still applied
                            // here, and applied even when cube1Id is null.
                            val newColor = templateConfig.cube1Color
                            if (newColor != null) {
                                templateLayout.items[0].color = newColor
                            }
                        }
                        // Slots 2 and 3 take function and color but keep the layout's editable
                        // flag.
                        1 -> {
                            val newFunction = templateConfig.cube2Id
                            if (newFunction != null) {
                                templateLayout.items[1].function = newFunction
                            }
                            val newColor = templateConfig.cube2Color
                            if (newColor != null) {
                                templateLayout.items[1].color = newColor
                            }
                        }
                        2 -> {
                            val newFunction = templateConfig.cube3Id
                            if (newFunction != null) {
                                templateLayout.items[2].function = newFunction
                            }
                            val newColor = templateConfig.cube3Color
                            if (newColor != null) {
                                templateLayout.items[2].color = newColor
                            }
                        }
                    }
                    // Items past the third still go through the loop but match no case, so their
                    // values come from the cloned layout alone.
                    counterCube += 1
                }
            }
            // Reads cube1 to cube5. For the FE_C default page this covers TRAINER_PASSIV_MODE
            // through POWER_CURRENT and leaves out the SPEED_CURRENT pairs in slots 6 to 10.
            CPageType.FE_C -> {
                var counterCube = 0
                for (item in templateLayout.items) {
                    when(counterCube) {
                        0 -> {
                            // Only the function is taken for the first FE_C slot. cube1Color is
                            // never read in this branch, so that slot keeps the layout's color.
                            val newFunction = templateConfig.cube1Id
                            if (newFunction != null) {
                                templateLayout.items[0].function = newFunction
                                // As in WORKOUT, the lock depends on cube1Id being non-null. A
                                // null id leaves the first slot as the template defines it.
                                templateLayout.items[0].editable = false
                            }
                        }
                        1 -> {
                            val newFunction = templateConfig.cube2Id
                            if (newFunction != null) {
                                templateLayout.items[1].function = newFunction
                            }
                            val newColor = templateConfig.cube2Color
                            if (newColor != null) {
                                templateLayout.items[1].color = newColor
                            }
                        }
                        2 -> {
                            val newFunction = templateConfig.cube3Id
                            if (newFunction != null) {
                                templateLayout.items[2].function = newFunction
                            }
                            val newColor = templateConfig.cube3Color
                            if (newColor != null) {
                                templateLayout.items[2].color = newColor
                            }
                        }
                        3 -> {
                            val newFunction = templateConfig.cube4Id
                            if (newFunction != null) {
                                templateLayout.items[3].function = newFunction
                            }
                            val newColor = templateConfig.cube4Color
                            if (newColor != null) {
                                templateLayout.items[3].color = newColor
                            }
                        }
                        4 -> {
                            val newFunction = templateConfig.cube5Id
                            if (newFunction != null) {
                                templateLayout.items[4].function = newFunction
                            }
                            val newColor = templateConfig.cube5Color
                            if (newColor != null) {
                                templateLayout.items[4].color = newColor
                            }
                        }
                    }
                    // Same rule as the other branches: counterCube tracks the loop index, so slots
                    // 6 and later get no case.
                    counterCube += 1
                }
            }
            else -> {}
        }

        // Set after the when for every page type, including those in the else branch, so the
        // returned layout always carries templateConfig.pageType.
        templateLayout.viewType = templateConfig.pageType


        return templateLayout
    }

    /**
     * Returns the same list object assigned in init from TemplateLayoutFactory, not a copy.
     */
    override fun getAllLayouts(): List<TemplateLayout> {
        return availableTemplateLayouts
    }

    /**
     * Appends eleven Template rows to the inherited defaultTemplates: six TRAINING pages, then
     * TRACK, WORKOUT, LAP, AUTOLAP and FE_C. The fourth argument counts from 0 to 10 in add order.
     * Each row ends with ten function and color pairs, one per slot, and
     * createVisibleTemplateLayout reads as many of them as the page type and the layout's item
     * count allow.
     */
    override fun initDefaultTemplates() {
        // Default page 1 uses _4_4_VALUES, with MAP_GRAPHIC first and ALTITUDE_PROFILE_GRAPHIC
        // fourth. SPEED_CURRENT and DISTANCE each appear twice, and nothing in
        // createVisibleTemplateLayout rejects a repeated function.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_1_title),
            0,
            true,
            CPageType.TRAINING,
            CTypeTemplateId._4_4_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.MAP_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
        ))

        // The first slot's RED is the only color other than NO_COLOR across the six TRAINING
        // defaults. Because TRAINING goes through the ten-slot branch, that color reaches the
        // layout.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_2_title),
            1,
            true,
            CPageType.TRAINING,
            CTypeTemplateId._5_4_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.RED,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.MAP_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_ASCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CLOCK, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DURATION, CTypeColorId.NO_COLOR,
        ))

        // _5_1_VALUES is shared with default page 5 and the LAP and AUTOLAP pages. Page 3 is the
        // only TRAINING default with POWER_AVG and heart-rate slots.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_3_title),
            2,
            true,
            CPageType.TRAINING,
            CTypeTemplateId._5_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_ASCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.POWER_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.HR_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.HR_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
        ))

        // From this row through page 6, the fifth argument is false. Every other default passes
        // true.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_4_title),
            3,
            false,
            CPageType.TRAINING,
            CTypeTemplateId._6_5_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.MAP_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_DESCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CLOCK, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_CURRENT, CTypeColorId.NO_COLOR,
        ))

        // CALORIES fills both slot 5 and slot 10. On a layout with fewer than ten items, only the
        // earlier copy can be reached.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_5_title),
            4,
            false,
            CPageType.TRAINING,
            CTypeTemplateId._5_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TEMP_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_ASCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_DESCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SUNRISE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SUNSET, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
        ))

        // Uses _3_5_VALUES, which no other default uses. The last three pairs match those of page
        // 5.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_page_6_title),
            5,
            false,
            CPageType.TRAINING,
            CTypeTemplateId._3_5_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_AVG, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_ASCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_DESCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SUNRISE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SUNSET, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
        ))

        // TRACK goes through the same ten-slot branch as TRAINING, so all ten pairs are
        // candidates, depending on how many items _3_1_VALUES has.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_specialpage_track_title),
            6,
            true,
            CPageType.TRACK,
            CTypeTemplateId._3_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.MAP_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ESTIMATED_TIME_ARRIVAL, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE_TO_DESTINATION, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_PROFILE_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_ASCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_DESCENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_MAX, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CALORIES, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CLOCK, CTypeColorId.NO_COLOR,
            CTypeFunctionId.ALTITUDE_CURRENT, CTypeColorId.NO_COLOR,
        ))

        // Slot 1 holds WORKOUT_SCREEN_GRAPHIC, which the WORKOUT branch locks. Only slots 2 and 3
        // are read after it, so the seven trailing SPEED_CURRENT pairs have no effect there.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_specialpage_workout_title),
            7,
            true,
            CPageType.WORKOUT,
            CTypeTemplateId._3_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.WORKOUT_SCREEN_GRAPHIC, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
        ))

        // Each slot pairs a LAP_ id with BLACK. LAP is handled in the ten-slot branch, so these
        // colors are applied along with the functions.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_specialpage_lap_title),
            8,
            true,
            CPageType.LAP,
            CTypeTemplateId._5_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.LAP_DISTANCE, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_TIME, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_AVG_SPEED, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_ALTITUDE_ASCENT, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_AVG_HR, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_MAX_HR, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_PEDALING_TIME, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_PEDALING_INDEX, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_MAX_ALTITUDE, CTypeColorId.BLACK,
            CTypeFunctionId.LAP_ALTITUDE_DESCENT, CTypeColorId.BLACK,
        ))

        // Mirrors the LAP default slot for slot, using the A_LAP_ ids. It carries the same BLACK
        // colors and the same _5_1_VALUES layout.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_specialpage_autolap_title),
            9,
            true,
            CPageType.AUTOLAP,
            CTypeTemplateId._5_1_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.A_LAP_DISTANCE, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_TIME, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_AVG_SPEED, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_ALTITUDE_ASCENT, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_AVG_HR, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_MAX_HR, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_PEDALING_TIME, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_PEDALING_INDEX, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_MAX_ALTITUDE, CTypeColorId.BLACK,
            CTypeFunctionId.A_LAP_ALTITUDE_DESCENT, CTypeColorId.BLACK,
        ))

        // Uses _5_3_VALUES. The first pair's NO_COLOR is never read, and slots 6 to 10 fall
        // outside the five slots the FE_C branch reads.
        defaultTemplates.add(Template(
            0L,
            0L,
            Link2Application.appContext!!.getString(R.string.device_rox121_default_specialpage_fec_title),
            10,
            true,
            CPageType.FE_C,
            CTypeTemplateId._5_3_VALUES,
            CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINER_PASSIV_MODE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.TRAINING_TIME, CTypeColorId.NO_COLOR,
            CTypeFunctionId.CAD_STRIDE_RATE_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.DISTANCE, CTypeColorId.NO_COLOR,
            CTypeFunctionId.POWER_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
            CTypeFunctionId.SPEED_CURRENT, CTypeColorId.NO_COLOR,
        ))
    }
}
