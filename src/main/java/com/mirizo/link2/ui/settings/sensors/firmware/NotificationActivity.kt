/*
 * Target of the DFU notification: it relaunches the app only when it is the root of its task, and
 * it always closes itself afterwards.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.settings.sensors.SearchForAccessoriesActivity

class NotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a running task, build the back stack before opening the live screen
        if(isTaskRoot) {
            // This activity comes first in the array, so it sits beneath LiveActivity on the back
            // stack.
            val mainIntent = Intent(this, SearchForAccessoriesActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            val intent = Intent(this, LiveActivity::class.java)
            // Passes the notification's extras on to the live screen.
            this.intent?.extras?.let { intent.putExtras(it) }
            startActivities(arrayOf(mainIntent, intent))
        }
        finish()
    }
}
