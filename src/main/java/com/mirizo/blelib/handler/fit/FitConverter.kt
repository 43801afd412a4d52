package com.mirizo.blelib.handler.fit

import kotlin.math.pow

/**
 * Converts values into specific FIT data formats
 */
class FitConverter {

    companion object {

        /**
         * Converts a location value into semicircles format. It is the unit for representation of latitude and longitude values.
         *
         * @param degree Degree value to convert
         * @return Converted value (semicircles)
         */
        fun  convertDegreeToSemicircles(degree: Double): Int {
            // Degrees per semicircle: 2^31 semicircles span 180 degrees, so 90.0 degrees gives
            // 2^30 = 1073741824.
            val semicircle = 180.0 / 2.0.pow(31.0)
            // toInt truncates toward zero, dropping fractions of a semicircle.
            return (degree / semicircle).toInt()
        }

        /**
         * Converts a location value in semicircles format into degree format. It is the unit for representation of latitude and longitude values.
         *
         * @param semicircles Value in semicircle format to convert
         * @return Converted value (degree)
         */
        fun convertSemicirclesToDegree(semicircles: Int): Double {
            // Inverse of the above: 1073741824 gives 90.0.
            return semicircles * (180 / 2.0.pow(31.0))
        }
    }
}
