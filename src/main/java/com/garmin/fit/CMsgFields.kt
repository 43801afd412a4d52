package com.garmin.fit

// Fields that the custom profile adds to standard messages (numbers in CMsgProfile). The served SDK
// does not know them: a setter adds the field definition before the value, so it is written with
// its base type, and Decode keeps them as "unknown" fields holding the raw value, which the getters
// read by number.

private fun Mesg.setCustomField(num: Int, name: String, type: Int, units: String, profileType: Profile.Type, value: Any?) {
    if (value == null) return
    if (getField(num) == null) addField(Field(name, num, type, 1.0, 0.0, units, false, profileType))
    setFieldValue(num, 0, value, Fit.SUBFIELD_INDEX_MAIN_FIELD)
}

var FileIdMesg.guid: String?
    get() = getFieldStringValue(CMsgProfile.FILE_ID_GUID, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)
    set(value) = setCustomField(CMsgProfile.FILE_ID_GUID, "guid", Fit.BASE_TYPE_STRING, "", Profile.Type.STRING, value)

var FileIdMesg.modificationDate: DateTime?
    get() = timestampToDateTime(getFieldLongValue(CMsgProfile.FILE_ID_MODIFICATION_DATE, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD))
    set(value) = setCustomField(CMsgProfile.FILE_ID_MODIFICATION_DATE, "modification_date", Fit.BASE_TYPE_UINT32, "s", Profile.Type.DATE_TIME, value?.timestamp)

var FileIdMesg.deviceGuid: String?
    get() = getFieldStringValue(CMsgProfile.FILE_ID_DEVICE_GUID, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)
    set(value) = setCustomField(CMsgProfile.FILE_ID_DEVICE_GUID, "device_guid", Fit.BASE_TYPE_STRING, "", Profile.Type.STRING, value)

@JvmName("guidOf") fun FileIdMesg.setGuid(value: String?) { guid = value }
@JvmName("modificationDateOf") fun FileIdMesg.setModificationDate(value: DateTime?) { modificationDate = value }
@JvmName("deviceGuidOf") fun FileIdMesg.setDeviceGuid(value: String?) { deviceGuid = value }

var CoursePointMesg.name2: String?
    get() = getFieldStringValue(CMsgProfile.COURSE_POINT_NAME2, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)
    set(value) = setCustomField(CMsgProfile.COURSE_POINT_NAME2, "name2", Fit.BASE_TYPE_STRING, "", Profile.Type.STRING, value)

var CoursePointMesg.turnType: TurnType?
    get() = getFieldShortValue(CMsgProfile.COURSE_POINT_TURN_TYPE, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)?.let { TurnType.getByValue(it) }
    set(value) = setCustomField(CMsgProfile.COURSE_POINT_TURN_TYPE, "turn_type", Fit.BASE_TYPE_ENUM, "", Profile.Type.TURN_TYPE, value?.getValue())

var CoursePointMesg.roundaboutExitNum: Short?
    get() = getFieldShortValue(CMsgProfile.COURSE_POINT_ROUNDABOUT_EXIT_NUM, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD)
    set(value) = setCustomField(CMsgProfile.COURSE_POINT_ROUNDABOUT_EXIT_NUM, "roundabout_exit_num", Fit.BASE_TYPE_UINT8, "", Profile.Type.UINT8, value)
