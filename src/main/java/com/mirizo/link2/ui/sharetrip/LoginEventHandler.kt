/*
 * RxJava consumer that answers a login event by asking the matching health service for
 * permissions; any other provider is only logged.
 */
package com.mirizo.link2.ui.sharetrip

import android.util.Log

import com.mirizo.link2.backend.healthConnect.HealthConnectManager
import com.mirizo.link2.backend.samsungHealth.SamsungHealthManager
import com.mirizo.link2.ui.settings.connections.OAuth
import com.mirizo.link2.ui.settings.connections.PortalInfoFragment

import io.reactivex.rxjava3.functions.Consumer

object LoginEventHandler : Consumer<Any> {
    override fun accept(it: Any) {
        // The cast is unchecked, so a non-login item throws ClassCastException; the filter step
        // guards against that when it runs first.
        val loginEvent: PortalInfoFragment.LoginEvent = it as PortalInfoFragment.LoginEvent
        when (loginEvent.oauth) {
            OAuth.GOOGLE_HEALTH_CONNECT -> HealthConnectManager.requestPermissions()
            OAuth.SAMSUNG_HEALTH -> SamsungHealthManager.requestPermission()
            else -> Log.d("SharingOverviewFragment", "loginEventDisposable ${loginEvent.oauth}")
        }
    }
}
