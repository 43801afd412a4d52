package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import org.junit.Assert.assertEquals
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

    @Test
    fun tappedStarAloneIsOnAlsoWhenTheListOpensAgain() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        val repository = DataRepository.getInstance(app)
        val device = Device.createVirtualBC().copy(serialNumber = "rox-favorite", deviceId = SigmaDeviceType.ROX121.fitProductId)
        repository.insertDeviceSync(device)
        listOf("4b1c2d3e-5f60-4a7b-8c9d-0e1f2a3b4c5d" to "Road profile", "6d7e8f90-a1b2-4c3d-9e4f-5a6b7c8d9e0f" to "Gravel profile").forEach { (guid, name) ->
            repository.insertSportprofileSync(Sportprofile(guid = guid, deviceGUID = device.serialNumber,
                modificationDate = 1, sportId = 1, unitId = device.deviceId, name = name))
        }
        // the paired ROX is the primary device, whose card under Settings opens its menu and from there this list
        Prefs(app).primaryDeviceSerialNumber = device.serialNumber
        app.initialize()
        waitUntil { ForegroundServiceBleHandler.primaryDevice?.serialNumber == device.serialNumber }
        fun open() = Robolectric.buildActivity(DeviceSportProfilesActivity::class.java,
            DeviceSportProfilesActivity.newIntent(app, device.serialNumber)).setup()
            .also { waitFor(it.get().window.decorView) { "Gravel profile" in it } }
        fun star(activity: Activity, name: String) =
            (activity.window.decorView.withText(name)!!.parent as View).findViewById<ImageView>(R.id.favoriteIcon)
        fun starred(activity: Activity) = listOf("Road profile", "Gravel profile")
            .filter { shadowOf(star(activity, it).drawable).createdFromResId == android.R.drawable.star_big_on }

        val list = open()
        tap(star(list.get(), "Road profile"))
        tap(star(list.get(), "Gravel profile"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Gravel profile"), starred(list.get()))
        list.pause().stop().destroy()
        assertEquals(listOf("Gravel profile"), starred(open().get()))
        // Live shows the primary device's profile of this GUID
        assertEquals("6d7e8f90-a1b2-4c3d-9e4f-5a6b7c8d9e0f", ForegroundServiceBleHandler.sportprofileGUID)
    }
}
