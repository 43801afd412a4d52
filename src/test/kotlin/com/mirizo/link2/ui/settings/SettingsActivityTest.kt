/*
 * Opens the settings menu and its sub-screens with Robolectric on a tall screen. It checks texts,
 * started activities, toolbars and touch handling. Most checks poll the window's texts until a
 * value appears, advancing the main looper between polls, because screens fill asynchronously from
 * the database or the news manager. Data a screen shows is written through the shared repository
 * before that screen is built. Tests that need news start the local servers, initialize the app
 * and wait for the news list; they then unregister the connectivity broadcaster and stop the
 * servers.
 */
package com.mirizo.link2.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.navigationButton
import com.mirizo.link2.startLocalServers
import com.mirizo.link2.tap
import com.mirizo.link2.texts
import com.mirizo.link2.waitFor
import com.mirizo.link2.withText
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.NewsListResponse
import com.mirizo.link2.backend.NewsResponse
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.settings.connections.ConnectionsActivity
import com.mirizo.link2.ui.settings.devices.ChangeDeviceActivity
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsActivity
import com.mirizo.link2.ui.settings.helpfeedback.HelpFeedbackActivity
import com.mirizo.link2.ui.settings.news.NewsActivity
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyActivity
import com.mirizo.link2.ui.settings.sensors.AccessoriesActivity
import com.mirizo.link2.ui.settings.user.UserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
 * The settings menu opens each of its screens, and those screens show what is stored for them; a
 * screen opened on top of another covers it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication() as Link2Application
    /**
     * The repository is fetched from the app once for each test instance.
     */
    private val repository = DataRepository.getInstance(app)

    @Before
    fun startFirebase() {
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
    }

    /**
     * Builds the activity from [intent], which defaults to Intent(app, activityClass), so a test
     * can pass an intent another screen started. It polls for up to 30 s and fails with the texts
     * seen if [text] never appears.
     */
    private fun <A : Activity> showsText(activityClass: Class<A>, text: String, intent: Intent = Intent(app, activityClass)) {
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        var shown = texts(activity.window.decorView)
        while (text !in shown && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            shown = texts(activity.window.decorView)
        }
        assertTrue("${activityClass.simpleName} does not show '$text': $shown", text in shown)
        // a switch reads only its row's title
        assertFalse("${activityClass.simpleName} shows 'Switch value'", "Switch value" in shown)
    }

    @Test
    fun menuRowsOpenTheirScreens() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // rows take one tap per second only
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // Rows are clicked in child order. Because nextStartedActivity takes each intent off the
        // queue, every entry belongs to one click, and a row that starts nothing leaves null.
        val started = (0 until recycler.childCount).map {
            recycler.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity?.component?.className
        }
        // Eight rows are expected, so all eight must be laid out as children of the list at once.
        assertEquals(listOf(ChangeDeviceActivity::class, AccessoriesActivity::class, ConnectionsActivity::class,
            NewsActivity::class, GeneralSettingsActivity::class, UserActivity::class,
            PrivacyPolicyActivity::class, HelpFeedbackActivity::class).map { it.java.name }, started)
    }

    @Test
    fun userScreenShowsTheStoredName() {
        // the default settings row is written when the database is created
        var settings: Settings? = null
        // One 30 s deadline covers both waits below.
        val end = System.currentTimeMillis() + 30_000
        while (settings == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // The cast keeps the null from a settings row not yet written, so the loop can go on.
            settings = runBlocking(Dispatchers.IO) { repository.loadSettingsSync() as Settings? }
        }
        // The next loop waits until the stored row reads back the new name; only then is the
        // screen opened.
        repository.updateSettings(settings!!.apply { userName = "Alex Rider" })
        while (runBlocking(Dispatchers.IO) { repository.loadSettingsSync()?.userName } != "Alex Rider" && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        showsText(UserActivity::class.java, "Alex Rider")
    }

    @Test
    fun accessoriesScreenListsTheStoredAccessory() = runBlocking {
        // A paired speed sensor stored under SigmaAccessoryType's advertised name. The screen must
        // show that type's accessory name instead.
        val accessory = Accessory(serialNumber = "acc-1", modificationDate = 1, advertisedName = SigmaAccessoryType.SPEED_SIGMA.advertisedName,
            manufacturerName = "Sigma", modelNumber = "1", firmwareRevision = "1.0",
            lightprofilesAvailable = false, maxNumberOfLightprofiles = null, minNumberOfLightprofiles = null, isPaired = true)
        repository.insertAccessorySync(accessory)
        showsText(AccessoriesActivity::class.java, SigmaAccessoryType.SPEED_SIGMA.accessoryName)
    }

    @Test
    fun newsScreenShowsTheNewsOfTheNewsServer() {
        val server = startLocalServers(app)
        try {
            // as the splash screen does; the network comes up after the app registered for it
            app.initialize()
            val end = System.currentTimeMillis() + 30_000
            // Waits up to 30 s for the news before opening the screen.
            while (app.newsManager.newsList == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            showsText(NewsActivity::class.java, "Winter riding tips")
            // the server's date in the user's date format (day.month.year by default)
            showsText(NewsActivity::class.java, "02.11.2026")
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }

    /** Runs [test] once the news of the news server have been loaded, as newsScreenShowsTheNewsOfTheNewsServer does. */
    private fun withServerNews(test: () -> Unit) {
        // The teardown runs even when [test] fails: the broadcaster is unregistered and the
        // servers are stopped.
        val server = startLocalServers(app)
        try {
            app.initialize()
            waitFor("no news") { app.newsManager.newsList != null }
            test()
        } finally {
            NetworkInfo.unregisterConnectivityBroadcaster(app)
            server.destroy()
            server.waitFor()
        }
    }

    @Test
    fun newsWithADateWithoutTimeShowsItsTitle() = withServerNews {
        // Replaces the loaded news with one item whose date has no time part; its title must still
        // be shown.
        app.newsManager.setNews(NewsListResponse(listOf(NewsResponse(101, "2026-11-02", "Winter riding tips", null, null, null))))
        showsText(NewsActivity::class.java, "Winter riding tips")
    }

    @Test
    fun newsRowTappedRightAfterTheListIsRedrawnIsIgnored() = withServerNews {
        val activity = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("no news rows") { list.childCount > 0 }
        // Two seconds pass first, beyond the one-tap-per-second limit, so only the redraw can make
        // the tap below be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the news event redraws the list; the row is tapped before the next layout
        app.newsManager.dispatchNewsEvent()
        // Clicking at once, without idling the looper, keeps the click ahead of the layout the
        // news event asked for.
        list.getChildAt(0).performClick()
        // No screen may open from this click.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun connectionsGeneralSettingsAndHelpScreensOpen() {
        showsText(ConnectionsActivity::class.java, app.getString(R.string.connections_strava))
        // general settings show the stored units
        val settings = runBlocking(Dispatchers.IO) { repository.loadSettingsSync()!! }
        // UnitMapper gives the text shown for the stored speed unit.
        showsText(GeneralSettingsActivity::class.java, UnitMapper.translate(settings.speedUnit))
        showsText(HelpFeedbackActivity::class.java, app.getString(R.string.help_and_feedback_help_title))
    }

    @Test
    fun generalSettingsReadGroupByGroup() {
        val activity = Robolectric.buildActivity(GeneralSettingsActivity::class.java).setup().get()
        val english = app.getString(R.string.settings_device_language_english)
        // The returned list holds the window's texts in view order, once English is among them.
        val shown = waitFor(activity.window.decorView) { english in it }
        // a two-line row reads its title, then its value
        assertEquals(english, shown[shown.indexOf(app.getString(R.string.general_settings_system_language)) + 1])
        // each subheader stands directly above the titles of its own rows
        val groups = listOf(
            R.string.general_settings_subheader_units to listOf(R.string.general_settings_date_format,
                R.string.general_settings_time_format, R.string.general_settings_scale_unit, R.string.general_settings_speed_unit,
                R.string.general_settings_altitude_unit, R.string.general_settings_weight_unit,
                R.string.general_settings_height_unit, R.string.general_settings_temperature_unit),
            R.string.general_settings_subheader_notifications to listOf(R.string.general_settings_smart_notifications),
            R.string.general_settings_subheader_display to listOf(R.string.general_settings_keep_display_on_title),
            R.string.settings_device_voice to listOf(R.string.settings_device_voice_training_status,
                R.string.settings_device_voice_turning_guidance),
            R.string.general_settings_subheader_background to listOf(R.string.general_settings_background_permission),
        ).flatMap { (header, rows) -> (listOf(header) + rows).map(app::getString) }
        // Filtering the screen's texts to these strings must give exactly this order: each header
        // followed by its own rows, with nothing from another group in between. A string shown
        // twice also fails the check.
        assertEquals(groups, shown.filter { it in groups })
    }

    @Test
    fun privacyPolicySwitchStoresTheAnalyticsConsent() {
        showsText(PrivacyPolicyActivity::class.java, app.getString(R.string.privacy_policy_analytics_title))
        val consent = app.getSharedPreferences("AnalyticsPreferences", 0)
        val switch = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
            .findViewById<CompoundButton>(R.id.switchValue)
        // Consent starts out unset, and false is the default read.
        assertFalse(consent.getBoolean("com.mirizo.useAnalytics", false))
        // A single tap on the switch must store true at once, without idling the looper.
        tap(switch)
        assertTrue(consent.getBoolean("com.mirizo.useAnalytics", false))
    }

    @Test
    fun screensOnTopCoverTheScreenBelow() {
        // Connections -> Strava: the portal's info screen over the portal rows
        coversTheScreenBelow(ConnectionsActivity::class.java, R.id.itemStrava, "IPortalInfoFragmentListener")
        // General settings -> System language: the language list over the settings rows
        coversTheScreenBelow(GeneralSettingsActivity::class.java, R.id.languageSetting, "LanguageFragment")
    }

    /** Taps [row], then taps the top screen [tag] where the lowest row of the screen below lies: nothing below takes it. */
    private fun <A : FragmentActivity> coversTheScreenBelow(activityClass: Class<A>, row: Int, tag: String) {
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        // Taken before the tap, this is the fragment view that the top screen must cover.
        val screenBelow = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView()
        tap(activity.findViewById(row))
        waitFor("no $tag") { activity.supportFragmentManager.findFragmentByTag(tag)?.view?.isLaidOut == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val top = activity.supportFragmentManager.findFragmentByTag(tag)!!
        // A missing background gives null, which fails against OPAQUE just as a translucent one
        // does.
        assertEquals("$tag lets the screen below show through", PixelFormat.OPAQUE, top.requireView().background?.opacity)
        // the lowest shown clickable view of the screen below; on this tall screen the top one shows nothing there
        val spot = Rect()
        // maxBy's lambda writes into spot, so the chosen view's rect is read again on the next
        // line. maxBy throws if no clickable view below is visible.
        val below = clickables(screenBelow).filter { it.getGlobalVisibleRect(spot) }.maxBy { it.getGlobalVisibleRect(spot); spot.top }
        below.getGlobalVisibleRect(spot)
        val time = SystemClock.uptimeMillis()
        // The touch goes through the activity, so the top fragment's views get the first chance to
        // take it.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, spot.exactCenterX(), spot.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // A pressed state would mean the screen below reacted to the down event.
        assertFalse("$below below $tag takes its tap", below.isPressed)
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, spot.exactCenterX(), spot.exactCenterY(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the up event the top screen must still be the container's fragment, so nothing
        // below navigated.
        assertSame(top, activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer))
    }

    /**
     * Walks the tree depth first and lists each view that is clickable and shown, a group before
     * its children.
     */
    private fun clickables(view: View): List<View> = (if (view.isClickable && view.isShown) listOf(view) else emptyList()) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { clickables(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun hrMaxRowsKeepTheirLabelsAndMarkTheChoice() {
        val activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
        val user = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        val manual = app.getString(R.string.user_hr_max_manual)
        val automatic = app.getString(R.string.user_hr_max_automatic)
        // the labels of the page's rows, the chosen one checked and drawn with a check mark
        fun rows(): List<String> {
            tap(activity.findViewById(R.id.userHRMax))
            // rows() reopens the HR max page with each call and waits for exactly two entries.
            waitFor("no HR max page") { activity.findViewById<RecyclerView>(R.id.selectionListView)?.childCount == 2 }
            val list = activity.findViewById<RecyclerView>(R.id.selectionListView)
            // Sorting by top gives the on-screen order, not the child order.
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<CheckedTextView>(R.id.label) }.sortedBy { it.top }
                .map { it.text.toString() + if (it.isChecked && it.checkMarkDrawable != null) " (chosen)" else "" }
        }
        assertEquals(listOf("$automatic (chosen)", manual), rows())
        tap(activity.findViewById<RecyclerView>(R.id.selectionListView).getChildAt(1))
        // The user page must show the manual value before the HR max page is opened again.
        waitFor(user.requireView()) { manual in it }
        assertEquals(listOf(automatic, "$manual (chosen)"), rows())
    }

    @Test
    fun settingsTabShowsItsTitleDistinctRowsAndAllTabLabels() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertTrue("no shown toolbar", toolbar?.isShown == true)
        assertEquals(app.getString(R.string.title_settings), toolbar.title)
        // the tab's first page: no back arrow
        assertEquals(null, toolbar.navigationIcon)
        // Blank texts are dropped; the remaining row texts must not repeat.
        val rows = texts(activity.findViewById(R.id.recyclerView)).filter { it.isNotBlank() }
        assertEquals(rows, rows.distinct())
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val labels = listOf(R.string.title_live, R.string.title_trips, R.string.title_statistics, R.string.routes_title,
            R.string.title_settings).map(app::getString)
        // Each of the five tab labels must be found in the bottom navigation. Filtering keeps
        // their order, so any missing label shows in the difference.
        assertEquals(labels, labels.filter { navigation.withText(it) != null })
    }

    @Test
    fun connectionsGeneralSettingsAndUserShowTheirRowsTitleAndGoBack() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val recycler = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // the rows' places as menuRowsOpenTheirScreens finds them
        for ((position, screen) in listOf(2 to ConnectionsActivity::class.java, 4 to GeneralSettingsActivity::class.java,
                5 to UserActivity::class.java)) {
            // Positions are child indices, so they hold only while those rows are laid out.
            val row = recycler.getChildAt(position)
            tap(row)
            // The screen is built from the intent the row started, as the system would do.
            val activity = Robolectric.buildActivity(screen, shadowOf(settings).nextStartedActivity).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
            assertTrue("${screen.simpleName}: no shown toolbar", toolbar?.isShown == true)
            // The toolbar title must match the row's first non-blank text.
            assertEquals(texts(row).first { it.isNotBlank() }, toolbar.title)
            tap(toolbar.navigationButton)
            // Tapping the navigation button must finish the sub-screen.
            assertTrue("${screen.simpleName}: back arrow does not go back", activity.isFinishing)
        }
    }
}
