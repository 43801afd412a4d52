package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.os.Looper
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking

/**
 * The sport profile list of a device, opened as the device menu opens it, shows the profiles
 * stored for that device and leaves out deleted ones.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSportProfilesActivityTest {

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(RuntimeEnvironment.getApplication())
    }

    @Test
    fun listShowsTheStoredProfilesOfTheDevice() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val repository = DataRepository.getInstance(app)
        val device = Device.createVirtualBC().copy(serialNumber = "rox-profiles", deviceId = SigmaDeviceType.ROX121.fitProductId)
        repository.insertDeviceSync(device)
        repository.insertSportprofileSync(Sportprofile(guid = "sp-road", deviceGUID = device.serialNumber,
            modificationDate = 1, sportId = 1, unitId = device.deviceId, name = "Road profile"))
        repository.insertSportprofileSync(Sportprofile(guid = "sp-gone", deviceGUID = device.serialNumber,
            modificationDate = 1, sportId = 2, unitId = device.deviceId, name = "Deleted profile", isDeleted = true))

        val activity = Robolectric.buildActivity(
            DeviceSportProfilesActivity::class.java,
            DeviceSportProfilesActivity.newIntent(app, device.serialNumber)
        ).setup().get()

        val end = System.currentTimeMillis() + 30_000
        var shown = texts(activity.window.decorView)
        while ("Road profile" !in shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertTrue("profile not shown: $shown", "Road profile" in shown)
        assertTrue("deleted profile shown", "Deleted profile" !in shown)
    }
}
