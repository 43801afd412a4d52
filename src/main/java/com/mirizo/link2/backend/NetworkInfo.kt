/*
 * Tracks whether any cellular or Wi-Fi network is currently usable and publishes that as a
 * LiveData Boolean. Two ConnectivityManager callbacks, registered by
 * registerConnectivityBroadcaster, record each network they hear about in a shared set, and every
 * access to that set locks on it. Availability changes trigger a recompute on the main thread,
 * while the query functions read a snapshot of the set at call time. Callers must register with a
 * Context before any network data arrives, and unregister to drop both callbacks and forget all
 * networks.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.networkInfo.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NetworkInfo {

    internal val observableNetworkInfo = MediatorLiveData<Boolean>()
    /**
     * Holds one entry per Network seen; onLost marks an entry unavailable rather than removing it,
     * so only unregister empties the set.
     */
    private val networkStats = LinkedHashSet<NetworkState>()

    private var networkCallbackImpMobile: NetworkCallbackImp? = null
    private var networkCallbackImpWifi: NetworkCallbackImp? = null

    private class NetworkCallbackImp : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            synchronized(networkStats) {
                // A network that was lost and then returns reuses its existing entry instead of
                // adding a duplicate.
                val state = networkStats.find{ it.network == network}
                if (state != null) {
                    state.isAvailable = true
                } else {
                    networkStats.add(NetworkState().apply {
                        isAvailable = true
                        this.network = network
                    })
                }
            }

            networkAvailabilityChanged()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // Only the lookup is locked; an update for a network that onAvailable has not yet
            // reported is dropped because find returns null.
            synchronized(networkStats) { networkStats.find{ it.network == network} }?.networkCapabilities = networkCapabilities
        }

        override fun onLost(network: Network) {
            synchronized(networkStats) { networkStats.find{ it.network == network} }?.isAvailable = false

            networkAvailabilityChanged()
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            synchronized(networkStats) { networkStats.find{ it.network == network} }?.linkProperties = linkProperties
        }
    }

    init {
        // The set is still empty here, so the initial value is false until a callback reports a
        // network.
        observableNetworkInfo.value = isConnected()
    }

    private fun networkAvailabilityChanged() {
        // Callbacks arrive off the main thread, and the LiveData value setter must run on it; the
        // state is read when the coroutine runs, not when the callback fired.
        CoroutineScope(Dispatchers.Main).launch {
            observableNetworkInfo.value = isConnected()
        }
    }

    fun registerConnectivityBroadcaster(context: Context) {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
            // The instances are kept so that unregister can pass back the same objects.
            networkCallbackImpMobile = NetworkCallbackImp().also {
                registerNetworkCallback(NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build(),
                    it
                )
            }
            networkCallbackImpWifi = NetworkCallbackImp().also {
                registerNetworkCallback(NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build(),
                    it
                )
            }
        }
    }

    fun unregisterConnectivityBroadcaster(context: Context) {
        // Clearing first makes the query functions report false at once; the LiveData value is not
        // updated here.
        synchronized(networkStats) { networkStats.clear() }
        try {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
                networkCallbackImpWifi?.let {
                    unregisterNetworkCallback(it)
                    networkCallbackImpWifi = null
                }
                networkCallbackImpMobile?.let {
                    unregisterNetworkCallback(it)
                    networkCallbackImpMobile = null
                }
            }
        } catch (e: Exception) {
            // Failures while unregistering are reported to Crashlytics instead of propagating to
            // the caller.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun state(): LiveData<Boolean> = observableNetworkInfo

    /**
     * Copies under the lock and scans the copy outside it, so the predicate never runs while
     * callbacks wait on the lock.
     */
    fun isConnected() = synchronized(networkStats) { networkStats.toMutableList() }.any { it.isAvailable == true }

    /**
     * The JVM name keeps this getter from clashing with the isConnected() function, which has the
     * same JVM signature.
     */
    @get:JvmName("isConnectedValue")
    val isConnected: Boolean get() = isConnected()

    fun isWiFiConnected() = synchronized(networkStats) { networkStats.toMutableList() }.any { it.isWifi && it.isAvailable }

    @get:JvmName("isWiFiConnectedValue")
    val isWiFiConnected: Boolean get() = isWiFiConnected()

    fun isMobileConnected() = synchronized(networkStats) { networkStats.toMutableList() }.any { it.isMobile && it.isAvailable }

    @get:JvmName("isMobileConnectedValue")
    val isMobileConnected: Boolean get() = isMobileConnected()

}
