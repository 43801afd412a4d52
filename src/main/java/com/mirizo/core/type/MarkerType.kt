/*
 * Parses marker codes, which mix short forms ("al", "l") with full names such as "IntervalPhase"
 * and "fitStandardLap".
 */
package com.mirizo.core.type

enum class MarkerType(val matchCode: String) {
    AUTO_LAP("al"),
    LAP("l"),
    INTERVAL("Interval"),
    INTERVAL_PHASE("IntervalPhase"),
    RECOVERY("Recovery"),
    SIMPLE_PHASE("SimplePhase"),
    FIT_STANDARD_LAP("fitStandardLap");

    companion object {
        private val map = entries.associateBy(MarkerType::matchCode)
        /**
         * Unlike the other parsers here, this returns null for an unknown code instead of
         * throwing, so callers must handle null.
         */
        fun fromValue(value: String) = map[value]
    }
}
