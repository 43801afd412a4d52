/*
 * Maps stored short ids to alert kinds; fromValue throws IllegalArgumentException on any unknown
 * id.
 */
package com.mirizo.core.type

enum class AlertType(val id: Short) {

    DRINKING(0),
    EATING(1),
    CUSTOM(2),
    ;

    companion object {
        private val map = values().associateBy(AlertType::id)
        fun fromValue(id: Short): AlertType = map[id] ?: throw IllegalArgumentException("Not valid $id")
    }
}
