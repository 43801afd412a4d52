package com.mirizo.link2.backend.crash

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.telephony.SmsManager
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.phoneCanText
import com.mirizo.link2.waitUntil
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SERVER_BASE_URL
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.device.SimulatedBikeComputer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * A crash the bike computer reports sends the crash message to the emergency contacts of its
 * settings; without the SMS permission it goes through the SMS gateway (the local servers record it),
 * with it the phone texts them.
 */
@RunWith(RobolectricTestRunner::class)
class CrashAlertFromDeviceTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application


    @Test
    fun crashOfTheDeviceSendsTheMessageToItsEmergencyContacts() {
        val server = startLocalServers(app)
        try {
            val base = app.getSharedPreferences("com.mirizo.link2.prefs", 0).getString(SERVER_BASE_URL, null)
            bindAppServices(app)
            val serial = "6b5a4938-2716-4f5e-9d8c-7b6a59483726"
            val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:11:22", serial, mutableMapOf())
            storeRiderWithTwoContacts(serial, "5a493827-1605-4e4d-8c7b-6a5948372615")
            allowBluetooth(app)
            app.initialize()
            connectAsPrimary(bikeComputer)
            waitUntil { DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

            bikeComputer.crash(47.5, 9.75)
            val records = { URL("$base/local/records").readText() }
            waitUntil { "sms" in records() }
            val sent = records()
            assertTrue(sent, "+491712345678" in sent && "+436641234567" in sent)
            assertTrue(sent, "Marlene Dvořák-Jürgens" in sent && "47.5" in sent && "9.75" in sent)
        } finally {
            server.destroy()
            server.waitFor()
        }
    }

    @Test
    fun crashWithTheSmsPermissionTextsTheMessageInPartsAndThenLetsGoOfItsReceivers() {
        bindAppServices(app)
        val serial = "7c6b5a49-3827-4f16-8e9d-8c7b6a594837"
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:33:44", serial, mutableMapOf())
        storeRiderWithTwoContacts(serial, "6b5a4938-2716-4e5f-9d8c-7b6a59483726")
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        phoneCanText()
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        // the sync state of an earlier test may still read complete
        waitUntil { ForegroundServiceBleHandler.getConnectedPrimaryDevice()?.serialNumber == serial && DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

        bikeComputer.crash(47.5, 9.75)
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        waitUntil { sms.lastSentMultipartTextMessageParams?.destinationAddress == "+436641234567" }
        // the "ř" takes the 16-bit alphabet, 67 characters a part: the message is more than one SMS
        val sent = sms.lastSentMultipartTextMessageParams
        assertTrue("${sent?.parts}", sent != null && sent.parts.size > 1 && "Marlene Dvořák-Jürgens" in sent.parts.joinToString(""))
        // each part to each of the two contacts reports its sent result (the same intents serve both):
        // after the last one, the send keeps no receiver
        repeat(2) { sent!!.sentIntents.forEach { it.send(app, Activity.RESULT_OK, null) } }
        shadowOf(Looper.getMainLooper()).idle()
        val left = shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction("SMS_SENT") || it.intentFilter.hasAction("SMS_DELIVERED") }
        assertTrue("${left.map { it.intentFilter.getAction(0) }}", left.isEmpty())
    }

    /** The crash-alert settings of the device [serial]: rider Marlene Dvořák-Jürgens, two emergency numbers. */
    private fun storeRiderWithTwoContacts(serial: String, settingsGuid: String) = runBlocking(Dispatchers.IO) {
        DataRepository.getInstance(app).insertDeviceSettingsSync(DeviceSettings(guid = settingsGuid,
            deviceGUID = serial, modificationDate = 1, unitId = SigmaDeviceType.ROX121.fitProductId, crashAlert = true,
            userFirstName = "Marlene", userLastName = "Dvořák-Jürgens", securityEmergencyNumber1 = "+49 171 2345678",
            securityEmergencyNumber2 = "+43 664 1234567"))
    }
}
