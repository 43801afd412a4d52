/*
 * Adds a main-thread timeout to Request. notifyStarted schedules a runnable that passes the
 * request to the TimeoutHandler if the request is still unfinished when the runnable fires.
 * notifySuccessful and notifyFailed cancel that runnable before they delegate to Request.
 * setTimeOutHandler must be called before the timer fires, because timeoutHandler is lateinit.
 * notifyTimeout passes the configured delay to the timeout callback without finishing the request.
 */
package com.mirizo.blelib.request

import android.os.Handler
import android.os.Looper

abstract class TimeoutableRequest : Request() {

    companion object {
        private const val DEFAULT_TIMEOUT_MILLIS = 1000L
        private const val DEFAULT_RETRY_MAX = 2
    }

    private lateinit var timeoutHandler : TimeoutHandler

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeout = DEFAULT_TIMEOUT_MILLIS
    private var timeoutCallback: ((Long) -> Unit)? = null
    var retry: Int = DEFAULT_RETRY_MAX

    override fun setTimeOutHandler(timeoutHandler: TimeoutHandler) {
        this.timeoutHandler = timeoutHandler
    }

    private var timeoutRunnable: Runnable? = null

    /**
     * True while retry is positive; retry starts at 2.
     */
    fun getCanRetry(): Boolean {
        return retry > 0
    }

    fun timeout(timeout: Long): TimeoutableRequest {
        this.timeout = timeout
        return this
    }

    fun retry(retry: Int): TimeoutableRequest {
        this.retry = retry
        return this
    }

    fun timeout(timeoutCallback: (Long) -> Unit): TimeoutableRequest {
        this.timeoutCallback = timeoutCallback
        return this
    }

    override fun notifyStarted() {
        // A timeout of zero or less schedules nothing.
        if (timeout > 0) {
            timeoutRunnable = Runnable {
                if (!finished) {
                    timeoutHandler.onRequestTimeout(this)
                }
            }
            mainHandler.postDelayed(
                timeoutRunnable!!,
                timeout
            )
        }
        super.notifyStarted()
    }

    override fun notifySuccessful() {
        if (!finished) {
            timeoutRunnable?.let {
                mainHandler.removeCallbacks(it)
            }
            timeoutRunnable = null
        }
        super.notifySuccessful()
    }

    override fun notifyFailed(reason: Failure) {
        if (!finished) {
            timeoutRunnable?.let {
                mainHandler.removeCallbacks(it)
            }
            timeoutRunnable = null
        }
        super.notifyFailed(reason)
    }

    fun notifyTimeout() {
        timeoutCallback?.invoke(timeout)
    }
}
