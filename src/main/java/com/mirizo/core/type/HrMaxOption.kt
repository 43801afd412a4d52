/*
 * Parses the codes "calculated" and "manual" into HrMaxOption values. Matching is exact, and
 * anything else throws IllegalArgumentException.
 */
package com.mirizo.core.type

enum class HrMaxOption(val matchCode: String) {
    CALCULATED("calculated"),
    MANUAL("manual");

    companion object {
        private val map = entries.associateBy(HrMaxOption::matchCode)
        fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
