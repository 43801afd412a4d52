package com.mirizo.link2

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mirizo.link2.backend.ForegroundService
import com.mirizo.link2.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: the app's program start in Robolectric (the host). `mvn -B test -Plaunch` runs only
 * this class (its name matches none of surefire's default patterns, so `mvn test` skips it).
 * It starts the manifest's launcher activity with the launcher intent, idles the main looper,
 * follows the activities the app starts until a screen stays, and for each screen reached prints
 * its class and visible texts and writes a PNG under target/launch/.
 * -Dlaunch.prefs=FILE: a SharedPreferences XML file applied to the app's prefs before the start
 * (src/test/resources/launch/setup-complete.xml: the setup wizard was completed earlier).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {
    @Test
    fun launch() {
        System.getProperty("launch.prefs")?.takeIf { it.isNotBlank() }?.let { applyPrefs(File(it)) }
        val screens = start()
        println("APP STARTED: " + screens.joinToString(" -> ") { it.javaClass.name })
    }

    companion object {
        private const val PREFS_FILE = "com.mirizo.link2.prefs"

        fun applyPrefs(file: File) {
            val app = RuntimeEnvironment.getApplication()
            val editor = app.getSharedPreferences(PREFS_FILE, 0).edit()
            Regex("""<(boolean|int|long|string) name="([^"]+)"(?: value="([^"]*)")?\s*/?>(?:([^<]*)</string>)?""")
                .findAll(file.readText()).forEach { m ->
                    val (type, name, value, text) = m.destructured
                    when (type) {
                        "boolean" -> editor.putBoolean(name, value.toBoolean())
                        "int" -> editor.putInt(name, value.toInt())
                        "long" -> editor.putLong(name, value.toLong())
                        else -> editor.putString(name, text)
                    }
                }
            editor.commit()
        }

        /** Starts the launcher activity and follows the started activities; returns the screens reached. */
        fun start(maxScreens: Int = 6): List<Activity> {
            val app = RuntimeEnvironment.getApplication()
            // On a phone the manifest's FirebaseInitProvider starts Firebase at process start.
            bindAppServices(app)
            // Activities bind the app's ForegroundService: as the system does, the service is
            // created and its binder handed to them (Robolectric hands a null binder otherwise).
            val service = Robolectric.buildService(ForegroundService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, ForegroundService::class.java), service.onBind(Intent(app, ForegroundService::class.java)))
            var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity::class.java.name)
            val screens = ArrayList<Activity>()
            while (intent != null && screens.size < maxScreens) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                screens.add(activity)
                report(activity, screens.size)
                intent = shadowOf(app).nextStartedActivity
                // an intent for another app (system settings, permission dialog...) ends the walk
                if (intent != null && intent.component?.packageName != app.packageName) {
                    println("  starts outside the app: $intent")
                    intent = null
                }
            }
            return screens
        }

        private fun report(activity: Activity, index: Int) {
            val decor = activity.window.decorView
            val texts = ArrayList<String>()
            collectTexts(decor, texts)
            println("SCREEN $index: ${activity.javaClass.name}" + if (activity.isFinishing) " (finished)" else "")
            texts.forEach { println("  text: $it") }
            if (decor.width > 0 && decor.height > 0) {
                val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                decor.draw(Canvas(bmp))
                val out = File(System.getProperty("launch.out", "target/launch"), "$index-${activity.javaClass.simpleName}.png")
                out.parentFile!!.mkdirs()
                out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  png: ${out.path}")
            }
        }

        fun collectTexts(view: View, out: MutableList<String>) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
        }
    }
}
