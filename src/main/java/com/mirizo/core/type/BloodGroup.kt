/*
 * Parses blood group labels such as "AB+" or "0-" into entries; NONE matches "--", and unknown
 * labels throw.
 */
package com.mirizo.core.type

enum class BloodGroup(val matchCode: String) {
    AB_NEG("AB-"),
    AB_POS("AB+"),
    A_NEG("A-"),
    A_POS("A+"),
    B_NEG("B-"),
    B_POS("B+"),
    NONE("--"),
    NULL_NEG("0-"),
    NULL_POS("0+"),

    ;

    companion object {
        private val map = values().associateBy(BloodGroup::matchCode)
        fun fromValue(value: String): BloodGroup = map[value]
            ?: throw IllegalArgumentException("Not valid $value")

        /**
         * Lists groups as A, B, AB, 0, positive before negative, with NONE last, unlike the
         * declaration order values() returns.
         */
        val items = listOf(A_POS, A_NEG, B_POS, B_NEG, AB_POS, AB_NEG, NULL_POS, NULL_NEG, NONE)
    }
}
