/*
 * Keeps a mutable snapshot of one network's availability, capabilities and link properties;
 * isWifi, isMobile and interfaceName are computed on each read and give false or null while the
 * backing field is unset.
 */
package com.mirizo.link2.backend.networkInfo

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities

class NetworkState {
    var isAvailable: Boolean = false
    var network: Network? = null
    var networkCapabilities: NetworkCapabilities? = null
    var linkProperties: LinkProperties? = null
    val isWifi: Boolean
        get() = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    val isMobile: Boolean
        get() = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    val interfaceName: String?
        get() = linkProperties?.interfaceName
}
