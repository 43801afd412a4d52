/*
 * Lets an implementing class pass each Request given to notifyNextRequest to every registered
 * RequestStateCallback, posted on the thread of the Handler the class supplies.
 */
package com.mirizo.blelib.notifier

import android.os.Handler

import com.mirizo.blelib.request.Request

interface BleRequestStateNotifier {
    val mainHandler: Handler
    val requestCallbacks: MutableList<RequestStateCallback>

    fun addRequestStateCallback(callback: RequestStateCallback) {
        if (!requestCallbacks.contains(callback))
            requestCallbacks.add(callback)
    }

    fun removeRequestStateCallback(callback: RequestStateCallback) {
        requestCallbacks.remove(callback)
    }

    fun notifyNextRequest(request: Request) {
        // Nothing is posted when no callback is registered at call time.
        if (requestCallbacks.isEmpty()) return
        mainHandler.post {
            requestCallbacks.forEach { it.onNextRequest(request) }
        }
    }

    interface RequestStateCallback {
        fun onNextRequest(request: Request)
    }
}
