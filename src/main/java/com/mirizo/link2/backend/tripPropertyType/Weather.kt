/*
 * Lists the weather conditions a trip can record, each with a short id, a string resource and an
 * icon resource, and resolveById turns a stored id back into its constant.
 */
package com.mirizo.link2.backend.tripPropertyType

import com.mirizo.link2.R

/**
 * Ids run from 0 to 7 in declaration order, so each id equals its ordinal. Because resolveById
 * returns the first match, ids must stay unique when constants are added or reordered.
 */
enum class Weather : TripPropertyType {
    CLOUDLESS {
        override val id: Short
            get() = 0
        override val stringId: Int
            get() = R.string.weather_cloudless
        override val iconId: Int
            get() = R.drawable.ic_weather_cloudless
    },
    LIGHT_CLOUD {
        override val id: Short
            get() = 1
        override val stringId: Int
            get() = R.string.weather_light_cloud
        override val iconId: Int
            get() = R.drawable.ic_weather_light_cloud
    },
    CLOUDY {
        override val id: Short
            get() = 2
        override val stringId: Int
            get() = R.string.weather_cloudy
        override val iconId: Int
            get() = R.drawable.ic_weather_cloudy
    },
    LIGHT_RAIN {
        override val id: Short
            get() = 3
        override val stringId: Int
            get() = R.string.weather_light_rain
        override val iconId: Int
            get() = R.drawable.ic_weather_light_rain
    },
    RAIN {
        override val id: Short
            get() = 4
        override val stringId: Int
            get() = R.string.weather_rain
        override val iconId: Int
            get() = R.drawable.ic_weather_rain
    },
    STORM {
        override val id: Short
            get() = 5
        override val stringId: Int
            get() = R.string.weather_storm
        override val iconId: Int
            get() = R.drawable.ic_weather_storm
    },
    SNOW {
        override val id: Short
            get() = 6
        override val stringId: Int
            get() = R.string.weather_snow
        override val iconId: Int
            get() = R.drawable.ic_weather_snow
    },
    /**
     * FOG holds the highest id, 7, so any larger stored id resolves to null.
     */
    FOG {
        override val id: Short
            get() = 7
        override val stringId: Int
            get() = R.string.weather_fog
        override val iconId: Int
            get() = R.drawable.ic_weather_fog
    };

    companion object {
        /**
         * Matches on the explicit id, not the ordinal, so the lookup stays correct even if ids and
         * declaration order diverge. This is a linear scan over eight constants: a null id never
         * matches and gives null, and 4 gives RAIN.
         */
        fun resolveById(id: Short?) : Weather? {
            for (mWeather in Weather.values()) {
                if (id != null && mWeather.id == id) {
                    return mWeather
                }
            }
            return null
        }
    }
}
