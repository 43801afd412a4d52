package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.SERVER_BASE_URL
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import kotlinx.coroutines.runBlocking

/**
 * The firmware screen asks the firmware server (stubs/servers/LocalServers.java, reached through
 * "server_base_url") about the stored primary device and shows the newer firmware it offers.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceFirmwareActivityTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheNewFirmwareOfferedForThePrimaryDevice() = runBlocking {
        val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/servers/LocalServers.java", "0")
            .redirectErrorStream(true).start()
        try {
            val reader = server.inputStream.bufferedReader()
            val base = generateSequence { reader.readLine() }.first { "listening on " in it }.substringAfter("listening on ")
            app.getSharedPreferences("com.mirizo.link2.prefs", 0).edit().putString(SERVER_BASE_URL, base).commit()

            // a ROX 121 on firmware 1.100; the server offers build 1140
            val device = Device.createVirtualBC().copy(serialNumber = "rox-fw", deviceId = SigmaDeviceType.ROX121.fitProductId,
                externalName = "My ROX", firmwareRevision = "1.100",
                capableOfUpdate = SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP)
            DataRepository.getInstance(app).insertDeviceSync(device)
            app.initialize()
            // the phone is online
            val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            // as the device list does when the user picks the device
            ForegroundServiceBleHandler.changePrimaryDeviceSerialNumber(device.serialNumber)
            waitUntil { ForegroundServiceBleHandler.getPrimaryDevice()?.serialNumber == device.serialNumber && NetworkInfo.state().value == true }

            val activity = Robolectric.buildActivity(DeviceFirmwareActivity::class.java,
                Intent(app, DeviceFirmwareActivity::class.java)).setup().get()
            val newVersion = activity.findViewById<TextView>(R.id.firmwareVersionStatus)
            waitUntil { newVersion.text.isNotEmpty() }

            assertEquals("1.140", newVersion.text.toString())
            assertEquals("Improved climb detection; faster GPS fix.",
                activity.findViewById<TextView>(R.id.changelogText).text.toString())
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }
}
