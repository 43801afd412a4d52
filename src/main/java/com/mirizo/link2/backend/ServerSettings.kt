package com.mirizo.link2.backend

import android.content.Context

/**
 * Prefs entry naming another base for the app's servers, e.g. "http://127.0.0.1:8080" for the
 * local replacements (stubs/servers/LocalServers.java). Unset, every URL stays as written.
 */
const val SERVER_BASE_URL = "server_base_url"

/**
 * With the setting present, "https://routing.example/gh-route" becomes
 * "<base>/routing.example/gh-route": one server answers for all hosts by path prefix.
 */
fun serverUrl(context: Context, url: String): String {
    val base = context.getSharedPreferences("com.mirizo.link2.prefs", Context.MODE_PRIVATE)
        .getString(SERVER_BASE_URL, null)
    if (base.isNullOrEmpty()) return url
    return base.trimEnd('/') + "/" + url.substringAfter("://")
}
