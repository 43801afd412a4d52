package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions

import com.garmin.fit.CTypeFunctionId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.R
import java.lang.reflect.Modifier

object FunctionIdUtil {

    enum class FunctionIdStringType(val localizedKeyPrefix: String) {
        NAME("function_id"),
        INFO("function_id_info") ,
        SHORT_INFO("function_id_short_info")
    }

    //get the display text names from the strings.xml file
    fun getStringResFromFunctionID(functionId: CTypeFunctionId, deviceUnitType: String? = null): SportProfileFunctionDescriptions? {
        // The trailing underscore keeps id 5 from matching resources of id 50. For example, value
        // 12 yields the prefixes "function_id_12_", "function_id_info_12_" and
        // "function_id_short_info_12_".
        val nameKeyPrefix = "${FunctionIdStringType.NAME.localizedKeyPrefix}_${functionId.value.toInt()}_"
        val infoKeyPrefix = "${FunctionIdStringType.INFO.localizedKeyPrefix}_${functionId.value.toInt()}_"
        val shortInfoKeyPrefix = "${FunctionIdStringType.SHORT_INFO.localizedKeyPrefix}_${functionId.value.toInt()}_"
        var nameKey: Int? = null
        var infoKey: Int? = null
        var deviceInfoKey: Int? = null
        var shortInfoKey: Int? = null
        var deviceShortInfoKey: Int? = null

        // We want to access the resources class in the project package (that contains the resources for the localization)
        val clazz = R.string::class.java
        try {
            // Get all declared fields (which represent resource IDs)
            val fields = clazz.declaredFields

            // When several fields match the same branch, the last one visited wins, and
            // declaredFields gives no fixed order.
            fields.forEach { field ->
                // Ensure the field is non-private, static, and of type int
                if (Modifier.isStatic(field.modifiers) &&
                    !Modifier.isPrivate(field.modifiers) &&
                    field.type == Int::class.javaPrimitiveType
                ) {

                    val fieldName = field.name
                    // Check if the field name starts with the provided prefix
                    when {
                        // A device type anywhere in the name counts, not only as a suffix. Names
                        // without it fill the generic key.
                        fieldName.startsWith(shortInfoKeyPrefix) -> {
                            // check if the field name contains a device type
                            if (deviceUnitType != null && fieldName.contains(deviceUnitType)) {
                                // if yes, set the deviceShortInfoKey
                                deviceShortInfoKey = field.getInt(null)
                            } else {
                                // if no, set the shortInfoKey
                                shortInfoKey = field.getInt(null)
                            }
                        }
                        fieldName.startsWith(infoKeyPrefix) -> {
                            // check if the field name contains a device type
                            if (deviceUnitType != null && fieldName.contains(deviceUnitType)) {
                                // if yes, set the deviceInfoKey
                                deviceInfoKey = field.getInt(null)
                            } else {
                                // if no, set the infoKey
                                infoKey = field.getInt(null)
                            }
                        }
                        // Names have no device-specific variant, so a device type in the name is
                        // ignored here.
                        fieldName.startsWith(nameKeyPrefix) -> {
                            nameKey = field.getInt(null)
                        }
                    }
                }
            }
        } catch (igae: IllegalArgumentException) {
            // A failed read drops every key found so far and returns null instead of partial
            // descriptions.
            FirebaseCrashlytics.getInstance().recordException(igae)
            return null
        } catch (iae: IllegalAccessException) {
            FirebaseCrashlytics.getInstance().recordException(iae)
            return null
        }

        // Keys never found stay null, so their texts are null too.
        return SportProfileFunctionDescriptions.fromKeys(
            nameKey = nameKey,
            infoKey = infoKey,
            deviceInfoKey = deviceInfoKey,
            shortInfoKey = shortInfoKey,
            deviceShortInfoKey = deviceShortInfoKey
        )
    }


}
