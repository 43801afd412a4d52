package com.mirizo.link2.ui.setupwizard

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.tap
import com.mirizo.link2.waitFor
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.connections.ConnectionsFragment
import com.mirizo.link2.ui.settings.devices.SearchForDeviceFragment
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsFragment
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyFragment
import com.mirizo.link2.ui.settings.user.GenderFragment
import com.mirizo.link2.ui.settings.user.UserFragment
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
 * connections, general settings, user and device search, whose skip completes the wizard.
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
        val activity = Robolectric.buildActivity(SetupWizardActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val bar = activity.findViewById<NavigationBar>(R.id.navigationBar)
        // the policy answered, the bar's button leads through connections and general settings to the user step
        bar.navigationBarButton.isEnabled = true
        tap(bar.navigationBarButton)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        repeat(3) { tap(bar.navigationBarButton) }
        waitFor("not at the user step") { fragments.findFragmentById(R.id.fragmentContainer) is UserFragment }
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
}
