/*
 * Shows the change-device control only when the primary device is not connected and the caller
 * reports multiple devices; otherwise hides it.
 */
package com.mirizo.link2.ui.live

import android.view.View
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

internal fun LiveFragment.updateChangeDevice(hasMultipleDevices: Boolean) {
    if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected() && hasMultipleDevices) {
        binding?.layoutDevice?.changeDevice?.visibility = View.VISIBLE
    } else {
        // GONE rather than INVISIBLE, so the hidden control takes no layout space.
        binding?.layoutDevice?.changeDevice?.visibility = View.GONE
    }
}
