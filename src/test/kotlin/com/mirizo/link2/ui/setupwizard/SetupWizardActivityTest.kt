package com.mirizo.link2.ui.setupwizard

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.connections.ConnectionsFragment
import com.mirizo.link2.ui.settings.devices.SearchForDeviceFragment
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsFragment
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyFragment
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
}
