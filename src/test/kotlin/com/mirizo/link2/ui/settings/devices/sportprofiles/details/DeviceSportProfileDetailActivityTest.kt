/*
 * Robolectric tests of the sport profile detail screen and the page configuration screen, all
 * driven through the real database and views. Each test first waits until the app's first start
 * has written its own rows, then stores a device, a sport profile and one training page through
 * DataRepository. It opens the screen with the intent that screen's newIntent builds. It then
 * polls the main looper until views appear and taps through box, category list and function list.
 * Results are read back from the view model, from the views and from the database rows the screen
 * stored.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.CTypeTemplateId
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.withText
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.TemplatesEditFragment
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.BoxSizes
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateItem
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox20
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateRox40
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.details.DeviceSportProfileTrainingViewsConfigurePageActivity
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
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * A sport profile opened from the profile list shows its stored name and pages; its edit button
 * opens the pages editor with those pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class DeviceSportProfileDetailActivityTest {

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(RuntimeEnvironment.getApplication())
    }

    /**
     * Polls done for up to 30 seconds of wall clock. Each round runs the main looper's pending
     * work and sleeps 20 ms so database threads can post their results. It returns quietly on
     * timeout, so the assertion after each call is what reports a failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            // Only runs work already due on the main looper; delayed posts wait until the clock is
            // moved with idleFor.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Stores [device] with the sport profile [guid] named [name] and its one training page [pageName] (row [templateRowId]). */
    private suspend fun storeProfileWithPage(device: Device, guid: String, name: String, pageName: String, templateRowId: Long = 0) {
        // Every test uses this repository instance with the same application context, so rows
        // stored here are the ones the screens load.
        val repository = DataRepository.getInstance(RuntimeEnvironment.getApplication())
        // the first start writes its own rows (default settings, the phone as bike computer) in the background
        waitUntil { runCatching { runBlocking(Dispatchers.IO) {
            // Counts as ready only when both loads return without throwing; a load that throws is
            // caught by runCatching and retried next round. Dispatchers.IO keeps the database
            // calls off the main thread that waitUntil is idling.
            repository.loadSettingsSync(); repository.loadDevice(Device.createVirtualBC().serialNumber) } }.isSuccess }
        // The profile below refers to this device through its serial number as deviceGUID, and it
        // takes unitId from the device's deviceId.
        repository.insertDeviceSync(device)
        // The returned row id is what ties the template row to this profile.
        val sportprofileId = repository.insertSportprofileSync(Sportprofile(guid = guid,
            deviceGUID = device.serialNumber, modificationDate = 1, sportId = 1, unitId = device.deviceId, name = name))
        // With the default templateRowId of 0, the stored id is whatever the repository gives it.
        // Tests that open the page by id pass a fixed id, such as 3407, so the intent extra can
        // name it. The page is active and of type TRAINING, with the first layout the enum lists.
        repository.insertTemplates(listOf(Template(id = templateRowId, sportprofileId = sportprofileId, pageName = pageName, pageOrder = 0,
            pageActive = true, pageType = CPageType.TRAINING, templateId = CTypeTemplateId.values().first())))
    }

    @Test
    fun detailShowsTheProfileAndItsPagesAndOpensThePagesEditor() = runBlocking {
        // The profile GUID "sp-detail" passed below is the one the intent names, so the screen
        // loads exactly this profile.
        val app = RuntimeEnvironment.getApplication() as Link2Application
        storeProfileWithPage(Device.createVirtualBC().copy(serialNumber = "rox-detail",
            deviceId = SigmaDeviceType.ROX121.fitProductId, externalName = "My ROX",
            capableOfUpdate = SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE), "sp-detail", "Gravel", "Climb page")

        val activity = Robolectric.buildActivity(DeviceSportProfileDetailActivity::class.java,
            DeviceSportProfileDetailActivity.newIntent(app, "sp-detail")).setup().get()
        // the profile and its pages are read from the database in parallel: either may come first
        waitUntil { texts(activity.window.decorView).containsAll(listOf("Gravel", "Climb page")) }
        // Read again after the wait, because waitUntil gives no failure of its own.
        val shown = texts(activity.window.decorView)
        assertTrue("profile not shown: $shown", "Gravel" in shown)
        assertTrue("page not shown: $shown", "Climb page" in shown)

        // Moves the main looper clock two seconds so the edit button's click falls outside the
        // one-click-a-second limit described in the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.trainingEditButton).performClick()
        // The fragment exists as soon as the transaction runs, but its view only after it is
        // created, so the wait checks for the view.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("TemplatesEditFragment")?.view != null }
        val editor = activity.supportFragmentManager.findFragmentByTag("TemplatesEditFragment")
        assertTrue(editor is TemplatesEditFragment)
        // The editor loads the pages on its own, so its page name may appear after the fragment's
        // view does.
        waitUntil { "Climb page" in texts(editor!!.requireView()) }
        assertTrue("Climb page" in texts(editor!!.requireView()))
    }

    /**
     * This qualifier replaces the class-wide 2000 dp height for this test only.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp") // a phone's screen: the page list lies below the fold
    fun aPageOfTheDetailOpensInThePageEditorWithItsBoxes() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        storeProfileWithPage(Device.createVirtualBC().copy(serialNumber = "rox-pages", deviceId = SigmaDeviceType.ROX121.fitProductId),
            "sp-pages", "Road", "Sprint page")
        val activity = Robolectric.buildActivity(DeviceSportProfileDetailActivity::class.java,
            DeviceSportProfileDetailActivity.newIntent(app, "sp-pages")).setup().get()
        val pages = activity.findViewById<RecyclerView>(R.id.recyclerViewCustomPages)
        // Requires both bound rows and a laid-out, nonzero height on this shorter screen; the
        // assertion prints the height if either is missing.
        waitUntil { pages.childCount > 0 && pages.height > 0 }
        assertTrue("page list gets ${pages.height} px", pages.childCount > 0 && pages.height > 0)

        // the app takes one click a second, by the clock the main looper advances
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The first row is the single stored page, "Sprint page"; clicking it opens the page's
        // detail fragment with its boxes.
        pages.getChildAt(0).performClick()
        // Looks the fragment and container up again on every call, so it returns null until both
        // exist and never holds a stale view.
        fun boxes() = activity.supportFragmentManager.findFragmentByTag("TemplateDetailFragment")
            ?.view?.findViewById<ViewGroup>(R.id.box_container)
        waitUntil { (boxes()?.childCount ?: 0) > 0 }
        assertTrue("no boxes shown", (boxes()?.childCount ?: 0) > 0)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Children without a click listener cannot be edited and are skipped; a click on an
        // editable box opens the category list.
        boxes()!!.children.first { it.hasOnClickListeners() }.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("TemplateCategoriesFragment")?.view != null }
        assertTrue("categories not shown", activity.supportFragmentManager.findFragmentByTag("TemplateCategoriesFragment")?.view != null)
    }

    @Test
    fun aBoxsFunctionListOffersOnlyTheFunctionsOfItsCategory() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        val device = Device.createVirtualBC().copy(serialNumber = "rox-values", deviceId = SigmaDeviceType.ROX121.fitProductId)
        // The fixed row id 3407 lets the intent below open exactly this page.
        storeProfileWithPage(device, "sp-values", "Tour", "Values page", templateRowId = 3407)
        // as the training views list opens a page
        val activity = Robolectric.buildActivity(DeviceSportProfileTrainingViewsConfigurePageActivity::class.java,
            DeviceSportProfileTrainingViewsConfigurePageActivity.newIntent(app).putExtra("sportprofileGUID", "sp-values")
                .putExtra("templateId", 3407L).putExtra("deviceDeviceId", device.deviceId)).setup().get()
        // Null until the box container exists and holds a box with a click listener.
        fun box() = activity.findViewById<ViewGroup>(R.id.box_container)?.children?.firstOrNull { it.hasOnClickListeners() }
        waitFor("no box to tap") { box() != null }
        tap(box()!!)
        // Searches the last fragment in the manager's list, because the category list and then the
        // function list are each shown in a fragment.
        fun rows(id: Int) = activity.supportFragmentManager.fragments.last().view?.findViewById<RecyclerView>(id)
        waitFor("no categories") { (rows(R.id.addCategoryRecycler)?.childCount ?: 0) > 0 }
        // Tapping the first category sets the view model's category, which the expected list below
        // is read from.
        tap(rows(R.id.addCategoryRecycler)!!.getChildAt(0))
        waitFor("no function values") { (rows(R.id.selectValueRecycler)?.childCount ?: 0) > 0 }
        // The view model maps each category to its functions. Resolving their name resources gives
        // the texts the list should show, in the same order.
        val functions = activity.viewModel.content[activity.viewModel.category]!!.map { app.getString(it.nameRes) }
        // Equality of the whole list, order included, means no function of another category is
        // offered and none of this one is left out.
        assertEquals(functions, texts(rows(R.id.selectValueRecycler)!!))
    }

    @Test
    fun aRox20DefaultPagesBottomBoxShowsAndTakesItsOwnFunction() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        val repository = DataRepository.getInstance(app)
        val device = Device.createVirtualBC().copy(serialNumber = "rox20-pages", deviceId = SigmaDeviceType.ROX20.fitProductId)
        // Same first-start wait as storeProfileWithPage; this test stores its page inline because
        // it uses a device default template, not a built one.
        waitUntil { runCatching { runBlocking(Dispatchers.IO) {
            repository.loadSettingsSync(); repository.loadDevice(Device.createVirtualBC().serialNumber) } }.isSuccess }
        repository.insertDeviceSync(device)
        val sportprofileId = repository.insertSportprofileSync(Sportprofile(guid = "sp-rox20",
            deviceGUID = device.serialNumber, modificationDate = 1, sportId = 1, unitId = device.deviceId, name = "Commute"))
        // the ROX 2.0's first default page: distance on top, the fixed speed in the middle, training time at the bottom
        repository.insertTemplates(listOf(ViewTemplateRox20().defaultTemplates.first().copy(id = 3409, sportprofileId = sportprofileId)))
        // Builds a throwaway box set to function and reads its name, which is the text a box shows
        // for that function.
        fun name(function: CTypeFunctionId) = TemplateItem(0, 0, 100, 33, 3, BoxSizes.COL100_ROW33).apply { this.function = function }.name
        // as the training views list opens the page
        val activity = Robolectric.buildActivity(DeviceSportProfileTrainingViewsConfigurePageActivity::class.java,
            DeviceSportProfileTrainingViewsConfigurePageActivity.newIntent(app).putExtra("sportprofileGUID", "sp-rox20")
                .putExtra("templateId", 3409L).putExtra("deviceDeviceId", device.deviceId)).setup().get()
        fun boxes() = activity.findViewById<ViewGroup>(R.id.box_container)
        // The page has three boxes, but only the top and bottom ones have click listeners. The
        // fixed speed box in the middle has none, so the list compared below holds distance, then
        // training time.
        waitFor("no boxes") { (boxes()?.childCount ?: 0) == 3 }
        assertEquals(listOf(name(CTypeFunctionId.DISTANCE), name(CTypeFunctionId.TRAINING_TIME)),
            boxes().children.filter { it.hasOnClickListeners() }.flatMap { texts(it) }.toList())

        // the bottom box gets the first function of the first category
        tap(boxes().children.last { it.hasOnClickListeners() })
        fun rows(id: Int) = activity.supportFragmentManager.fragments.last().view?.findViewById<RecyclerView>(id)
        waitFor("no categories") { (rows(R.id.addCategoryRecycler)?.childCount ?: 0) > 0 }
        tap(rows(R.id.addCategoryRecycler)!!.getChildAt(0))
        waitFor("no function values") { (rows(R.id.selectValueRecycler)?.childCount ?: 0) > 0 }
        // The first function of the first category; the test does not skip one the box already
        // holds.
        val chosen = activity.viewModel.content[activity.viewModel.category]!!.first()
        tap(rows(R.id.selectValueRecycler)!!.withText(app.getString(chosen.nameRes))!!)
        // Reloads the page's rows on every call so the wait sees the screen's write once it lands.
        fun stored() = runBlocking(Dispatchers.IO) { repository.loadTemplatesSync(sportprofileId) }.first { it.id == 3409L }
        // On this layout the bottom box is stored as cube 7.
        waitFor("choice not stored") { stored().cube7Id == chosen.id }
        // The middle box's fixed speed in cube 3 is left as it was.
        assertEquals(CTypeFunctionId.SPEED_CURRENT, stored().cube3Id)
        // After the row is stored, the bottom box must also show the chosen function's name.
        waitFor("choice not shown") { name(chosen.id) in texts(boxes()) }
    }

    @Test
    fun aRox40DefaultPagesBottomBoxShowsAndTakesItsOwnFunction() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Link2Application
        val repository = DataRepository.getInstance(app)
        val device = Device.createVirtualBC().copy(serialNumber = "rox40-pages", deviceId = SigmaDeviceType.ROX40.fitProductId)
        waitUntil { runCatching { runBlocking(Dispatchers.IO) {
            repository.loadSettingsSync(); repository.loadDevice(Device.createVirtualBC().serialNumber) } }.isSuccess }
        repository.insertDeviceSync(device)
        val sportprofileId = repository.insertSportprofileSync(Sportprofile(guid = "sp-rox40",
            deviceGUID = device.serialNumber, modificationDate = 1, sportId = 1, unitId = device.deviceId, name = "Gravel"))
        // the ROX 4.0's first default page: distance and compass on top, the fixed speed (cube 4), training time at the bottom (cube 7)
        repository.insertTemplates(listOf(ViewTemplateRox40().defaultTemplates.first().copy(id = 3410, sportprofileId = sportprofileId)))
        // Same throwaway box as in the ROX 2.0 test, built with 4 in place of 3.
        fun name(function: CTypeFunctionId) = TemplateItem(0, 0, 100, 33, 4, BoxSizes.COL100_ROW33).apply { this.function = function }.name
        val activity = Robolectric.buildActivity(DeviceSportProfileTrainingViewsConfigurePageActivity::class.java,
            DeviceSportProfileTrainingViewsConfigurePageActivity.newIntent(app).putExtra("sportprofileGUID", "sp-rox40")
                .putExtra("templateId", 3410L).putExtra("deviceDeviceId", device.deviceId)).setup().get()
        fun boxes() = activity.findViewById<ViewGroup>(R.id.box_container)
        // The last box with a click listener, which on this page is the training time box.
        fun bottom() = boxes().children.last { it.hasOnClickListeners() }
        // Four boxes on this layout: distance and compass on top, speed, then training time.
        waitFor("no boxes") { (boxes()?.childCount ?: 0) == 4 }
        assertEquals(listOf(name(CTypeFunctionId.TRAINING_TIME)), texts(bottom()))

        // the bottom box gets a function of the first category
        tap(bottom())
        fun rows(id: Int) = activity.supportFragmentManager.fragments.last().view?.findViewById<RecyclerView>(id)
        waitFor("no categories") { (rows(R.id.addCategoryRecycler)?.childCount ?: 0) > 0 }
        tap(rows(R.id.addCategoryRecycler)!!.getChildAt(0))
        waitFor("no function values") { (rows(R.id.selectValueRecycler)?.childCount ?: 0) > 0 }
        // Skips TRAINING_TIME because the box already holds it. Picking it again would change
        // neither the stored cube 7 nor the shown name.
        val chosen = activity.viewModel.content[activity.viewModel.category]!!.first { it.id != CTypeFunctionId.TRAINING_TIME }
        tap(rows(R.id.selectValueRecycler)!!.withText(app.getString(chosen.nameRes))!!)
        fun stored() = runBlocking(Dispatchers.IO) { repository.loadTemplatesSync(sportprofileId) }.first { it.id == 3410L }
        waitFor("choice not stored in cube 7: ${stored().cube7Id}") { stored().cube7Id == chosen.id }
        // The fixed speed in cube 4 stays unchanged by the edit to cube 7.
        assertEquals(CTypeFunctionId.SPEED_CURRENT, stored().cube4Id)
        waitFor("choice not shown") { name(chosen.id) in texts(boxes()) }
    }
}
