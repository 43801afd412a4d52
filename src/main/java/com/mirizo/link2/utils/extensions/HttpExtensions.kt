package com.mirizo.link2.utils.extensions

import java.net.HttpURLConnection

/**
 * Reads the whole response body. An HTTP error status makes inputStream throw, as it does for
 * every HttpURLConnection.
 */
fun HttpURLConnection.readResponse(): String {
    return inputStream.bufferedReader().use { it.readText() }
}
