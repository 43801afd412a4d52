package com.mirizo.link2

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garmin.fit.CTypeSigmaProduct
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper as [waitUntil] does until [done] holds for the texts on [view]; the texts then shown. */
fun waitFor(view: View, done: (List<String>) -> Boolean): List<String> {
    waitUntil { done(texts(view)) }
    return texts(view)
}

/** Runs the main looper as [waitUntil] does until [done] holds; fails with [what] if it never does. */
fun waitFor(what: String, done: () -> Boolean) {
    waitUntil(done)
    assertTrue(what, done())
}

/** Clicks [view] once the main looper's clock has moved past the second in which the app ignores a second click. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    view.performClick()
}

/** Taps [row], waits for the platform's info screen (fragment [tag]) and taps its login button. */
fun logInFromInfoScreen(activity: FragmentActivity, row: View, tag: String) {
    tap(row)
    waitFor("no info screen") { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
    tap(activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.navigationBarButton))
}

/** Stores the 2 km trip "Lunch ride" of a ROX 4.0 under [guid], ten points a second apart with heart rate; its id. */
suspend fun storeLunchRide(repository: DataRepository, guid: String): Long {
    val start = 1_700_000_000_000
    val tripId = repository.insertTripSync(Trip(guid = guid, modificationDate = 1, sportId = 1, startDate = start,
        distance = 2_000f, trainingTime = 60_000, unitId = CTypeSigmaProduct.ROX_40.value, name = "Lunch ride"))
    repository.insertTripEntriesSync((0 until 10).map { i ->
        TripEntry(tripId = tripId, timeStart = start + i * 1000L, trainingTimeAbsolute = i * 100, heartrate = (120 + i).toShort(),
            speed = 5f, latitude = 49.0 + i * 0.001, longitude = 8.0)
    })
    return tripId
}

/** Stores the route [name] of [distance] m under [guid]; its id. */
suspend fun storeRoute(context: Context, guid: String, name: String, distance: Float): Long =
    DataRepository.getInstance(context).insertRouteSync(Route(guid = guid, modificationDate = 1,
        name = name, distance = distance, creationTimestamp = 1_700_000_000_000))
