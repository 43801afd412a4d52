/*
 * Holds a screen's refresh, connecting and timed-out flags, all mutable and false by default.
 */
package com.mirizo.link2.ui.utils

data class ViewState(
    var isRefreshing: Boolean = false,
    var isConnecting: Boolean = false,
    var isTimedOut: Boolean = false,
)
