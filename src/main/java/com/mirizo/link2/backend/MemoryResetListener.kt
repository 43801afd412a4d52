/*
 * Callback contract reporting whether a device memory reset failed or finished.
 */
package com.mirizo.link2.backend

interface MemoryResetListener {
    fun onError()
    fun onFinished()
}
