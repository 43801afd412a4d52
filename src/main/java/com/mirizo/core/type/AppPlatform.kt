/*
 * Resolves a platform code string such as "ios" to its enum value, throwing
 * IllegalArgumentException for unmatched codes.
 */
package com.mirizo.core.type

enum class AppPlatform(val matchCode: String) {

    ANDROID("android"),
    IOS("ios"),
    ;

    companion object {
        private val map = values().associateBy(AppPlatform::matchCode)
        fun fromValue(value: String): AppPlatform = map[value] ?: throw IllegalArgumentException("Not valid $value")
    }
}
