package com.mirizo.link2.backend

import android.content.Context
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handle device actions as e.g. setting the isDeleted Flag / ensuring all associated
 * settings, totals, etc are set with the corresponding flags so they will get removed on next sync.
 *
 * Additionally it ensures, that the primary device serial number is correctly set and associated
 * with another complete device so we don't handle a invalid primary device.
 */
object DeviceManager {
    /**
     * Marks the device and all associated data records as deleted.
     *
     * Associated data records are all data records we use for sync (settings, totals, sportprofiles).
     * Additionally the route tooltip pref is reset.
     */
    fun setDeleted(device: Device, context: Context, completion: (Boolean) -> Unit) {
        // Work runs on the repository scope and this returns at once; the result comes only
        // through completion, always on the main thread.
        val dataRepository = DataRepository.getInstance(context)
        dataRepository.scope.launch {
            withContext(Dispatchers.IO) {
                //Device
                device.isDeleted = true
                device.modificationDate = System.currentTimeMillis()
                // The device row is stored before its settings, totals and sportprofiles are
                // flagged.
                dataRepository.updateDevice(device)

                //DeviceSettings
                val allDeviceSettings = dataRepository.loadAllDeviceSettingsSync(device.serialNumber)
                for (deviceSettings in allDeviceSettings) {
                    deviceSettings.isDeleted = true
                    // Zeroed with a fresh modificationDate so that, as the class doc says, the
                    // deleted record is removed on the next sync. Totals and sportprofiles below
                    // follow the same rule.
                    deviceSettings.modificationDateDeviceSync = 0
                    deviceSettings.modificationDate = System.currentTimeMillis()
                    dataRepository.updateDeviceSettings(deviceSettings)
                }

                // Total
                val allTotals = dataRepository.loadAllTotalsSync(device.serialNumber)
                for (totals in allTotals) {
                    totals.isDeleted = true
                    totals.modificationDateDeviceSync = 0
                    totals.modificationDate = System.currentTimeMillis()
                    dataRepository.updateTotals(totals)
                }

                // Sportprofiles
                val allSportprofiles = dataRepository.loadSportprofilesSync(device.serialNumber)
                for (sportprofile in allSportprofiles) {
                    sportprofile.isDeleted = true
                    sportprofile.modificationDateDeviceSync = 0
                    sportprofile.modificationDate = System.currentTimeMillis()
                    dataRepository.updateSportprofile(sportprofile)
                }

                //Reset shown pref for tooltip, since device will be gone
                Prefs(context).setRouteTooltipShown(device.serialNumber, false)

                // If it was the current device serial number we need to set another primary device
                // so we can be sure the correct device is displayed.
                if (device.serialNumber == Prefs(context).getPrimaryDeviceSerialNumber()) {
                    // Runs only when the deleted device was the primary one; completion(true)
                    // tells the caller the primary device was reassigned.
                    withContext(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            // Use the first paired device as the new primary device
                            val paired =
                                dataRepository.loadDevicesSync(false).firstOrNull { it.isPaired }
                            // paired is null when no paired device remains, and that null is
                            // passed on as the new primary serial number.
                            ForegroundServiceBleHandler.changePrimaryDeviceSerialNumber(paired?.serialNumber)
                            withContext(Dispatchers.Main) {
                                completion(true)
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // false means the primary device was left unchanged.
                        completion(false)
                    }
                }
            }
        }
    }
}
