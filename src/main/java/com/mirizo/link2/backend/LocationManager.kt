/*
 * Wraps the fused location provider client so that several listeners receive each location fix.
 * Callers set priority and intervals through chainable setters, register callbacks, then call
 * startLocationUpdates. One provider callback forwards every location in each result to all
 * registered callbacks in order. The isStarted flag guards start and stop so that repeated calls
 * do nothing, and changing a setting while started stops and re-requests updates with the new
 * values. The last known location is fetched separately and delivered asynchronously.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.location.Location
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LocationManager(context: Context) {
    interface LocationCallback {
        fun onLocationUpdate(location: Location)
    }

    companion object {
        private const val TAG = "LocationManager"
        /**
         * Intervals are in milliseconds, so by default a fix is requested about once per second.
         */
        private const val DEFAULT_INTERVAL = 1000L
        private const val DEFAULT_FASTEST_INTERVAL = 1000L
        private const val DEFAULT_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY

        fun toLatLng(location: Location) = LatLng(location.latitude, location.longitude)

        /**
         * Builds a Location with an empty provider name that carries only latitude and longitude;
         * its other fields keep their defaults.
         */
        fun toLocation(latLng: LatLng) = Location("").apply {
            latitude = latLng.latitude
            longitude = latLng.longitude
        }
    }

    private var isStarted = false
    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)
    private var interval = DEFAULT_INTERVAL
    private var fastestInterval = DEFAULT_FASTEST_INTERVAL
    private var priority = DEFAULT_PRIORITY
    private var callbacks = mutableListOf<LocationCallback>()

    /**
     * Returns this so that calls can chain; an unchanged value returns early and avoids a needless
     * restart.
     */
    fun setPriority(priority: Int): LocationManager {
        if (priority == this.priority) {
            return this
        }
        this.priority = priority
        restartIfNeeded()
        return this
    }

    fun setInterval(interval: Long): LocationManager {
        if (interval == this.interval) {
            return this
        }
        this.interval = interval
        restartIfNeeded()
        return this
    }

    fun setFastestInterval(fatestInterval: Long): LocationManager {
        if (fatestInterval == this.fastestInterval) {
            return this
        }
        this.fastestInterval = fatestInterval
        restartIfNeeded()
        return this
    }

    /**
     * Only a running request is rebuilt, because the LocationRequest captures the settings when it
     * starts; while stopped, new values simply take effect at the next start.
     */
    private fun restartIfNeeded() {
        if (isStarted) {
            stopLocationUpdates()
            startLocationUpdates()
        }
    }

    /**
     * Duplicate registrations are ignored, so a listener is not called twice for one fix.
     */
    fun addCallback(callback: LocationCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: LocationCallback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback)
        }
    }

    fun notifyLocationUpdate(location: Location) {
        callbacks.forEach { callback ->
            callback.onLocationUpdate(location)
        }
    }

    /**
     * A single provider callback instance is shared by start and stop, because
     * removeLocationUpdates must receive the same object that was registered.
     */
    private val locationCallback = object : com.google.android.gms.location.LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result?.let {
                it.locations.forEach { location ->
                    Log.d(TAG, "location updated")
                    notifyLocationUpdate(location)
                }
            }
        }
    }

    /**
     * Returns true when updates are already running or the request was issued. If a missing
     * location permission raises SecurityException, it is logged and reported to Crashlytics,
     * isStarted stays false and the method returns false.
     */
    fun startLocationUpdates(): Boolean {
        if (isStarted) {
            return true
        }
        var started = true
        try {
            val locationRequest = LocationRequest.create()
                    .setPriority(priority)
                    .setInterval(interval)
                    .setFastestInterval(fastestInterval)

            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
        } catch (e: SecurityException) {
            Log.e(TAG, e.message ?: "error")
            FirebaseCrashlytics.getInstance().recordException(e)
            started = false
        }
        isStarted = started
        return started
    }

    fun stopLocationUpdates() {
        if (!isStarted) {
            return
        }
        fusedLocationClient.removeLocationUpdates(locationCallback)
        isStarted = false
    }

    /**
     * The callback receives null on SecurityException; on success the provider itself may also
     * deliver null when no location is cached.
     */
    fun getLastKnownLocation(callback: (location: Location?) -> Unit) {
        try {
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                callback(location)
            }
        } catch (e: SecurityException) {
            Log.e(TAG, e.message ?: "error")
            FirebaseCrashlytics.getInstance().recordException(e)
            callback(null)
        }
    }
}
