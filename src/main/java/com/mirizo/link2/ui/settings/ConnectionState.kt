package com.mirizo.link2.ui.settings

/**
 * Represents the current device connection state.
 */
enum class ConnectionState {
    CONNECTED,

    /**
     * A device is known from pairing but currently has no live connection.
     */
    PAIRED_BUT_NOT_CONNECTED,

    NO_DEVICE_CONNECTED
}
