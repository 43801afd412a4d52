package com.mirizo.link2

import android.content.Context
import com.mirizo.link2.backend.SERVER_BASE_URL

/**
 * Starts the local server replacements (stubs/servers/LocalServers.java) on a free port and points
 * the app's "server_base_url" setting at them; the caller destroys the process.
 */
fun startLocalServers(context: Context): Process {
    val server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/servers/LocalServers.java", "0")
        .redirectErrorStream(true).start()
    // "LocalServers listening on http://127.0.0.1:PORT"
    val reader = server.inputStream.bufferedReader()
    val base = generateSequence { reader.readLine() }.first { "listening on " in it }.substringAfter("listening on ")
    context.getSharedPreferences("com.mirizo.link2.prefs", 0).edit().putString(SERVER_BASE_URL, base).commit()
    return server
}
