/*
 * Names the training zones by camel-case string codes, and fromValue turns a stored code back into
 * a zone.
 */
package com.mirizo.core.type

enum class TrainingZone(val matchCode: String) {
    CARDIO("cardio"),
    FAT_ZONE("fatZone"),
    FITNESS("fitness"),
    FIT_ZONE("fitZone"),
    HEARTRATE("heartrate"),
    OFF("off"),
    OWN_ZONE("ownZone"),
    OWN_ZONE_1("ownZone1"),
    OWN_ZONE_2("ownZone2"),
    OWN_ZONE_3("ownZone3"),
    PACE("pace"),
    PERFORMANCE("performance"),
    RECOVER("recover"),
    SPEED("speed");

    companion object {
        /**
         * Lookup is exact and case-sensitive, so "fatzone" throws IllegalArgumentException while
         * "fatZone" yields FAT_ZONE.
         */
        private val map = TrainingZone.values().associateBy(TrainingZone::matchCode)
        fun fromValue(value: String) = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
