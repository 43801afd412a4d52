/*
 * One end-to-end test runs from a connected bike computer to a page edited on screen and back to
 * the device. A SimulatedBikeComputer is connected as primary device, and the test waits for its
 * first sync to complete before storing a sport profile with a four-value page for that device's
 * serial number. The detail screen opens the page; pick taps a box, a category and a function, and
 * a long press sets a colour. The result is checked twice. stored() reads it back from the
 * database. uploaded() decodes the FIT files the simulated device received in its folder map.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.garmin.fit.CMsgTemplateMesg
import com.garmin.fit.CMsgTemplateMesgListener
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.garmin.fit.Decode
import com.garmin.fit.MesgBroadcaster
import com.garmin.fit.addListener
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.allowBluetooth
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.connectAsPrimary
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.device.SimulatedBikeComputer
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.DeviceSportProfileDetailActivity
import com.mirizo.link2.waitFor
import com.mirizo.link2.waitUntil
import com.mirizo.link2.withText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * With the bike computer connected, a stored page of four functions opens in the page editor with
 * four boxes; functions picked by name in two boxes show those names, and a colour picked for a
 * box is kept; both are stored and reach the device with the profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp") // the function lists fit on the screen
class TemplatesEditorTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application

    @Test
    fun pickedFunctionsAndColourAreShownStoredAndUploaded() {
        // Binds the app services inside the test itself, before the device is created and the app
        // initialized.
        bindAppServices(app)
        val serial = "5e1f0a2b-3c4d-4e5f-8a6b-7c8d9e0f1a2b"
        // Starts empty. The map is handed to the simulated device and read again at the end, where
        // uploaded profile files are looked for under "Sportprofiles".
        val folders = mutableMapOf<String, MutableMap<String, ByteArray>>()
        val bikeComputer = SimulatedBikeComputer(app, "C0:FF:EE:00:21:21", serial, folders)
        allowBluetooth(app)
        app.initialize()
        connectAsPrimary(bikeComputer)
        // The profile below is stored only after the connection's first sync has completed.
        waitUntil { DeviceSyncHandler.currentSyncState == DeviceSyncState.SYNC_COMPLETE }

        val repository = DataRepository.getInstance(app)
        val guid = "5e1f0a2b-0000-4000-8000-000000000021"
        // deviceGUID is the connected device's serial, so the profile belongs to that bike
        // computer.
        val sportprofileId = runBlocking(Dispatchers.IO) {
            repository.insertSportprofileSync(Sportprofile(guid = guid, deviceGUID = serial, modificationDate = 1,
                sportId = SportType.CYC.id, unitId = SigmaDeviceType.ROX121.fitProductId, name = "Gravel"))
        }
        // Four cubes are filled to match the four-value layout, which is why the editor is
        // expected to show four boxes.
        repository.insertTemplates(listOf(Template(sportprofileId = sportprofileId, pageName = "Page 1", pageOrder = 0,
            pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId._4_4_VALUES,
            cube1Id = CTypeFunctionId.SPEED_CURRENT, cube2Id = CTypeFunctionId.DISTANCE,
            cube3Id = CTypeFunctionId.CLOCK, cube4Id = CTypeFunctionId.CALORIES)))
        // Null while no page or more than one page is stored for the profile.
        fun stored() = runBlocking(Dispatchers.IO) { repository.loadTemplatesSync(sportprofileId) }.singleOrNull()
        waitFor("page not stored") { stored() != null }

        val activity = Robolectric.buildActivity(DeviceSportProfileDetailActivity::class.java,
            DeviceSportProfileDetailActivity.newIntent(app, guid)).setup().get()
        val screen = activity.window.decorView
        val pages = activity.findViewById<RecyclerView>(R.id.recyclerViewCustomPages)
        waitFor("no pages") { pages.childCount > 0 && pages.height > 0 }
        tap(pages.getChildAt(0))
        // Only children tagged with an Int count as boxes; other children of the container are
        // dropped. The list index follows child order, so index 0 is the first box.
        fun boxes() = activity.supportFragmentManager.findFragmentByTag("TemplateDetailFragment")?.view
            ?.findViewById<ViewGroup>(R.id.box_container)?.children?.filter { it.tag is Int }?.toList().orEmpty()
        waitFor("the page does not show four boxes") { boxes().size == 4 }

        // a list row takes the tap, not its label
        fun row(label: View): View = if (label.parent is RecyclerView) label else row(label.parent as View)
        // the device names a profile's file by whole seconds: edits a second apart, as a user makes them
        fun pick(box: Int, category: String, function: String) {
            Thread.sleep(1000)
            tap(boxes()[box])
            waitFor("no category $category") { screen.withText(category) != null }
            tap(row(screen.withText(category)!!))
            waitFor("no function $function") { screen.withText(function) != null }
            tap(row(screen.withText(function)!!))
            // Also requires four boxes, because the boxes are looked up again after each edit and
            // the new name must be in the same box.
            waitFor("box ${box + 1} does not show $function") { boxes().size == 4 && function in texts(boxes()[box]) }
        }
        // Category and function are found by the labels the screen shows, and the row holding each
        // label takes the tap.
        pick(0, "Category lap", "Lap max altitude")
        pick(1, "Category autolap", "A lap NP")

        // a long press opens the colour chooser; its second colour on a ROX 12.1 is red
        boxes()[0].performLongClick()
        // The chooser belongs to the activity layout, so it is found before it is shown, and the
        // test waits until it is visible.
        val chooser = activity.findViewById<View>(R.id.color_chooser)
        waitFor("no colour chooser") { chooser.isShown }
        // Keeps a second between the colour edit and the last function edit, for the same reason
        // pick sleeps.
        Thread.sleep(1000)
        tap(chooser.findViewById(R.id.color_2))
        // Box 0 is stored as cube 1, so its colour appears as cube1Color.
        waitFor("colour not stored") { stored()?.cube1Color == CTypeColorId.RED }
        val page = stored()!!
        // The two picks landed in cubes 1 and 2, in box order.
        assertEquals(listOf(CTypeFunctionId.LAP_MAX_ALTITUDE, CTypeFunctionId.A_LAP_NP), listOf(page.cube1Id, page.cube2Id))

        // the profile the device holds carries the page's functions, layout and colour
        fun uploaded(): CMsgTemplateMesg? = folders["Sportprofiles"].orEmpty().values.firstNotNullOfOrNull { file ->
            var page: CMsgTemplateMesg? = null
            // Each file is decoded on its own, and the listener keeps the template message it
            // reads. A file that fails to decode is caught by runCatching and yields whatever was
            // read before the failure.
            val decode = Decode()
            val broadcaster = MesgBroadcaster(decode)
            broadcaster.addListener(CMsgTemplateMesgListener { page = it })
            runCatching { decode.read(file.inputStream(), broadcaster, broadcaster) }
            page
        }
        // Also waits until no sync is running, so the file read below holds the finished upload.
        waitFor("edited page not uploaded") { uploaded()?.cube1Color == CTypeColorId.RED && !DeviceSyncHandler.syncRunning }
        val sent = uploaded()!!
        // The layout id is checked as well, to show the upload kept the four-value layout next to
        // the new functions.
        assertEquals(listOf(CTypeTemplateId._4_4_VALUES, CTypeFunctionId.LAP_MAX_ALTITUDE, CTypeFunctionId.A_LAP_NP),
            listOf(sent.templateId, sent.cube1Id, sent.cube2Id))
    }
}
