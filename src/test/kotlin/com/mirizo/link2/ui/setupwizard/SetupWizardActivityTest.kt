package com.mirizo.link2.ui.setupwizard

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.Link2Application
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.connections.ConnectionsFragment
import com.mirizo.link2.ui.settings.devices.SearchForDeviceFragment
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsFragment
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyFragment
import com.mirizo.link2.ui.settings.user.GenderFragment
import com.mirizo.link2.ui.settings.user.UserFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The setup wizard starts with the privacy policy, whose step sets up the wizard's navigation bar;
 * answering the privacy question leads to the welcome step, and the bar's button then goes through
 * connections, general settings, user and device search, whose skip completes the wizard. A used
 * device paired there, whose settings file is older than the profile entered, gets that profile.
 */
@RunWith(RobolectricTestRunner::class)
class SetupWizardActivityTest {

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(RuntimeEnvironment.getApplication())
    }

    @Test
    fun wizardGoesThroughItsStepsAndCompletes() {
        val activity = Robolectric.buildActivity(SetupWizardActivity::class.java).setup().get()
        // the bar's button takes one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val fragments = activity.supportFragmentManager
        val bar = activity.findViewById<NavigationBar>(R.id.navigationBar)

        assertTrue(fragments.findFragmentById(R.id.fragmentContainer) is PrivacyPolicyFragment)
        assertEquals(View.VISIBLE, bar.visibility)
        // the bar's optional button does nothing: no step shows it
        assertFalse(bar.navigationBarButtonOptional.isShown)
        // the button stays off until the policy has been scrolled through
        assertFalse(bar.navigationBarButton.isEnabled)

        bar.navigationBarButton.isEnabled = true
        bar.navigationBarButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.findFragmentById(R.id.fragmentContainer) is WelcomeFragment)

        for (step in listOf(ConnectionsFragment::class, GeneralSettingsFragment::class, UserFragment::class,
                SearchForDeviceFragment::class)) {
            bar.navigationBarButton.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("not at ${step.simpleName}", step.isInstance(fragments.findFragmentById(R.id.fragmentContainer)))
        }

        // skipping the pairing completes the wizard and opens the app
        bar.navigationBarButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Prefs(activity).isSetupWizardComplete)
        assertEquals(LiveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun genderChoiceReturnsToTheUserStep() {
        val activity = wizardAtTheUserStep().first
        val fragments = activity.supportFragmentManager
        val user = fragments.findFragmentById(R.id.fragmentContainer)!!
        tap(user.requireView().findViewById(R.id.gender))
        waitFor("no gender page") { fragments.findFragmentById(R.id.fragmentContainer) is GenderFragment }
        val rows = fragments.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<RecyclerView>(R.id.selectionListView)
        waitFor("no gender rows") { rows.childCount == 2 }
        tap(rows.getChildAt(1))
        waitFor("the gender page stays") { fragments.findFragmentById(R.id.fragmentContainer) === user }
        waitFor(user.requireView()) { activity.getString(R.string.user_gender_female) in it }
        // back from the user step leaves the wizard, as before the choice
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theProfileEnteredWinsOverTheOlderSettingsFileOfAUsedDevice() {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        allowBluetooth(app)
        // a used device: its settings file of 1 March 2025 holds its owner's name, born 1971, 91 kg
        val date = 1_740_787_200_000L
        val serial = "5c7d9e1f-2a3b-4c5d-8e6f-7a8b9c0d1e2f"
        val own = DeviceSettings(guid = "1f2e3d4c-5b6a-4978-8695-a4b3c2d1e0f9", deviceGUID = serial, modificationDate = date,
            modificationDateDeviceSync = date, unitId = SigmaDeviceType.ROX121.fitProductId, userFirstName = "Marlene")
        val old = Settings.createDefaultSettings().apply { yearOfBirth = 1971; bodyWeight = 91_000f; modificationDateDeviceSync = date }
        val folders = mutableMapOf("Settings" to mutableMapOf(
            DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SETTINGS, own.guid, date) to SettingsMapper.generateFit(old, own).readBytes()))
        SimulatedBikeComputer(app, "C0:FF:EE:00:19:79", serial, folders).advertise("ROX12.1")

        val (activity, bar) = wizardAtTheUserStep()
        val fragments = activity.supportFragmentManager
        val user = fragments.findFragmentById(R.id.fragmentContainer)!!.requireView()
        // birth year and weight picked in their dialogs
        for ((row, value) in listOf(R.id.birthYear to 1979, R.id.bodyWeight to 68)) {
            tap(user.findViewById(row))
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            (dialog.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as NumberPicker).value = value
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        tap(bar.navigationBarButton)
        waitFor("not at the device search") { fragments.findFragmentById(R.id.fragmentContainer) is SearchForDeviceFragment }
        val devices = fragments.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the device is not listed") { devices.childCount > 0 }
        devices.getChildAt(0).performClick()

        val repository = DataRepository.getInstance(app)
        fun onDevice() = folders["Settings"].orEmpty().values.map { bytes ->
            val file = java.io.File.createTempFile("settings", ".fit").apply { writeBytes(bytes) }
            Settings.createDefaultSettings().also { SettingsMapper.fromFit(it, own.copy(), file); file.delete() }.run { yearOfBirth to bodyWeight }
        }
        fun inApp() = runBlocking(Dispatchers.IO) { repository.loadSettingsSync()?.run { yearOfBirth to bodyWeight } }
        waitUntil { onDevice() == listOf(1979 to 68_000f) && inApp() == 1979 to 68_000f && !DeviceSyncHandler.syncRunning }
        assertEquals(listOf(1979 to 68_000f), onDevice())
        assertEquals(1979 to 68_000f, inApp())
        // the device's own settings are in the app
        assertEquals("Marlene", runBlocking(Dispatchers.IO) { repository.loadDeviceSettingsSync(serial)?.userFirstName })
    }

    /** The wizard with its policy answered, led by the bar's button through connections and general settings to the user step. */
    private fun wizardAtTheUserStep(): Pair<SetupWizardActivity, NavigationBar> {
        val activity = Robolectric.buildActivity(SetupWizardActivity::class.java).setup().get()
        val bar = activity.findViewById<NavigationBar>(R.id.navigationBar)
        bar.navigationBarButton.isEnabled = true
        tap(bar.navigationBarButton)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(3) { tap(bar.navigationBarButton) }
        waitFor("not at the user step") { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is UserFragment }
        return activity to bar
    }
}
