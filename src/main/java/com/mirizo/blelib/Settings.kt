/*
 * A mutable holder of link parameters for one device address, changeable in place.
 */
package com.mirizo.blelib

data class Settings(
    var macAddress: String,
    var mtuSize: Int,
    var interval: Int,
    var latency: Int,
    var timeout: Int,
    var priority: Int
) {
}
