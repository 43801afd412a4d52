package com.mirizo.link2.ui.settings.user.chooseAddress

import android.os.Looper
import android.view.View
import com.mirizo.link2.R
import com.mirizo.link2.bindAppServices
import com.mirizo.link2.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user profile's home address row opens the address chooser: its map and its bottom sheet. */
@RunWith(RobolectricTestRunner::class)
class ChooseAddressActivityTest {

    @Test
    fun homeAddressChooserShowsItsBottomSheet() {
        val app = RuntimeEnvironment.getApplication()
        // Firebase starts as its provider would; screens bind the foreground service
        bindAppServices(app)
        val activity = Robolectric.buildActivity(ChooseAddressActivity::class.java,
            ChooseAddressActivity.newIntent(app, AddressTargetType.HOME)).setup().get()
        val end = System.currentTimeMillis() + 30_000
        fun shown() = activity.findViewById<View>(R.id.bottomSheet)?.isShown == true &&
            activity.findViewById<View>(R.id.saveAddressButton)?.isShown == true
        while (!shown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("chooser shows ${texts(activity.window.decorView)}", shown())
    }
}
