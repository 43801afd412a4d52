/*
 * Receives a TimeoutableRequest whose timer fired before it finished.
 */
package com.mirizo.blelib.request

interface TimeoutHandler {
    fun onRequestTimeout(request: TimeoutableRequest)
}
