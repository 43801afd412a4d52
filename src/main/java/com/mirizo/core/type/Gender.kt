/*
 * Converts exactly "male" or "female" into Gender values; the lookup is case-sensitive, so "Male"
 * or any other string throws.
 */
package com.mirizo.core.type

enum class Gender(val matchCode: String) {
    MALE("male"), FEMALE("female");

    companion object {
        private val map = entries.associateBy(Gender::matchCode)
        fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
