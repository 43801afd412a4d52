/*
 * Lists the outcomes a connection attempt can report.
 */
package com.mirizo.link2.ui.utils

enum class ConnectResult {
    SUCCESS, FAILED, PAIRING_FAILED, INVALID
}
