/*
 * Wraps one private SharedPreferences file in typed properties and helper functions, so every
 * setting is read with a fallback value when its key is absent and written through a fresh editor
 * committed with apply(). Keys are the string constants of the companion object. Several groups
 * build a key per item by appending an option id, serial number, GUID or poll id to a prefix,
 * which gives one boolean or string set per item. Lists are flattened for storage: routing
 * favorites become one joined string, reached points become index-tagged strings in a set, and map
 * details become comma-joined integers. Enum-like values are stored by id or matchCode and
 * converted back on each read.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.content.SharedPreferences
import com.mapbox.geojson.Point
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.core.type.AppearanceType
import com.mirizo.core.type.FirstDayOfWeek
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.ui.utils.MapType

//Zugriff auf shared Preferences: prefs.xxx
class Prefs(context: Context) {
    /**
     * Reads "1.0.0" until a version is stored; assigning null goes through putString, which
     * removes the key, so the next read returns "1.0.0" again.
     */
    var appVersion: String?
        get() = prefs.getString(APP_VERSION, "1.0.0")
        set(value) = prefs.edit().putString(APP_VERSION, value).apply()

    /**
     * Defaults to true, so a fresh install reads as a first start until a caller stores false.
     */
    var isFirstAppStart: Boolean
        get() = prefs.getBoolean(IS_FIRST_APP_START, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_APP_START, value).apply()

    /**
     * False until a caller stores true.
     */
    var isVirtualBcAvailable: Boolean
        get() = prefs.getBoolean(VIRTUAL_BC_AVAILABLE, false)
        set(value) = prefs.edit().putBoolean(VIRTUAL_BC_AVAILABLE, value).apply()

    /**
     * Defaults to true, so the hint counts as pending until a caller stores false.
     */
    var showCloudSyncHint: Boolean
        get() = prefs.getBoolean(SHOW_CLOUD_SYNC_HINT, true)
        set(value) = prefs.edit().putBoolean(SHOW_CLOUD_SYNC_HINT, value).apply()

    /**
     * False until the wizard is marked complete.
     */
    var isSetupWizardComplete: Boolean
        get() = prefs.getBoolean(IS_SETUP_WIZARD_COMPLETE, false)
        set(value) = prefs.edit().putBoolean(IS_SETUP_WIZARD_COMPLETE, value).apply()

    /**
     * This flag and the two that follow default to true, so each permission request reads as the
     * first one until a caller stores false.
     */
    var isFirstPhoneStatePermissionRequest: Boolean
        get() = prefs.getBoolean(IS_FIRST_PHONE_STATE_PERMISSION_REQUEST, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_PHONE_STATE_PERMISSION_REQUEST, value).apply()

    var isFirstBackgroundLocationPermissionRequest: Boolean
        get() = prefs.getBoolean(IS_FIRST_BACKGROUND_LOCATION_PERMISSION_REQUEST, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_BACKGROUND_LOCATION_PERMISSION_REQUEST, value).apply()

    var isFirstPostNotificationPermissionRequest: Boolean
        get() = prefs.getBoolean(IS_FIRST_POST_NOTIFICATION_PERMISSION_REQUEST, true)
        set(value) = prefs.edit().putBoolean(IS_FIRST_POST_NOTIFICATION_PERMISSION_REQUEST, value).apply()

    /**
     * Null when no primary device has been stored; assigning null removes the key.
     */
    var primaryDeviceSerialNumber: String?
        get() = prefs.getString(PRIMARY_DEVICE_SERIAL_NUMBER, null)
        set(value) = prefs.edit().putString(PRIMARY_DEVICE_SERIAL_NUMBER, value).apply()

    /**
     * Uses the primary serial key with "COPY" appended, so it is a separate entry; nothing in this
     * class keeps it equal to primaryDeviceSerialNumber.
     */
    var primaryDeviceSerialNumberCopy: String?
        get() = prefs.getString(PRIMARY_DEVICE_SERIAL_NUMBER+"COPY", null)
        set(value) = prefs.edit().putString(PRIMARY_DEVICE_SERIAL_NUMBER+"COPY", value).apply()

    /**
     * Null until a GUID is stored.
     */
    var trainingEventGUID: String?
        get() = prefs.getString(TRAINING_EVENT_GUID, null)
        set(value) = prefs.edit().putString(TRAINING_EVENT_GUID, value).apply()

    /**
     * Stored as an Int widened from the id byte and narrowed back with toByte on read, so a byte
     * id of -1 is stored as -1 and restored as -1; the non-null assertion requires getById to
     * resolve every stored id and the default 0.
     */
    var virtualBCTrainingEventID: SigmaEventProfile.TrainingEventID
        get() = SigmaEventProfile.TrainingEventID.getById(prefs.getInt(VIRTUAL_BC_TRAINING_EVENT_ID, 0).toByte())!!
        set(value) = prefs.edit().putInt(VIRTUAL_BC_TRAINING_EVENT_ID, value.id.toInt()).apply()

    /**
     * Falls back to the fixed GUID literal when unset; the setter only accepts non-null strings,
     * so the assertion holds for stored values too.
     */
    var virtualBCSportprofileEventGUID: String
        get() = prefs.getString(VIRTUAL_BC_SPORTPROFILE_EVENT_GUID, "7ca94dc8-908e-4fd5-a97b-334da1654b52")!!
        set(value) = prefs.edit().putString(VIRTUAL_BC_SPORTPROFILE_EVENT_GUID, value).apply()

    /**
     * Same Int-to-byte round trip as virtualBCTrainingEventID; getById must resolve the stored id
     * or the default 0.
     */
    var virtualBCTrackEventID: SigmaEventProfile.TrackEventID
        get() = SigmaEventProfile.TrackEventID.getById(prefs.getInt(VIRTUAL_BC_TRACK_EVENT_ID, 0).toByte())!!
        set(value) = prefs.edit().putInt(VIRTUAL_BC_TRACK_EVENT_ID, value.id.toInt()).apply()

    /**
     * Null until a GUID is stored.
     */
    var virtualBCTrackEventGUID: String?
        get() = prefs.getString(VIRTUAL_BC_TRACK_EVENT_GUID, null)
        set(value) = prefs.edit().putString(VIRTUAL_BC_TRACK_EVENT_GUID, value).apply()

    /**
     * Returns 100000 when no altitude has been stored.
     */
    var virtualBCLastBaseAltitude: Int
        get() = prefs.getInt(VIRTUAL_BC_LAST_BASE_ALTITUDE, 100000)
        set(value) = prefs.edit().putInt(VIRTUAL_BC_LAST_BASE_ALTITUDE, value).apply()

    /**
     * False until the tooltip is marked shown.
     */
    var sportprofileTooltipShown: Boolean
        get() = prefs.getBoolean(SPORTPROFILE_TOOLTIP_SHOWN, false)
        set(value) = prefs.edit().putBoolean(SPORTPROFILE_TOOLTIP_SHOWN, value).apply()

    /**
     * Falls back to an empty string, not null; storing null removes the key, so later reads return
     * the empty string.
     */
    var appLanguage: String?
        get() = prefs.getString(APP_LANGUAGE, "")
        set(value) = prefs.edit().putString(APP_LANGUAGE, value).apply()

    /**
     * Stored as the matchCode string and converted back with fromValue; the SYSTEM matchCode is
     * the fallback when unset.
     */
    var appAppearance: AppearanceType
        set(value) = prefs.edit().putString(APP_APPEARANCE, value.matchCode).apply()
        get() = AppearanceType.fromValue(prefs.getString(APP_APPEARANCE, AppearanceType.SYSTEM.matchCode)!!)

    /**
     * Stored by matchCode; weeks start on Monday until a day is chosen.
     */
    var firstDayOfWeek: FirstDayOfWeek
        get() = FirstDayOfWeek.fromValue(prefs.getString(FIRST_DAY_OF_WEEK, FirstDayOfWeek.MONDAY.matchCode)!!)
        set(value) = prefs.edit().putString(FIRST_DAY_OF_WEEK, value.matchCode).apply()

    /**
     * Defaults to true. The text of the key constant is what is stored on disk, so changing it
     * makes existing values read as the default.
     */
    var keepDisplayOn: Boolean
        get() = prefs.getBoolean(KEEP_DISPLAY_ON, true)
        set(value) = prefs.edit().putBoolean(KEEP_DISPLAY_ON, value).apply()

    /**
     * Defaults to true until the user turns it off.
     */
    var voiceTurningGuidance: Boolean
        get() = prefs.getBoolean(VOICE_TURNING_GUIDANCE, true)
        set(value) = prefs.edit().putBoolean(VOICE_TURNING_GUIDANCE, value).apply()

    /**
     * Defaults to true until the user turns it off.
     */
    var voiceTrainingStatus: Boolean
        get() = prefs.getBoolean(VOICE_TRAINING_STATUS, true)
        set(value) = prefs.edit().putBoolean(VOICE_TRAINING_STATUS, value).apply()

    /**
     * False until a connection is recorded.
     */
    var isSamsungHealthConnected: Boolean
        get() = prefs.getBoolean(SAMSUNG_HEALTH_IS_CONNECTED, false)
        set(value) = prefs.edit().putBoolean(SAMSUNG_HEALTH_IS_CONNECTED, value).apply()

    /**
     * False until a connection is recorded.
     */
    var isHealthConnectConnected: Boolean
        get() = prefs.getBoolean(HEALTH_CONNECT_IS_CONNECTED, false)
        set(value) = prefs.edit().putBoolean(HEALTH_CONNECT_IS_CONNECTED, value).apply()

    /**
     * Falls back to an empty string; storing null removes the key.
     */
    var tripsFilterSearchString: String?
        get() = prefs.getString(TRIP_FILTER_SEARCH_STRING, "")
        set(value) = prefs.edit().putString(TRIP_FILTER_SEARCH_STRING, value).apply()

    /**
     * Stored under BACKGROUND_USAGE_DIALOG and false until set.
     */
    var wasDialogShown: Boolean
        get() = prefs.getBoolean(BACKGROUND_USAGE_DIALOG, false)
        set(value) = prefs.edit().putBoolean(BACKGROUND_USAGE_DIALOG, value).apply()

    // ---------------------------- trips sport type filter ----------------------------
    fun isSportFilterEnabled(optionId: Short): Boolean {
        // The key is only the decimal text of the id, with no prefix: option 3 uses key "3" and
        // ALL_SPORT_TYPES_ID uses "-1". An option never written reads as enabled.
        return prefs.getBoolean(optionId.toString(), true)
    }

    /**
     * Writes the same unprefixed key that isSportFilterEnabled reads.
     */
    fun setSportFilterEnabled(optionId: Short, checked: Boolean) {
        prefs.edit().putBoolean(optionId.toString(), checked).apply()
    }

    fun resetSportFilter() {
        // Writes true for each listed sport type and then for the "all" entry. Because unset keys
        // also read true, this restores the default look; keys for ids not returned by types() are
        // left as they were.
        val sportTypes = SportType.types()
        for (sportType in sportTypes) {
            setSportFilterEnabled(sportType.id, true)
        }
        setSportFilterEnabled(ALL_SPORT_TYPES_ID, true)
    }

    // ---------------------------- trips device filter ----------------------------
    fun isTripsDeviceFilterEnabled(optionId: Short): Boolean {
        // The Short is widened to Int before concatenation, so id 12 gives
        // "trips_device_filter_12". Unset options read as enabled.
        return prefs.getBoolean(TRIPS_DEVICE_FILTER + optionId.toInt(), true)
    }

    fun setTripsDeviceFilterEnabled(optionId: Short, checked: Boolean) {
        // Writes the same prefixed key that isTripsDeviceFilterEnabled reads.
        prefs.edit().putBoolean(TRIPS_DEVICE_FILTER + optionId.toInt(), checked).apply()
    }

    fun resetTripsDeviceFilter() {
        // Uses each device type's fitProductId as the option id, then also enables the
        // ALL_DEVICE_TYPES_ID entry.
        val sigmaTypes = SigmaDeviceType.allLink2Devices
        for (type in sigmaTypes) {
            setTripsDeviceFilterEnabled(type.fitProductId, true)
        }
        setTripsDeviceFilterEnabled(ALL_DEVICE_TYPES_ID, true)
    }

    //trip range sliders
    fun setTripDurationFilter(lowerValue: Float, upperValue: Float) {
        // Lower and upper bounds go to separate keys, and each value is stored as given; nothing
        // here checks that lower does not exceed upper.
        prefs.edit().putFloat(TRIP_FILTER_DURATION_LOWER_VALUE, lowerValue).apply()
        prefs.edit().putFloat(TRIP_FILTER_DURATION_UPPER_VALUE, upperValue).apply()
    }

    /**
     * Returns (lower, upper), with 0f for a missing key. Reset writes the same (0f, 0f), so a
     * reset filter and a never-set filter read the same.
     */
    val tripDurationFilter: Pair<Float, Float> get() {
        val lowerValue = prefs.getFloat(TRIP_FILTER_DURATION_LOWER_VALUE, 0f)
        val upperValue = prefs.getFloat(TRIP_FILTER_DURATION_UPPER_VALUE, 0f)
        return Pair(lowerValue, upperValue)
    }

    fun setTripDistanceFilter(lowerValue: Float, upperValue: Float) {
        // Same two-key layout as the duration filter.
        prefs.edit().putFloat(TRIP_FILTER_DISTANCE_LOWER_VALUE, lowerValue).apply()
        prefs.edit().putFloat(TRIP_FILTER_DISTANCE_UPPER_VALUE, upperValue).apply()
    }

    val tripDistanceFilter: Pair<Float, Float> get() {
        // Returns (lower, upper), with 0f for a missing key, like tripDurationFilter.
        val lowerValue = prefs.getFloat(TRIP_FILTER_DISTANCE_LOWER_VALUE, 0f)
        val upperValue = prefs.getFloat(TRIP_FILTER_DISTANCE_UPPER_VALUE, 0f)
        return Pair(lowerValue, upperValue)
    }

    fun setTripAltitudeUpFilter(lowerValue: Float, upperValue: Float) {
        // Same two-key layout as the duration filter.
        prefs.edit().putFloat(TRIP_FILTER_ALTITUDE_UP_LOWER_VALUE, lowerValue).apply()
        prefs.edit().putFloat(TRIP_FILTER_ALTITUDE_UP_UPPER_VALUE, upperValue).apply()
    }

    val tripAltitudeUpFilter: Pair<Float, Float> get() {
        // Returns (lower, upper), with 0f for a missing key.
        val lowerValue = prefs.getFloat(TRIP_FILTER_ALTITUDE_UP_LOWER_VALUE, 0f)
        val upperValue = prefs.getFloat(TRIP_FILTER_ALTITUDE_UP_UPPER_VALUE, 0f)
        return Pair(lowerValue, upperValue)
    }

    fun resetTripSliderFilter() {
        // Writes 0f to all six slider keys, matching the read fallbacks.
        setTripDurationFilter(0f, 0f)
        setTripDistanceFilter(0f, 0f)
        setTripAltitudeUpFilter(0f, 0f)
    }

    // ---------------------------- statistics sport type filter ----------------------------
    fun isStatisticsSportFilterEnabled(optionId: Short): Boolean {
        // Uses its own prefix, so the statistics sport selection is independent of the trips sport
        // filter even for the same id. Unset options read as enabled.
        return prefs.getBoolean(STATISTICS_SPORT_FILTER + optionId.toInt(), true)
    }

    fun setStatisticsSportFilterEnabled(optionId: Short, checked: Boolean) {
        // Writes the same prefixed key that isStatisticsSportFilterEnabled reads.
        prefs.edit().putBoolean(STATISTICS_SPORT_FILTER + optionId.toInt(),
            checked,
        ).apply()
    }

    fun resetStatisticsSportFilter() {
        // Enables every listed sport type and the -1 "all" entry under the statistics prefix.
        val sportTypes = SportType.types()
        for (sportType in sportTypes) {
            setStatisticsSportFilterEnabled(sportType.id, true)
        }
        setStatisticsSportFilterEnabled(ALL_SPORT_TYPES_ID, true)
    }

    //SYNC
    var lastDeviceSync: Long
        get() = prefs.getLong(LAST_DEVICE_SYNC, 0L)
        set(value) = prefs.edit().putLong(LAST_DEVICE_SYNC, value).apply()

    fun resetCloudSyncIgnoredGUIDs() {
        // The key suffix is each SyncDataType's string form. Because setCloudSyncIgnored and
        // isCloudSyncIgnored take the type as a String, callers must pass that same text for this
        // reset to clear their entries.
        for (type in SyncDataType.values()) {
            prefs.edit().putStringSet(CLOUD_SYNC_IGNORED_DATA + type, mutableSetOf<String>()).apply()
        }
    }

    fun setCloudSyncIgnored(guid: String, dataType: String)
    {
        // copy, the set returned by SharedPreferences must not be modified
        val set = (prefs.getStringSet(CLOUD_SYNC_IGNORED_DATA + dataType, mutableSetOf<String>()) ?: mutableSetOf()).toMutableSet()
        // A GUID already in the set causes no write, so repeated calls for the same GUID are
        // cheap.
        if (!set.contains(guid)) {
            set.add(guid)
            prefs.edit().putStringSet(CLOUD_SYNC_IGNORED_DATA + dataType, set).apply()
        }
    }

    fun isCloudSyncIgnored(guid: String, dataType: String): Boolean
    {
        // Reading without a copy is enough here because the set is only queried; a missing key
        // gives an empty set and therefore false.
        val set = prefs.getStringSet(CLOUD_SYNC_IGNORED_DATA + dataType, mutableSetOf<String>()) ?: mutableSetOf()
        return set.contains(guid)
    }

    // ---------------------------- route source filter ----------------------------
    fun isRouteFilterEnabled(optionId: Short): Boolean {
        // The key is the prefix plus the decimal id, for example "route_source_filter_-1" for the
        // "all" entry. Unset options read as enabled.
        return prefs.getBoolean(ROUTE_SOURCE_FILTER + optionId.toInt(), true)
    }

    fun setRouteFilterEnabled(optionId: Short, checked: Boolean) {
        // Writes the same prefixed key that isRouteFilterEnabled reads.
        prefs.edit().putBoolean(ROUTE_SOURCE_FILTER + optionId.toInt(), checked).apply()
    }

    /**
     * Both source-filter names forward to the route filter, so they share its keys and its state.
     */
    fun isSourceFilterEnabled(optionId: Short) = isRouteFilterEnabled(optionId)
    fun setSourceFilterEnabled(optionId: Short, checked: Boolean) = setRouteFilterEnabled(optionId, checked)

    fun resetRouteSourceFilter() {
        // Each RouteSourceType is keyed by its portalId value. The "all" entry reuses
        // ALL_SPORT_TYPES_ID, which is -1.
        val filter = RouteSourceType.values()
        for (item in filter) {
            setRouteFilterEnabled(item.portalId().value, true)
        }
        setRouteFilterEnabled(ALL_SPORT_TYPES_ID, true)
    }

    /**
     * Defaults to sort type 1.
     */
    var routerSortType: Int
        get() = prefs.getInt(ROUTE_SORT_TYPE, 1)
        set(value) = prefs.edit().putInt(ROUTE_SORT_TYPE, value).apply()

    /**
     * The elvis fallback turns the platform's nullable result into a non-null empty string.
     */
    var routeSearchString: String
        get() = prefs.getString(ROUTE_SEARCH_STRING, "") ?: ""
        set(value) = prefs.edit().putString(ROUTE_SEARCH_STRING, value).apply()

    /**
     * Defaults to ascending; the workouts list defaults to descending.
     */
    var isRouteAscending: Boolean
            get() = prefs.getBoolean(SORT_ROUTE_ASCENDING, true)
            set(value) = prefs.edit().putBoolean(SORT_ROUTE_ASCENDING, value).apply()

    // ---------------------------- route tooltip shown ----------------------------
    fun isRouteTooltipShown(deviceSerialNumber: String): Boolean {
        // The prefix and the serial are joined with no separator, so each device keeps its own
        // flag. The flag is false until set.
        return prefs.getBoolean(ROUTE_TOOLTIP_SHOWN + deviceSerialNumber, false)
    }

    fun setRouteTooltipShown(deviceSerialNumber: String, value: Boolean = true) {
        // The default argument lets setRouteTooltipShown(serial) mark the tooltip shown; passing
        // false clears it for that device.
        prefs.edit().putBoolean(ROUTE_TOOLTIP_SHOWN + deviceSerialNumber, value).apply()
    }

    //Map Preferences
    var mapType: Int
        get() = prefs.getInt(MAP_TYPE, MapType.TYPE_MAPBOX.id)
        set(value) = prefs.edit().putInt(MAP_TYPE, value).apply()

    /**
     * Stored as comma-joined integers, for example [2, 5] as "2,5". An empty array is written as
     * "", which reads back as an empty array.
     */
    var mapDetails: Array<Int>
        get() {
            var mapDetails = mutableListOf<Int>()
            val string = prefs.getString(MAP_DETAILS,"")
            // The empty check matters because splitting "" yields one empty segment, and parseInt
            // would throw on it. A malformed segment still throws NumberFormatException, since
            // this getter catches nothing.
            if (string != null && string.isNotEmpty()) {
                string.split(",").map{
                    mapDetails.add(Integer.parseInt(it))
                }
            }
            return mapDetails.toTypedArray()
        }
        set(value) = prefs.edit().putString(MAP_DETAILS,value.joinToString(",")).apply()

    /**
     * Reads both preferences on each access. For mapType 1 and details [2, 5] it returns "1[2,
     * 5]", and with no details it returns "1[]".
     */
    val mapTypeAndDetailsString: String get() {
        return "${mapType}${mapDetails.contentToString()}"
    }

    //for saving mapbox camera angle in order to keep it between app starts
    var mapboxCameraPitch: Float
        get() = prefs.getFloat(MAPBOX_CAMERA_PITCH, 0.0f)
        set(value) = prefs.edit().putFloat(MAPBOX_CAMERA_PITCH, value).apply()

    // camera tilt of the live map, kept between app starts like the pitch above
    var liveMapTilt: Float
        get() = prefs.getFloat(LIVE_MAP_TILT, 0.0f)
        set(value) = prefs.edit().putFloat(LIVE_MAP_TILT, value).apply()

    // ---------------------------- Favorite Routing TargetPoints ----------------------------
    // keeps at most 10 entries, the oldest one is dropped
    fun addRoutingTargetFavorite(jsonString: String) {
        // Builds on a fresh copy and writes the whole list back through the private setter.
        val favorites = routingTargetFavorites.toMutableList()
        // An entry that is already present keeps its position and causes no write; it is not moved
        // to the newest end.
        if (favorites.contains(jsonString))
            return

        // The oldest favorite sits at index 0, so with 10 stored it is removed before the new one
        // is appended.
        if (favorites.count() == 10) {
            favorites.removeAt(0)
        }

        favorites.add(jsonString)
        routingTargetFavorites = favorites
    }

    fun deleteRoutingTargetFavorite(jsonString: String) {
        val favorites = routingTargetFavorites.toMutableList()
        // remove returns false when the entry is absent, so nothing is written. Only the first
        // matching entry is removed.
        if (favorites.remove(jsonString))
            routingTargetFavorites = favorites
    }

    var routingTargetFavorites: List<String>
        get() {
            // Entries are split on ";;;", so a favorite whose text contains that sequence reads
            // back as several entries. Any exception is swallowed, and the entries collected so
            // far are returned.
            val routingFavorites = mutableListOf<String>()
            try {
                val string = prefs.getString(ROUTING_LAST_TARGETS, "")
                if (string != null && string.isNotEmpty()) {
                    string.split(";;;").map {
                        routingFavorites.add(it)
                    }
                }
            } catch (ignored: Exception) {}
            return routingFavorites
        }
        private set(value) {
            // An empty list joins to "", which the getter reads back as an empty list. The setter
            // is private, so only add, delete and clear change the stored list.
            val string = value.joinToString(";;;")
            prefs.edit().putString(ROUTING_LAST_TARGETS,string).apply()
        }

    fun clearRoutingTargetFavorites() {
        // Goes through the private setter, which stores an empty string.
        routingTargetFavorites = emptyList()
    }

    // ---------------------------- TargetPoints, that were already reached by router ----------------------------
    fun addRoutingReachedUserPoint(point: Point) {
        // There is no duplicate check, so reaching the same point twice stores it twice.
        val points = routingReachedUserPoints.toMutableList()
        points.add(point)
        routingReachedUserPoints = points
    }

    var routingReachedUserPoints: List<Point>
        get() {
            val points = mutableListOf<Point>()
            // A string set keeps no order, so entries are sorted by the number between "idx:" and
            // the first comma. An entry without a parsable index sorts last, using Int.MAX_VALUE.
            val strings = prefs.getStringSet(ROUTING_REACHED_USER_POINTS, mutableSetOf<String>())?.toList()
                ?.sortedBy { it.substringAfter("idx:").substringBefore(",").toIntOrNull() ?: Int.MAX_VALUE }
            if (strings != null) {
                strings.forEach {
                    // For "idx:0,lat:48.1,long:11.5" the substring is "lat:48.1,long:11.5"; lat is
                    // taken from offset 4 up to the comma, giving "48.1", and long is taken after
                    // "long:", giving "11.5". A missing marker or a non-numeric part throws, and
                    // nothing catches it.
                    val substring = it.substring(it.indexOf("lat:"))
                    val latstring = substring.substring(4, substring.indexOf(","))
                    val longstring = substring.substring(substring.indexOf("long:") + 5)
                    // fromLngLat takes longitude first, so the parsed values are passed in reverse
                    // of their stored order.
                    points.add(Point.fromLngLat(longstring.toDouble(), latstring.toDouble()))
                }
            }
            return points.toList()
        }
        private set(value) {
            val stringSet = mutableSetOf<String>()
            // The list position goes into each string, so identical points stay distinct in the
            // set and their order can be rebuilt on read.
            value.forEachIndexed { idx, point ->
                stringSet.add("idx:" + idx + ",lat:" + point.latitude() + ",long:" + point.longitude())
            }
            prefs.edit().putStringSet(ROUTING_REACHED_USER_POINTS,stringSet).apply()
        }
    fun clearRoutingReachedUserPoints() {
        // Writes an empty set, so later reads return an empty list.
        routingReachedUserPoints = mutableListOf()
    }

    var lastRoutingOption: RoutingOption
        get()  {
            // TOURING is used both when nothing is stored and when fromString does not recognise
            // the stored text.
            val string = prefs.getString(ROUTING_LAST_OPTION, RoutingOption.TOURING.optionString)
            return RoutingOption.fromString(string ?: "") ?: RoutingOption.TOURING

        }
        set(routingOption) = prefs.edit().putString(ROUTING_LAST_OPTION, routingOption.optionString).apply()

    /**
     * User Home Address
     */

    var userHomeAddress: String?
        get() = prefs.getString(USER_HOME_ADDRESS, null)
        set(value) = prefs.edit().putString(USER_HOME_ADDRESS, value).apply()

    /**
     * Null until an address is stored; assigning null removes the key.
     */
    var userWorkAddress: String?
        get() = prefs.getString(USER_WORK_ADDRESS, null)
        set(value) = prefs.edit().putString(USER_WORK_ADDRESS, value).apply()

    /**
     * Null until set; stored as a single string, with no structure imposed here.
     */
    var favoriteAddresses: String?
        get() = prefs.getString(USER_FAVORITE_ADDRESSES, null)
        set(value) = prefs.edit().putString(USER_FAVORITE_ADDRESSES, value).apply()

    // the get/set forms of the properties above and of others that callers use
    @JvmName("favoriteAddressesOf") fun getFavoriteAddresses() = favoriteAddresses
    @JvmName("favoriteAddressesTo") fun setFavoriteAddresses(value: String?) { favoriteAddresses = value }
    @JvmName("userHomeAddressOf") fun getUserHomeAddress() = userHomeAddress
    @JvmName("userHomeAddressTo") fun setUserHomeAddress(value: String?) { userHomeAddress = value }
    @JvmName("userWorkAddressOf") fun getUserWorkAddress() = userWorkAddress
    @JvmName("userWorkAddressTo") fun setUserWorkAddress(value: String?) { userWorkAddress = value }
    @JvmName("primaryDeviceSerialNumberOf") fun getPrimaryDeviceSerialNumber() = primaryDeviceSerialNumber
    @JvmName("trainingEventGUIDOf") fun getTrainingEventGUID() = trainingEventGUID
    @JvmName("virtualBCSportprofileEventGUIDOf") fun getVirtualBCSportprofileEventGUID() = virtualBCSportprofileEventGUID
    @JvmName("virtualBCSportprofileEventGUIDTo") fun setVirtualBCSportprofileEventGUID(value: String) { virtualBCSportprofileEventGUID = value }
    /**
     * Only a getter form is exposed because the property's setter is private.
     */
    @JvmName("routingTargetFavoritesOf") fun getRoutingTargetFavorites() = routingTargetFavorites
    @JvmName("appLanguageTo") fun setAppLanguage(value: String?) { appLanguage = value }
    @JvmName("appAppearanceTo") fun setAppAppearance(value: AppearanceType) { appAppearance = value }
    /**
     * Forwards to isSamsungHealthConnected, whose JVM setter has the same name, hence the renamed
     * JVM name.
     */
    @JvmName("samsungHealthConnectedTo") fun setSamsungHealthConnected(value: Boolean) { isSamsungHealthConnected = value }

    // ---------------------------- last used workout sort type ----------------------------
    var workoutsSortType: Int
        get() = prefs.getInt(WORKOUTS_SORT_TYPE, 1)
        set(value) = prefs.edit().putInt(WORKOUTS_SORT_TYPE, value).apply()

    // ---------------------------- favored workouts ----------------------------
    fun getIsFavoredWorkout(deviceGUID: String?, workoutGUID: String?) : Boolean{
        // Both GUIDs are required; if either is null the result is false and nothing is read.
        if (deviceGUID != null && workoutGUID != null) {
            val set = prefs.getStringSet(WORKOUT_FAVORITE_PREFIX + deviceGUID, mutableSetOf<String>()) ?: mutableSetOf()
            return set.contains(workoutGUID)
        }
        return false
    }

    fun setIsFavoredWorkout(deviceGUID: String, workoutGUID: String, isFavorite: Boolean) {
        // copy, the set returned by SharedPreferences must not be modified
        val set = (prefs.getStringSet(WORKOUT_FAVORITE_PREFIX + deviceGUID, mutableSetOf<String>()) ?: mutableSetOf()).toMutableSet()
        // Writes only when the state changes: favoring an already favored workout, or unfavoring
        // one that is not stored, causes no write.
        if (isFavorite && !set.contains(workoutGUID)) {
            set.add(workoutGUID)
            prefs.edit().putStringSet(WORKOUT_FAVORITE_PREFIX + deviceGUID, set).apply()
        }
        else if (!isFavorite && set.contains(workoutGUID)) {
            set.remove(workoutGUID)
            prefs.edit().putStringSet(WORKOUT_FAVORITE_PREFIX + deviceGUID, set).apply()
        }
    }

    fun getFavoredWorkouts(deviceGUID: String) : List<String>{
        // The returned order follows the stored set's iteration order, which this code does not
        // define.
        val set = prefs.getStringSet(WORKOUT_FAVORITE_PREFIX + deviceGUID, mutableSetOf<String>()) ?: mutableSetOf()
        return set.toList()
    }

    // ---------------------------- last used workout sort sort ----------------------------
    var isWorkoutsAscending: Boolean
        get() = prefs.getBoolean(SORT_WORKOUTS_ASCENDING, false)
        set(value) = prefs.edit().putBoolean(SORT_WORKOUTS_ASCENDING, value).apply()

    // ---------------------------- opinionPoll shown ----------------------------
    fun setOpinionPollShown(id: Long) {
        // The poll id is appended after an underscore, so id 7 gives "opinion_poll_shown_7". This
        // class has no function that clears the flag.
        prefs.edit().putBoolean(OPINION_POLL_SHOWN + "_" + id, true).apply()
    }
    fun isOpinionPollShown(id: Long): Boolean {
        // False for any poll id that was never marked.
        return prefs.getBoolean(OPINION_POLL_SHOWN + "_" + id, false)
    }

    // ---------------------------- alert on maximum number of workouts on Sigma device shown ----------------------------
    var isMaxNumberOfWorkoutsAlertShown: Boolean
        get() = prefs.getBoolean(MAX_NUMBER_OF_WORKOUTS_ALERT_SHOWN, false)
        set(value) = prefs.edit().putBoolean(MAX_NUMBER_OF_WORKOUTS_ALERT_SHOWN, value).apply()

    // ---------------------------- workout tooltip shown ----------------------------
    fun isWorkoutTooltipShown(deviceSerialNumber: String): Boolean {
        // Per-device flag keyed by prefix plus serial with no separator; false until set.
        return prefs.getBoolean(WORKOUT_TOOLTIP_SHOWN + deviceSerialNumber, false)
    }

    fun setWorkoutTooltipShown(deviceSerialNumber: String, value: Boolean = true) {
        // Called with just a serial it marks the tooltip shown; passing false clears it.
        prefs.edit().putBoolean(WORKOUT_TOOLTIP_SHOWN + deviceSerialNumber, value).apply()
    }

    // ---------------------------- app review on pop ----------------------------
    var appReviewActivityCounter: Int
        get() = prefs.getInt(ACTIVITY_LOADED_COUNTER, 0)
        set(value) = prefs.edit().putInt(ACTIVITY_LOADED_COUNTER, value).apply()

    fun showReviewPopOnAppStart(): Boolean {
        // False until a caller requests the review popup.
        return prefs.getBoolean(SHOW_REVIEW_POPUP_ON_APP_START, false)
    }

    fun setShowReviewPopOnAppStart(value: Boolean = true) {
        // With no argument it schedules the popup; passing false withdraws it.
        prefs.edit().putBoolean(SHOW_REVIEW_POPUP_ON_APP_START, value).apply()
    }

    // ---------------------------- changeLog ----------------------------
    fun setChangelogShown(id: String) {
        // The id is appended after an underscore, giving one flag per changelog entry.
        prefs.edit().putBoolean(CHANGELOG_SHOWN + "_" + id, true).apply()
    }

    fun isChangelogShown(id: String): Boolean {
        // False for any changelog id never marked.
        return prefs.getBoolean(CHANGELOG_SHOWN + "_" + id, false)
    }

    // ---------------------------- news ----------------------------
    fun setNewsShown(id: String) {
        // The id is appended after an underscore, giving one flag per news item.
        prefs.edit().putBoolean(NEWS_SHOWN + "_" + id, true).apply()
    }

    fun isNewsShown(id: String): Boolean {
        // False for any news id never marked.
        return prefs.getBoolean(NEWS_SHOWN + "_" + id, false)
    }

    // ---------------------------- track planning hint ----------------------------
    fun setTrackplanningHintShown() {
        // This key is a literal rather than a companion constant, so these two functions are the
        // only place it is named.
        prefs.edit().putBoolean("track_planning_hint", true).apply()
    }

    fun isTrackplanningHintShown():Boolean {
        // False until setTrackplanningHintShown has run.
        return prefs.getBoolean("track_planning_hint", false)
    }

    /**
     * Static Fields Area
     */

    private val PREFS_FILENAME = "com.mirizo.link2.prefs"

    /**
     * Properties are initialized in declaration order, so PREFS_FILENAME has to stay above this
     * line or the file name would still be unset here. The accessors above have no backing fields
     * and touch prefs only when called after construction.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * Returns the same instance this class writes to, so keys written through it and through the
     * properties are the same entries.
     */
    val sharedPreferences: SharedPreferences
        get() = prefs

    companion object {
        const val TAG = "Prefs"

        /**
         * -1 marks the "all" option. The sport, statistics and route source filters all use
         * ALL_SPORT_TYPES_ID, and the device filter uses ALL_DEVICE_TYPES_ID.
         */
        const val ALL_SPORT_TYPES_ID: Short = -1
        const val ALL_DEVICE_TYPES_ID: Short = -1

        /**
         * Every constant below is the literal key text on disk; changing one makes its stored
         * value unreachable, and reads return the fallback.
         */
        const val APP_VERSION = "appVersion"

        //is this the first init of the app?
        const val IS_FIRST_APP_START = "is_first_app_start"
        const val SHOW_CLOUD_SYNC_HINT = "show_cloud_sync_hint"
        const val IS_SETUP_WIZARD_COMPLETE = "is_setup_wizard_complete"
        const val IS_FIRST_PHONE_STATE_PERMISSION_REQUEST = "is_first_phone_state_permission_request"
        const val IS_FIRST_BACKGROUND_LOCATION_PERMISSION_REQUEST = "is_first_background_location_permission_request"
        const val IS_FIRST_POST_NOTIFICATION_PERMISSION_REQUEST = "is_first_post_notification_permission_request"

        const val VIRTUAL_BC_AVAILABLE = "virtual_bc_available"

        const val PRIMARY_DEVICE_SERIAL_NUMBER = "primary_device_serial_number"
        const val TRAINING_EVENT_GUID = "training_event_guid"

        const val VIRTUAL_BC_SPORTPROFILE_EVENT_GUID = "virtual_bc_sportprofile_event_guid"
        const val VIRTUAL_BC_TRAINING_EVENT_ID = "virtual_bc_training_event_id"
        const val VIRTUAL_BC_TRACK_EVENT_ID = "virtual_bc_track_event_id"
        const val VIRTUAL_BC_TRACK_EVENT_GUID = "virtual_bc_track_event_guid"
        const val VIRTUAL_BC_LAST_BASE_ALTITUDE = "virtual_bc_last_base_altitude"

        const val APP_LANGUAGE = "app_language"
        const val APP_APPEARANCE = "app_default_night_mode"
        const val FIRST_DAY_OF_WEEK = "first_day_of_week"
        const val KEEP_DISPLAY_ON = "kepp_display_on"
        const val VOICE_TURNING_GUIDANCE = "voice_turning_guidance"
        const val VOICE_TRAINING_STATUS = "voice_training_status"
        const val SAMSUNG_HEALTH_IS_CONNECTED = "samsung_health_is_connected"
        const val HEALTH_CONNECT_IS_CONNECTED = "health_connect_is_connected"

        const val TRIP_FILTER_SEARCH_STRING = "trip_filter_search_string"

        const val BACKGROUND_USAGE_DIALOG = "background_usage_dialog"

        /**
         * Prefix keys end in an underscore, and the decimal option id is appended to it.
         */
        const val STATISTICS_SPORT_FILTER = "statistics_sport_filter_"

        /**
         * Used with the device type's fitProductId appended.
         */
        const val TRIPS_DEVICE_FILTER = "trips_device_filter_"
        const val TRIP_FILTER_DURATION_LOWER_VALUE = "trip_filter_duration_lower_value"
        const val TRIP_FILTER_DURATION_UPPER_VALUE = "trip_filter_duration_upper_value"
        const val TRIP_FILTER_DISTANCE_LOWER_VALUE = "trip_filter_distance_lower_value"
        const val TRIP_FILTER_DISTANCE_UPPER_VALUE = "trip_filter_distance_upper_value"
        const val TRIP_FILTER_ALTITUDE_UP_LOWER_VALUE = "trip_filter_altitude_up_lower_value"
        const val TRIP_FILTER_ALTITUDE_UP_UPPER_VALUE = "trip_filter_altitude_up_upper_value"

        /**
         * Shared by the route and source filter functions.
         */
        const val ROUTE_SOURCE_FILTER = "route_source_filter_"
        const val LAST_DEVICE_SYNC = "last_device_sync"
        /**
         * Followed by the data type's string form, giving one GUID set per type.
         */
        const val CLOUD_SYNC_IGNORED_DATA = "cloud_sync_ignored_data_"

        /**
         * Unlike the underscored prefixes, the serial is appended with no separator.
         */
        const val ROUTE_TOOLTIP_SHOWN = "routeTooltipShown"
        const val SPORTPROFILE_TOOLTIP_SHOWN = "sportprofileTooltipShown"
        const val ROUTE_SORT_TYPE = "route_sort_type"
        const val ROUTE_SEARCH_STRING = "route_search_string"
        const val SORT_ROUTE_ASCENDING = "sort_routes_ascending"

        const val MAP_TYPE = "map_type"
        const val MAP_DETAILS = "map_details"
        const val MAPBOX_CAMERA_PITCH = "mapboxCameraPitch"
        const val LIVE_MAP_TILT = "liveMapTilt"
        const val ROUTING_LAST_OPTION = "routingLastOption"
        /**
         * Holds all routing favorites as one ";;;"-joined string.
         */
        const val ROUTING_LAST_TARGETS = "routingLastTargets"
        /**
         * Holds a string set of "idx:…,lat:…,long:…" entries.
         */
        const val ROUTING_REACHED_USER_POINTS = "routingUserPoints"

        const val USER_HOME_ADDRESS = "user_home_address"
        const val USER_WORK_ADDRESS = "user_work_address"
        const val USER_FAVORITE_ADDRESSES = "favorite_addresses"

        const val WORKOUTS_SORT_TYPE = "workouts_sort_type"
        const val WORKOUTS_SOURCE_FILTER = "workouts_source_filter_"
        /**
         * Followed by a device GUID, giving one set of favored workout GUIDs per device.
         */
        const val WORKOUT_FAVORITE_PREFIX = "workout_favorite_"
        const val SORT_WORKOUTS_ASCENDING = "sort_workouts_ascending"

        /**
         * Joined to a poll id with an underscore by the opinion poll functions.
         */
        const val OPINION_POLL_SHOWN = "opinion_poll_shown"
        const val MAX_NUMBER_OF_WORKOUTS_ALERT_SHOWN = "maxNumberOfWorkoutsAlertShwon"
        const val MAX_NUMBER_OF_TRACKS_ALERT_SHOWN = "maxNumberOfTracksAlertShwon"
        const val WORKOUT_TOOLTIP_SHOWN = "workoutTooltipShown"

        const val ACTIVITY_LOADED_COUNTER = "activityLoadedCounter"
        const val SHOW_REVIEW_POPUP_ON_APP_START = "showReviewPopUpOnAppStart"

        /**
         * Both this key and NEWS_SHOWN get "_" plus an id appended.
         */
        const val CHANGELOG_SHOWN = "changelog_shown"
        const val NEWS_SHOWN = "news_shown"
    }

}
