package com.mirizo.link2

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Host set-up for Robolectric, not app code. Link2Application opens the database in
 * attachBaseContext. On a phone SQLiteDatabase then finds no application yet and skips reading the
 * WAL compatibility setting; Robolectric hands it the application whose base context is not
 * attached yet, and the lookup fails. Setting the (empty) flags before the application is created
 * gives the phone's behaviour.
 */
class SQLiteWalFlagsPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Class.forName("android.database.sqlite.SQLiteCompatibilityWalFlags")
            .getDeclaredMethod("init", String::class.java)
            .invoke(null, "")
    }
}
