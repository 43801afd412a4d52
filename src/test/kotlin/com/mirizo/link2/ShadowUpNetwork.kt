package com.mirizo.link2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Host set-up, not app code (registered in robolectric.properties). A phone's system tells a
 * network callback at once of the network that is up: onAvailable, then onCapabilitiesChanged
 * (internet, validated), and answers the active network's capabilities (WorkManager's network
 * constraint reads them). Robolectric only stores the callback and knows no capabilities. This
 * shadow tells each callback whose request asks for the active network's transport (or none), on
 * the callback's handler (the main looper if none).
 */
@Implements(ConnectivityManager::class)
class ShadowUpNetwork : ShadowConnectivityManager() {

    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest, callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerNetworkCallback(request, callback, handler)
        announce(request, callback, handler)
    }

    @Implementation
    override fun registerDefaultNetworkCallback(callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(callback, handler)
        announce(null, callback, handler)
    }

    /** Robolectric's active network info has no network of its id: its first network stands in. */
    @Implementation
    override fun getActiveNetwork(): Network? = super.getActiveNetwork() ?: allNetworks.firstOrNull()

    /** Robolectric gives each network its transport; the active one is also up: internet, validated. */
    @Implementation
    override fun getNetworkCapabilities(network: Network?): NetworkCapabilities? {
        val capabilities = super.getNetworkCapabilities(network)
        if (capabilities != null && network == activeNetwork) {
            val shadow = Shadow.extract<ShadowNetworkCapabilities>(capabilities)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
                NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED).forEach { shadow.addCapability(it) }
        }
        return capabilities
    }

    private fun announce(request: NetworkRequest?, callback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        val network = activeNetwork ?: return
        val capabilities = getNetworkCapabilities(network) ?: return
        if (request != null && request.transportTypes.isNotEmpty() && request.transportTypes.none { capabilities.hasTransport(it) }) return
        (handler ?: Handler(Looper.getMainLooper())).post {
            if (callback !in networkCallbacks) return@post
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, capabilities)
        }
    }
}
