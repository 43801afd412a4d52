/*
 * Base class for requests that holds a finished flag and the success and failure callbacks.
 * notifySuccessful runs the success callback only on the first call. sucess and fail store a
 * callback and return the same request, so calls can be chained.
 */
package com.mirizo.blelib.request

abstract class Request {
    /**
     * Set by either notify method and read by subclasses before they cancel their timers.
     */
    protected var finished = false
    private var successCallback: (() -> Unit)? = null
    private var failCallback: ((Failure) -> Unit)? = null

    abstract fun getBytes(): ByteArray
    abstract val macAddress: String
    abstract fun getRequestType(): RequestType
    open fun notifyStarted() = Unit
    abstract fun setTimeOutHandler(timeoutHandler: TimeoutHandler)

    open fun notifySuccessful() {
        if (!finished) {
            finished = true
            successCallback?.invoke()
        }
    }

    open fun notifyFailed(reason: Failure) {
        if (!finished) {
            finished = true
        }
        failCallback?.let { it.invoke(reason) }
    }

    fun sucess(successCallback: () -> Unit) : Request {
        this.successCallback = successCallback
        return this
    }

    fun fail(failCallback: (Failure) -> Unit) : Request {
        this.failCallback = failCallback
        return this
    }
}
