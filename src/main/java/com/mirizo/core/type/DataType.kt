/*
 * Resolves a stored data category code, "log" or "memory", into its entry, throwing
 * IllegalArgumentException otherwise.
 */
package com.mirizo.core.type

enum class DataType(val matchCode: String) {
    LOG("log"),
    MEMORY("memory"),
    ;

    companion object {
        private val map = values().associateBy(DataType::matchCode)
        fun fromValue(value: String): DataType = map[value]
            ?: throw IllegalArgumentException("Not valid $value")
    }
}
