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
import kotlinx.coroutines.Dispatchers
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
        // the phone's favourite, which the phone card shows
        Prefs(app).virtualBCSportprofileEventGUID = "2e3f4a5b-6c7d-4e8f-9a0b-1c2d3e4f5a6b"
        val names = listOf("Road profile", "Gravel profile")

        val list = open(device.serialNumber, names)
        tap(star(list.get(), "Road profile"))
        tap(star(list.get(), "Gravel profile"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Gravel profile"), starred(list.get(), names))
        list.pause().stop().destroy()
        assertEquals(listOf("Gravel profile"), starred(open(device.serialNumber, names).get(), names))
        // Live shows the primary device's profile of this GUID
        assertEquals("6d7e8f90-a1b2-4c3d-9e4f-5a6b7c8d9e0f", ForegroundServiceBleHandler.sportprofileGUID)
        assertEquals("2e3f4a5b-6c7d-4e8f-9a0b-1c2d3e4f5a6b", Prefs(app).virtualBCSportprofileEventGUID)
    }

    @Test
    fun phonesStarTappedWhileARoxIsPrimaryIsThePhonesFavoriteAlsoWhenTheListOpensAgain() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        val repository = DataRepository.getInstance(app)
        val phone = Device.createVirtualBC().serialNumber
        // the first start stores the phone's own profiles in the background, Walking the last
        var phoneProfiles = emptyMap<String?, String>()
        waitUntil { phoneProfiles = runBlocking(Dispatchers.IO) { repository.loadSportprofilesSync(phone) }.associate { it.name to it.guid }; "Walking" in phoneProfiles }
        // the phone's favourite, which its card on Live shows
        Prefs(app).virtualBCSportprofileEventGUID = phoneProfiles.getValue("Cycling")
        val rox = Device.createVirtualBC().copy(serialNumber = "rox-primary", deviceId = SigmaDeviceType.ROX121.fitProductId)
        repository.insertDeviceSync(rox)
        repository.insertSportprofileSync(Sportprofile(guid = "8a9b0c1d-2e3f-4a5b-8c6d-7e8f9a0b1c2d", deviceGUID = rox.serialNumber,
            modificationDate = 1, sportId = 1, unitId = rox.deviceId, name = "Road profile"))
        // the paired ROX is the primary device; Live's phone card opens this list of the phone's profiles
        Prefs(app).primaryDeviceSerialNumber = rox.serialNumber
        app.initialize()
        waitUntil { ForegroundServiceBleHandler.primaryDevice?.serialNumber == rox.serialNumber }
        // the ROX's current profile, as its own list sets it (not connected here, so nothing is sent)
        ForegroundServiceBleHandler.setSportprofileAsFavorite("8a9b0c1d-2e3f-4a5b-8c6d-7e8f9a0b1c2d")
        val names = listOf("Road bike", "Mountain bike", "Cycling", "Running", "Walking")

        val list = open(phone, names)
        assertEquals(listOf("Cycling"), starred(list.get(), names))
        tap(star(list.get(), "Running"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Running"), starred(list.get(), names))
        list.pause().stop().destroy()
        assertEquals(listOf("Running"), starred(open(phone, names).get(), names))
        // the phone's next training and its card on Live take this profile; the ROX keeps its own
        assertEquals(phoneProfiles.getValue("Running"), Prefs(app).virtualBCSportprofileEventGUID)
        assertEquals("8a9b0c1d-2e3f-4a5b-8c6d-7e8f9a0b1c2d", ForegroundServiceBleHandler.sportprofileGUID)
    }

    /** The sport profile list of the device [serialNumber], once it shows the profiles [names]. */
    private fun open(serialNumber: String, names: List<String>) = Robolectric.buildActivity(DeviceSportProfilesActivity::class.java,
        DeviceSportProfilesActivity.newIntent(RuntimeEnvironment.getApplication(), serialNumber)).setup()
        .also { waitFor(it.get().window.decorView) { shown -> shown.containsAll(names) } }

    /** The star in the list's row of the profile [name]. */
    private fun star(activity: Activity, name: String) =
        (activity.window.decorView.withText(name)!!.parent as View).findViewById<ImageView>(R.id.favoriteIcon)

    /** Those of [names] whose star is on. */
    private fun starred(activity: Activity, names: List<String>) =
        names.filter { shadowOf(star(activity, it).drawable).createdFromResId == android.R.drawable.star_big_on }
}
