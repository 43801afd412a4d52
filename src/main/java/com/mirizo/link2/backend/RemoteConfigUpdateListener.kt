/*
 * Callback contract RemoteConfigManager uses to report fetched values, live updates and failures.
 */
package com.mirizo.link2.backend

interface RemoteConfigUpdateListener {
    /**
     * Receives a single typed value, a map of strings, or a ConfigUpdate, depending on the caller.
     */
    fun <T> onConfigUpdated(newValue: T?)
    fun onConfigFetchFailed(error: Exception?)
}
