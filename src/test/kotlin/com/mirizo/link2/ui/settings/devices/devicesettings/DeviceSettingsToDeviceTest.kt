/*
 * Three Robolectric tests of DeviceSettingsActivity. The first connects a SimulatedBikeComputer
 * whose Settings folder holds a FIT file generated from stored settings, and waits for the sync.
 * It then edits the screen, decodes every file left in that folder and reads the stored row for
 * the contacts. The other two store a device and a settings row with one crash contact through
 * storeRiderWithCrashContact and follow the test button to the shadow SmsManager. One grants
 * SEND_SMS up front; the other grants it through a replayed permission result.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telephony.SmsManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.phoneCanText
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.mapper.SettingsMapper
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Crash contacts picked, removed and picked again on the device settings screen, then night mode
 * and the last name edited, all within moments: the connected bike computer ends with the settings
 * file of the last edit, and the app keeps both contacts. A contact's test button sends the test SMS,
 * once also when it waited for the SMS permission.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsToDeviceTest {

    /**
     * The Robolectric application, cast to Link2Application for initialize() and the shared
     * helpers.
     */
    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun contactsAndEditsOfTheScreenReachTheDevice() {
        // No @Before here, so each test binds the app services itself.
        bindAppServices(app)
        val serial = "4e5f6a7b-8c9d-4e0f-9a1b-2c3d4e5f6a7b"
        val date = 1_700_000_000_000L
        val unit = SigmaDeviceType.ROX121.fitProductId
        // Night mode on and the last name "Quast" are stored so that the later edits, off and
        // "Berger", can be told apart on the device.
        val stored = DeviceSettings(guid = "7b6a5f4e-3d2c-4b1a-8f9e-0d1c2b3a4f5e", deviceGUID = serial, modificationDate = date,
            modificationDateDeviceSync = date, unitId = unit, crashAlert = true, nightMode = true, userFirstName = "Marlene", userLastName = "Quast")
        // The device starts with a settings file that matches the stored row, so the first sync
        // has a known state.
        val settingsFile = SettingsMapper.generateFit(Settings.createDefaultSettings().apply { modificationDateDeviceSync = date }, stored)
        // This map is the device's file system and is shared with the simulated bike computer. The
        // test reads it afterwards to see what the app wrote.
        val folders = mutableMapOf("Settings" to mutableMapOf(
            DeviceSyncHandler.deviceFileName(com.garmin.fit.File.SETTINGS, stored.guid, date) to settingsFile.readBytes()))
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:5E:77", serial, folders)
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        // The screen is opened only after the first sync completes, so the edits are not mixed
        // into it.
        waitUntil { DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

        // the phone's contacts: the picker hands back a phone row of one of them
        val contacts = listOf("Anna Quast" to "+49 171 1111111", "Ben Quast" to "+49 171 2222222", "Clara Quast" to "+49 171 3333333")
        // Stands in for the contacts provider. Each query returns one row with the name and number
        // of the contacts entry whose index is the URI's last path segment, so ".../data/1" yields
        // Ben Quast. The other operations do nothing.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { addRow(contacts[uri.lastPathSegment!!.toInt()].toList()) }
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        // Granted before the screen is built, so reading the picked contact is not held back by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)

        val screen = Robolectric.buildActivity(DeviceSettingsActivity::class.java, DeviceSettingsActivity.newIntent(app, serial)).setup().get()
        // "Quast" is the stored last name, so its appearance means the stored settings have
        // loaded.
        waitFor("settings not shown") { "Quast" in texts(screen.window.decorView) }
        // Taps add, takes the intent started for a result and answers it with a URI ending in the
        // contact's index. It then waits until that contact's name appears.
        fun pick(contact: Int) {
            tap(screen.findViewById(R.id.addCrashContact))
            val picker = shadowOf(screen).nextStartedActivityForResult.intent
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/$contact")))
            waitFor("${contacts[contact].first} not shown") { contacts[contact].first in texts(screen.window.decorView) }
        }
        // the device names its file by whole seconds: the edits start as one begins, so a quick user's fall within it
        Thread.sleep(1000 - System.currentTimeMillis() % 1000)
        // After the sleep above, the edits start on a whole second: a clock at ...250 ms sleeps
        // 750 ms first.
        pick(0)
        pick(1)
        // Removes the second contact, Ben, once the dialog is confirmed. Clara, picked next, takes
        // the freed slot, which is why the stored names end as Anna and Clara.
        tap(screen.findViewById<View>(R.id.crashContact2).findViewById(R.id.clear))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pick(2)
        // Turns night mode from the stored on to off.
        tap(screen.findViewById<View>(R.id.nightMode).findViewById(R.id.switchValue))
        val lastName = screen.findViewById<View>(R.id.userLastName).findViewById<EditText>(R.id.input)
        // the last name typed, then the field loses the focus as the user taps elsewhere: its listener hears it go
        lastName.setText("Berger")
        // The listener is called directly with hasFocus false, as losing focus would call it.
        lastName.onFocusChangeListener.onFocusChange(lastName, false)

        // Decodes each file in the device's Settings folder into a copy of the stored row with
        // night mode and last name cleared, so a field missing from the file stays null. It
        // returns the last name and night mode of each file. The expected result has a single
        // entry, so exactly one settings file must remain.
        fun onDevice() = folders["Settings"].orEmpty().values.map { bytes ->
            val file = File.createTempFile("settings", ".fit").apply { writeBytes(bytes) }
            stored.copy(nightMode = null, userLastName = null).also { SettingsMapper.fromFit(null, it, file); file.delete() }
                .run { listOf(userLastName, nightMode) }
        }
        // Also waits for any sync to end; on timeout it just returns, and the assertion below
        // fails with the file names.
        waitUntil { onDevice() == listOf(listOf("Berger", false)) && !DeviceSyncHandler.syncRunning }
        assertEquals("${folders["Settings"]?.keys}", listOf(listOf("Berger", false)), onDevice())
        // the crash contacts are no part of the file: the app keeps them and sends the crash message
        val row = runBlocking(Dispatchers.IO) { DataRepository.getInstance(app).loadDeviceSettingsSync(serial)!! }
        assertEquals(listOf("Anna Quast", "Clara Quast"), listOf(row.securityEmergencyName1, row.securityEmergencyName2))
    }

    @Test
    fun crashContactButtonsShowAndTheTestButtonSendsTheTestMessage() {
        // Binds the app services, as the first test does.
        bindAppServices(app)
        val serial = "3c4d5e6f-7a8b-4c9d-8e0f-1a2b3c4d5e6f"
        storeRiderWithCrashContact(serial, "2b3c4d5e-6f7a-4b8c-9d0e-1f2a3b4c5d6e")
        // SEND_SMS is held from the start, so the test button can send without asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        phoneCanText()
        val screen = Robolectric.buildActivity(DeviceSettingsActivity::class.java, DeviceSettingsActivity.newIntent(app, serial)).setup().get()
        waitFor("contact not shown") { "Anna Quast" in texts(screen.window.decorView) }
        // the add row shows its word, and add, test and remove an image each
        val add = screen.findViewById<View>(R.id.addCrashContact)
        // The add row must show the add-contact text from the app's resources.
        assertNotNull("the add row shows no word", add.withText(app.getString(R.string.settings_device_crash_add_contact)))
        val contact = screen.findViewById<View>(R.id.crashContact1)
        val test = contact.findViewById<ImageView>(R.id.testButton)
        // Each of the add, test and clear images must be shown with a drawable of non-zero width.
        // The failure message names the view by its resource entry.
        for (button in listOf(add.findViewById(R.id.add), test, contact.findViewById<ImageView>(R.id.clear))) {
            assertTrue("${button.resources.getResourceEntryName(button.id)} shows nothing", button.isShown && (button.drawable?.intrinsicWidth ?: 0) > 0)
        }
        // The test button asks for confirmation first; the send follows the positive button.
        tap(test)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val sms = shadowOf(screen.getSystemService(SmsManager::class.java))
        waitUntil { sms.lastSentMultipartTextMessageParams != null }
        // The stored number "+49 171 2345678" is expected as the destination with its spaces
        // removed.
        assertEquals("+491712345678", sms.lastSentMultipartTextMessageParams?.destinationAddress)
    }

    @Test
    fun aTestMessageThatWaitedForThePermissionIsSentOnce() {
        bindAppServices(app)
        val serial = "5e6f7a8b-9c0d-4e1f-8a2b-3c4d5e6f7a8b"
        storeRiderWithCrashContact(serial, "4d5e6f7a-8b9c-4d0e-9f1a-2b3c4d5e6f7a")
        // Unlike the previous test, SEND_SMS is not granted, so the test button has to ask for it.
        phoneCanText()
        val screen = Robolectric.buildActivity(DeviceSettingsActivity::class.java, DeviceSettingsActivity.newIntent(app, serial)).setup().get()
        waitFor("contact not shown") { "Anna Quast" in texts(screen.window.decorView) }
        val contact = screen.findViewById<View>(R.id.crashContact1)
        val sms = shadowOf(screen.getSystemService(SmsManager::class.java))
        // the user allows SMS when the system asks; the system hands the answer back as it does a result
        fun grantTheAskedPermission() {
            // Idling lets the screen issue its permission request before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val asked = shadowOf(screen).lastRequestedPermission
            // Granted before the result is dispatched, so any permission check made on the result
            // already sees SEND_SMS held.
            shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
            // Replays the grant under the result key used for permission requests, with the asked
            // names and a single GRANTED result.
            shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        }
        tap(contact.findViewById(R.id.testButton))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        grantTheAskedPermission()
        waitUntil { sms.lastSentMultipartTextMessageParams != null }
        assertEquals("+491712345678", sms.lastSentMultipartTextMessageParams?.destinationAddress)
        // Cleared so the check at the end sees only sends made after this point.
        sms.clearLastSentMultipartTextMessageParams()

        // SMS taken back in the phone's settings; crash alert switched off and on asks for it again
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS)
        val crashAlert = screen.findViewById<View>(R.id.crashAlert).findViewById<CompoundButton>(R.id.switchValue)
        // Switching crash alert off hides the contact row, which the wait below checks.
        tap(crashAlert)
        waitFor("crash alert not off") { !contact.isShown }
        tap(crashAlert)
        waitFor("crash alert not on") { contact.isShown }
        // Answers the new request that switching crash alert back on makes.
        grantTheAskedPermission()
        // the first test message went out within moments: no other follows
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 s for any new send, then expects none.
        waitUntil { sms.lastSentMultipartTextMessageParams != null || System.currentTimeMillis() > end }
        assertNull(sms.lastSentMultipartTextMessageParams?.destinationAddress)
    }

    /** A ROX with crash alert on, the rider Marlene Quast and her contact Anna Quast, as stored after a sync. */
    private fun storeRiderWithCrashContact(serial: String, settingsGuid: String) = runBlocking(Dispatchers.IO) {
        // The device row needed to open the settings screen by its serial.
        DataRepository.getInstance(app).insertDeviceSync(Device.createVirtualBC().copy(serialNumber = serial, deviceId = SigmaDeviceType.ROX121.fitProductId))
        // Crash alert on and a single contact with a spaced number, which the sending tests expect
        // without spaces.
        DataRepository.getInstance(app).insertDeviceSettingsSync(DeviceSettings(guid = settingsGuid, deviceGUID = serial,
            modificationDate = 1, unitId = SigmaDeviceType.ROX121.fitProductId, crashAlert = true, userFirstName = "Marlene",
            userLastName = "Quast", securityEmergencyName1 = "Anna Quast", securityEmergencyNumber1 = "+49 171 2345678"))
    }
}
