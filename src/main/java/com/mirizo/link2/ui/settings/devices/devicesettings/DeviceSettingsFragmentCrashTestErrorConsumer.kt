/*
 * Handles failure of the crash-message test. It disposes the subscription held in the shared
 * reference, if one was stored, and then shows the fragment's error alert with the generic failure
 * text.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import com.mirizo.link2.R

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import kotlin.jvm.internal.Ref

internal class DeviceSettingsFragmentCrashTestErrorConsumer internal
    constructor(private val disposable: Ref.ObjectRef<Disposable>,
                private val fragment: DeviceSettingsFragment) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        disposable.element?.dispose()
        fragment.showTestCrashMsgErrorAlert(fragment.getString(R.string.device_settings_test_crash_msg_alert_fail_msg_error))
    }
}
