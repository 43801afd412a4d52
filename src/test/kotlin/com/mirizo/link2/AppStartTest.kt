/*
 * These Robolectric tests start the app through AppLaunch, take the last screen it returns, and
 * check that screen's activity class and the texts its window shows. The second test applies
 * stored preferences first. So both tests run the same start and differ only in the state the app
 * finds.
 */
package com.mirizo.link2

import android.view.View
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.setupwizard.SetupWizardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The program start as the README's start command runs it: launcher activity onwards. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Hands AppLaunch.collectTexts a fresh list and returns that list after the call.
     */
    private fun texts(view: View) = ArrayList<String>().also { AppLaunch.collectTexts(view, it) }

    @Test
    fun firstStartOpensTheSetupWizard() {
        val screen = AppLaunch.start().last()
        assertEquals(SetupWizardActivity::class.java, screen.javaClass)
        assertTrue(texts(screen.window.decorView).any { it.contains("Privacy policy") })
    }

    @Test
    fun laterStartOpensTheLiveScreen() {
        // The path is relative, so it resolves against the working directory, which must be the
        // module directory for the file to be found.
        AppLaunch.applyPrefs(File("src/test/resources/launch/setup-complete.xml"))
        val screen = AppLaunch.start().last()
        assertEquals(LiveActivity::class.java, screen.javaClass)
        assertTrue(texts(screen.window.decorView).containsAll(listOf("Live", "Trips", "Routes")))
    }
}
