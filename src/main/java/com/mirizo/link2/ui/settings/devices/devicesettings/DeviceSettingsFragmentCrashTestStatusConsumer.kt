/*
 * Turns the status code of the crash-message test into feedback. After disposing the stored
 * subscription, it shows either a success toast or an error alert on the fragment.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.widget.Toast

import com.mirizo.link2.R

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import kotlin.jvm.internal.Ref

internal class DeviceSettingsFragmentCrashTestStatusConsumer internal
    constructor(private val disposable: Ref.ObjectRef<Disposable>,
                private val fragment: DeviceSettingsFragment) : Consumer<Int> {

    override fun accept(statusCode: Int) {
        disposable.element?.dispose()

        // Codes 2000 and 2001 both show the success toast. 4029 selects the invalid-number
        // message, and every other code falls back to the generic failure alert.
        when (statusCode) {
            2000,
            2001 -> {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.device_settings_test_crash_msg_taost_msg_success), Toast.LENGTH_SHORT).show()
            }
            4029 -> fragment.showTestCrashMsgErrorAlert(fragment.getString(R.string.device_settings_test_crash_msg_alert_msg_invalid_number))
            else -> fragment.showTestCrashMsgErrorAlert(fragment.getString(R.string.device_settings_test_crash_msg_alert_fail_msg_error))
        }
    }
}
