/*
 * Parses light mode codes, which are camelCase ("autoNormal", "autoDaytime"), so exact spelling
 * matters; unknown codes throw IllegalArgumentException.
 */
package com.mirizo.core.type

enum class LightMode(val matchCode: String) {
    MANUAL("manual"), AUTO_NORMAL("autoNormal"), AUTO_DAYTIME("autoDaytime");

    companion object {
        private val map = entries.associateBy(LightMode::matchCode)
        fun fromValue(value: String) = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
