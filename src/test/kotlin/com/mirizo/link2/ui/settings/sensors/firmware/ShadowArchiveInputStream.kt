package com.mirizo.link2.ui.settings.sensors.firmware

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

/**
 * Host set-up, not app code: a phone runs the app with "/" as its working directory, and the
 * Nordic DFU library's ZIP reader names each entry of a firmware package by its canonical path
 * below the working directory (without the leading "/"). The test JVM runs in the project
 * directory, so here the entries are named below "/" as on the phone.
 */
@Implements(className = "no.nordicsemi.android.dfu.internal.ArchiveInputStream", isInAndroidSdk = false)
class ShadowArchiveInputStream {
    @Implementation
    protected fun validateFilename(filename: String, intendedDir: String): String {
        val dir = File("/", intendedDir).canonicalPath
        val path = File(dir, filename).canonicalPath
        check(path.startsWith(dir)) { "File is outside extraction target directory." }
        return path.substring(1)
    }
}
