/*
 * Each guidance state sets three flags for the guidance screen. INITIAL_CONNECTED shows the
 * navigation bar with no back navigation or clickable buttons, and PRODUCT_INFO does the opposite
 * for all three.
 */
package com.mirizo.link2.ui.setupwizard

enum class DeviceGuidanceState( val value: Short) {
    INITIAL_CONNECTED(1),
    PRODUCT_INFO(2);

    val showBackNavigation: Boolean
        get() = when (this) {
            INITIAL_CONNECTED -> false
            PRODUCT_INFO -> true
        }

    val showNavigationBar: Boolean
        get() = when (this) {
            INITIAL_CONNECTED -> true
            PRODUCT_INFO -> false
        }
    val buttonsClickable: Boolean
        get() = when (this) {
            INITIAL_CONNECTED -> false
            PRODUCT_INFO -> true
        }

    companion object {
        fun fromValue(value: Short): DeviceGuidanceState {
            // This throws if the value matches no entry, for example 0.
            return entries.firstOrNull { it.value == value }!!
        }
    }
}
