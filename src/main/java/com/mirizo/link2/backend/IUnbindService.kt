/*
 * Declares one no-argument method with no result for unbinding from the foreground service.
 */
package com.mirizo.link2.backend

interface IUnbindService {
    fun unbindServiceFromForegroundService()
}
