/*
 * Finds the drawable resource id of a device image by building its resource name and then
 * searching the generated R.drawable fields reflectively for a field with that name.
 */
package com.mirizo.link2.backend.devices

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.R
import com.mirizo.link2.backend.DeviceAppearanceColor
import java.lang.reflect.Modifier

object DeviceImageIdUtil {
    enum class DeviceImageIdType {
        BIG_FRONTAL {
            override val localizedKeyPrefix: String get() = "ic_big_frontal"
        },
        SMALL_FRONTAL {
            override val localizedKeyPrefix: String get() = "ic_small_frontal"
        },
        BIG_ROTATED {
            override val localizedKeyPrefix: String get() = "ic_big_rotated"
        },
        SMALL_ROTATED {
            override val localizedKeyPrefix: String get() = "ic_small_rotated"
        };

        abstract val localizedKeyPrefix: String
    }

    // Looks up the drawable by its resource name, falling back to the ride app image.
    fun getDrawableResFromDevice(deviceImageIdType: DeviceImageIdType, device: ISigmaDeviceType, appearanceColor: DeviceAppearanceColor? = null): Int{
        // For example, BIG_FRONTAL with ROX121 gives ic_big_frontal_rox_121. Passing WHITE, which
        // is not ROX121's default BLACK, appends an underscore plus WHITE.matchCode, while BLACK
        // or null adds nothing.
        var key = deviceImageIdType.localizedKeyPrefix + "_" + device.deviceImageIdPostfix
        if(appearanceColor != null && appearanceColor != device.defaultAppearanceColor){
            key = key + "_" + appearanceColor.matchCode
        }
        // Each call walks the declared fields until one matches, so the cost grows with the number
        // of drawables. Only static, non-private int fields are compared.
        for (field in R.drawable::class.java.declaredFields) {
            if (Modifier.isStatic(field.modifiers) && !Modifier.isPrivate(field.modifiers)
                && field.type == Int::class.javaPrimitiveType
            ) {
                try {
                    if (field.name == key) {
                        return field.getInt(null)
                    }
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e: IllegalAccessException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        // Reached when no field carries the built name, for example a colour variant with no
        // matching drawable.
        return R.drawable.ic_big_frontal_ride_app
    }
}
