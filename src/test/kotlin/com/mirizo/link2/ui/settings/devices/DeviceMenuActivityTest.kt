/*
 * Robolectric tests that store a ROX 121 record through the repository and then open the device
 * menu and its sub-screens, checking that each screen shows the stored values. The rox helper
 * builds the device record. The private waitUntil drives the main looper until a condition on the
 * activity holds or 30 seconds pass. showsText starts whatever activity an intent names and waits
 * for a given text anywhere in its view tree. Every test writes its rows before building the
 * activity, so the screen's first load already finds them. The reset test goes further and reads
 * the totals rows back after confirming the dialog.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.ForegroundService
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.settings.devices.devicesettings.DeviceSettingsActivity
import com.mirizo.link2.ui.settings.devices.productInfo.DeviceProductInfoActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.DeviceSportProfilesActivity
import com.mirizo.link2.ui.settings.devices.totals.DeviceTotalsActivity
import com.mirizo.link2.ui.settings.devices.totals.TotalsUtils
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The device menu lists what the stored device offers and opens those screens; each screen shows
 * the device's stored data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DeviceMenuActivityTest {

    /**
     * Runs before each test, so every activity built below starts with the app services already
     * bound.
     */
    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    /**
     * The cast fails at once if a test's configuration sets an application class other than
     * Link2Application.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application
    /**
     * Tests insert into this repository before building the screen that reads the rows back.
     */
    private val repository = DataRepository.getInstance(app)

    /**
     * Each test passes its own serial, which becomes the key the screens are opened with. The
     * firmware revision "9.9.9" is the text the product-info test looks for. The menu test expects
     * both a workouts row and a firmware row for a device built here.
     */
    private fun rox(serial: String) = Device.createVirtualBC().copy(serialNumber = serial,
        deviceId = SigmaDeviceType.ROX121.fitProductId, externalName = "My ROX", firmwareRevision = "9.9.9",
        workoutsAvailable = true, capableOfUpdate = SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP)

    /**
     * Polls done, idling the main looper and sleeping 20 ms between checks, and stops at the first
     * true or after 30 s. It never fails by itself: a timeout just returns, and the caller's next
     * assertion reports the failure.
     */
    private fun <A : Activity> waitUntil(activity: A, done: (A) -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done(activity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Resolves the activity class from the intent's component by reflection. A component-less
     * intent throws at the !!, so callers pass intents from the screens' newIntent factories.
     */
    private fun showsText(intent: Intent, text: String) {
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Waits for the text first so the assertion below does not race the screen's asynchronous
        // load.
        waitUntil(activity) { text in texts(it.window.decorView) }
        val shown = texts(activity.window.decorView)
        // The message carries every text found, so a failure shows what the screen did render.
        assertTrue("${activityClass.simpleName} does not show '$text': $shown", text in shown)
    }

    @Test
    fun menuListsTheDeviceFunctionsAndOpensThem() = runBlocking {
        val device = rox("rox-menu")
        // Stored before the menu is built, because the menu reads its rows for this serial when it
        // starts.
        repository.insertDeviceSync(device)

        val activity = Robolectric.buildActivity(DeviceMenuActivity::class.java,
            DeviceMenuActivity.newIntent(app, device.serialNumber)).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Rows are filled asynchronously; clicking before any are bound would record an empty
        // list.
        waitUntil(activity) { recycler.childCount > 0 }
        // rows take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Clicks each bound row in order and records which activity it started.
        // nextStartedActivity takes one started intent per call, so a row that starts nothing
        // leaves null in its position and the list comparison below fails.
        val started = (0 until recycler.childCount).map {
            recycler.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        // memory is offered only while the device is connected
        assertEquals(listOf(DeviceProductInfoActivity::class, DeviceSportProfilesActivity::class,
            DeviceSettingsActivity::class, WorkoutsActivity::class, DeviceTotalsActivity::class,
            DeviceFirmwareActivity::class).map { it.java.name }, started)
    }

    @Test
    fun productInfoShowsTheFirmwareOfTheDevice() = runBlocking {
        val device = rox("rox-info")
        repository.insertDeviceSync(device)
        // "9.9.9" is the firmwareRevision that rox sets on every test device.
        showsText(DeviceProductInfoActivity.newIntent(app, device.serialNumber), "9.9.9")
    }

    @Test
    fun deviceSettingsShowTheStoredCrashContactName() = runBlocking {
        val device = rox("rox-settings")
        repository.insertDeviceSync(device)
        // The row is tied to the device by deviceGUID = serial, and the test expects the first
        // name "Kim" to appear on the settings screen.
        repository.insertDeviceSettingsSync(DeviceSettings(guid = "ds-rox-settings", deviceGUID = device.serialNumber,
            modificationDate = 1, unitId = device.deviceId, crashAlert = true, userFirstName = "Kim"))
        showsText(DeviceSettingsActivity.newIntent(app, device.serialNumber), "Kim")
    }

    @Test
    fun workoutsListTheStoredWorkout() = runBlocking {
        // The workout is stored with no device link; the rows only fill once a primary device
        // exists, as the comment below says.
        repository.insertWorkoutSync(Workout(guid = "wo-intervals", modificationDate = 1, name = "Hill intervals"))
        // workout rows are filled for the primary device only: the phone, as when no bike computer is paired
        app.initialize()
        // The helper waitUntil needs an activity, so this loop polls the handler directly with the
        // same 30 s limit and 20 ms step.
        ForegroundServiceBleHandler.setVBCAsPrimaryDevice()
        val end = System.currentTimeMillis() + 30_000
        while (ForegroundServiceBleHandler.getPrimaryDevice() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        showsText(WorkoutsActivity.newIntent(app), "Hill intervals")
    }

    @Test
    fun totalsShowTheStoredSessions() = runBlocking {
        val device = rox("rox-totals")
        repository.insertDeviceSync(device)
        // The returned id is the foreign key that the totals entries are stored under.
        val totalsId = repository.insertTotalsSync(Totals(guid = "totals-rox", deviceGUID = device.serialNumber,
            modificationDate = 1, unitId = device.deviceId))
        repository.insertTotalsEntries(listOf(TotalsEntry(totalsId = totalsId, sportId = 1, sessions = 321)))
        // The expected text is built with TotalsUtils.getSessions, so the test follows that
        // formatting instead of fixing a string.
        showsText(DeviceTotalsActivity.newIntent(app, device.serialNumber), TotalsUtils.getSessions(321))
    }

    @Test
    fun totalsResetZeroesEverySport() = runBlocking {
        val device = rox("rox-reset")
        repository.insertDeviceSync(device)
        val totalsId = repository.insertTotalsSync(Totals(guid = "totals-reset", deviceGUID = device.serialNumber,
            modificationDate = 1, unitId = device.deviceId))
        // Two sports with non-zero values. Sport 1's distance of 1_234_000 is expected on screen
        // as "1,234 km" by the wait below, so the reset has visible data to clear.
        repository.insertTotalsEntries(listOf(
            TotalsEntry(totalsId = totalsId, sportId = 1, distance = 1_234_000, timerTime = 3600, calories = 900, sessions = 12, altitudeUphill = 5000),
            TotalsEntry(totalsId = totalsId, sportId = 2, distance = 200_000, timerTime = 7200, calories = 400, sessions = 3, altitudeUphill = 800)))
        val activity = Robolectric.buildActivity(DeviceTotalsActivity::class.java,
            DeviceTotalsActivity.newIntent(app, device.serialNumber)).setup().get()
        waitUntil(activity) { "1,234 km" in texts(it.window.decorView) }

        // Reset asks for confirmation first; the dialog's positive button is what actually resets.
        activity.findViewById<View>(R.id.resetButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Exactly two "0 km" texts means both sports' rows were redrawn after the reset.
        waitUntil(activity) { texts(it.window.decorView).count { text -> text == "0 km" } == 2 }
        // Gives any write still pending after the zeros appear time to finish before the rows are
        // read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(200)
        // Reads on the IO dispatcher, nested in the test's runBlocking, so the database call stays
        // off the main thread.
        val entries = runBlocking(Dispatchers.IO) { repository.loadTotalsEntriesSync(totalsId) }
        // Five fields per entry, in the same order for both sports. sessions is nullable and
        // converted to Long, so a null session count would fail the comparison.
        assertEquals(listOf(listOf(0L, 0L, 0L, 0L, 0L), listOf(0L, 0L, 0L, 0L, 0L)), entries.map {
            listOf(it.distance, it.timerTime, it.calories, it.altitudeUphill, it.sessions?.toLong()) })
    }

    /**
     * This config overrides the class's 2000dp screen with a shorter one for this test only.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun productInfoColourEditButtonShowsAndOpensTheColours() = runBlocking {
        // White is stored so that the colour picker has a known row to mark.
        val device = rox("rox-colour").copy(appearanceColor = DeviceAppearanceColor.WHITE)
        repository.insertDeviceSync(device)
        val activity = Robolectric.buildActivity(DeviceProductInfoActivity::class.java,
            DeviceProductInfoActivity.newIntent(app, device.serialNumber)).setup().get()
        val edit = activity.findViewById<ImageView>(R.id.deviceImageEdit)
        // Waiting until layout is no longer requested makes the width and height checked next
        // final.
        waitUntil(activity) { edit.isShown && !edit.isLayoutRequested }
        assertTrue("${edit.width}x${edit.height} ${edit.drawable}", edit.isShown && edit.width > 0 && edit.height > 0 && edit.drawable != null)

        tap(edit)
        // The list may not exist yet, so the nullable lookup counts it as zero rows until it
        // appears.
        waitUntil(activity) { (it.findViewById<RecyclerView?>(R.id.selectionListView)?.childCount ?: 0) > 1 }
        val rows = activity.findViewById<RecyclerView>(R.id.selectionListView).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // The picker offers exactly two colours for this device.
        assertEquals(2, rows.size)
        // the stored colour, white, is the one marked
        assertEquals(listOf(false, true), rows.sortedBy { it.top }.map { (it as? Checkable)?.isChecked })
    }
}
