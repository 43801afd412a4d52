package com.mirizo.link2

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Touches the centre of the part of [view] that shows, through its window as a finger does; fails if none shows. */
fun touch(view: View) {
    val spot = Rect()
    assertTrue("$view shows nowhere", view.getGlobalVisibleRect(spot))
    touch(view.rootView, spot.exactCenterX(), spot.exactCenterY())
}

/** Touches [window] (a window's root view) at ([x], [y]) once the app takes a second click, and runs the main looper. */
fun touch(window: View, x: Float, y: Float) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    val time = SystemClock.uptimeMillis()
    window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The button that shows the toolbar's navigation icon (its up arrow or Close). */
val Toolbar.navigationButton: ImageButton
    get() = children.filterIsInstance<ImageButton>().first { it.drawable === navigationIcon }
