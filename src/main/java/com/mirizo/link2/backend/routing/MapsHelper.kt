/*
 * Pulls the first web URL out of search text and turns a Google Maps link into either a place name
 * or a list of coordinates for an IMapsHelperListener. Short maps.app.goo.gl links are first
 * resolved over the network on the IO dispatcher, tried at most twice, and the result is then
 * handled on the main thread. Long links are parsed straight away on the calling thread.
 * Coordinates are read either from plain "lat,lng" text or from "!3d<lat>!4d<lng>" data pairs.
 */
package com.mirizo.link2.backend.routing

import android.util.Log
import android.util.Patterns
import com.mapbox.geojson.Point
import com.mirizo.link2.backend.NetworkInfo
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The MapsHelper Class to process google maps search input
 */
object MapsHelper {
    const val TAG = "MapsHelper"
    private const val MAPS_DIR = "maps/dir/"
    private const val MAPS_PLACE = "maps/place/"

    /**
     * Both patterns are only ever tested with matchesAt(text, 0), so a link counts only if the
     * string starts with it.
     */
    val regexMapsLongUrl = Regex("https?://(www\\.|maps\\.)?google\\.[a-z]+/maps")
    val regexMapsShortUrl = Regex("https?://maps\\.app\\.goo\\.gl")

    private val regexLatLong = Regex("[-]?[0-9]{1,2}\\.[0-9]+,[-]?[0-9]{1,3}\\.[0-9]+")
    /**
     * Group one has the latitude after "!3d" and group two has the longitude after "!4d", as the
     * two parsers below expect.
     */
    private val regexLatLongData = Regex("!3d[-]?[0-9]{1,2}\\.[0-9]+!4d[-]?[0-9]{1,3}\\.[0-9]+")

    fun checkForGoogleMaps(text: String): Boolean {
        return regexMapsLongUrl.matchesAt(text, 0) ||
                regexMapsShortUrl.matchesAt(text, 0)
    }

    /**
     * Check whether text is of type Google Maps and process it if yes
     * @param  text the search string to be processed
     */
    fun processSearch(text: String, listener: IMapsHelperListener) {
        // Only the first URL that Patterns.WEB_URL finds in the text is used.
        val matchResult = Patterns.WEB_URL.toString().toRegex().find(text)
        val urlString = matchResult?.value
        if (urlString == null) {
            listener.onError()
        } else {
            if (regexMapsShortUrl.matchesAt(urlString, 0)) {
                // The following code is necessary to avoid network operation error on main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // A null result covers no network, a status other than 200, or a thrown
                    // exception, and each case gets exactly one retry.
                    var processedUrl = decodeShortUrl(urlString)
                    if (processedUrl == null) {
                        Log.d(TAG, "Google Maps sent error: try again")
                        processedUrl = decodeShortUrl(urlString)
                    }
                    // back on the main thread, process the resolved url
                    withContext(Dispatchers.Main) {
                        // Both listener callbacks run on Dispatchers.Main, and onError fires if
                        // both attempts failed.
                        processedUrl?.let { processMapsUrl(processedUrl, listener) }
                                ?: listener.onError()
                    }
                }
            } else if (regexMapsLongUrl.matchesAt(urlString, 0)) {
                processMapsUrl(urlString, listener)
            }
        }
    }

    /**
     * Plain "lat,lng" text takes priority over data pairs, and only the first match is used.
     * Returns null when neither pattern appears.
     */
    fun getCoordinates(urlString: String): Point? {
        val latLongList = regexLatLong.findAll(urlString).toList()
        return when {
            latLongList.isNotEmpty() ->
                getCoordinateFromLatLong(latLongList.first().value)
            else -> regexLatLongData.findAll(urlString).toList().firstOrNull()
                ?.let { getCoordinateFromLatLongData(it.value) }
        }
    }

    /**
     * Text is in latitude-first order, but Point wants longitude first, so "48.1,11.5" becomes
     * fromLngLat(11.5, 48.1).
     */
    private fun getCoordinateFromLatLong(latLong: String): Point {
        val latString = latLong.substring(0, latLong.indexOf(","))
        val lngString = latLong.substring(latLong.indexOf(",") + 1)
        return Point.fromLngLat(lngString.toDouble(), latString.toDouble())
    }

    /**
     * Offset 3 skips "!3d", so "!3d48.1!4d11.5" gives lat "48.1" and lon "11.5".
     */
    private fun getCoordinateFromLatLongData(data: String): Point {
        val lat = data.substring(3, data.indexOf("!4d"))
        val lon = data.substring(data.indexOf("!4d") + 3)
        return Point.fromLngLat(lon.toDouble(), lat.toDouble())
    }

    interface IMapsHelperListener {
        fun onPlaceFound(place: String)
        fun onCoordinatesFound(coordinates: List<Point>)
        fun onError()
    }

    /**
     * A place link yields a single coordinate or, if none is found, the place text. A directions
     * link always reports a list, which may be empty.
     */
    private fun processMapsUrl(urlString: String, listener: IMapsHelperListener) {
        when {
            urlString.contains(MAPS_PLACE) -> {
                val placeString = urlString.substring(
                    urlString.indexOf(MAPS_PLACE) + MAPS_PLACE.length,
                    urlString.indexOf("/data")
                )
                // Only the part after "maps/place/" is searched, so coordinates earlier in the URL
                // are ignored.
                val resultCoordinate = getCoordinates(urlString.substring(urlString.indexOf(MAPS_PLACE) + MAPS_PLACE.length))
                resultCoordinate?.let { listener.onCoordinatesFound(listOf(it)) }
                    ?: listener.onPlaceFound(placeString)
            }
            urlString.contains(MAPS_DIR) -> {
                val coordinatesList = mutableListOf<Point>()
                val dirString =
                    urlString.substring(
                        urlString.indexOf(MAPS_DIR) + MAPS_DIR.length,
                        urlString.indexOf("/data")
                    )
                // Data pairs are used in order of appearance, one for each path segment that is
                // not plain "lat,lng" text.
                val latLongDataList = regexLatLongData.findAll(urlString).map { it.value }.toMutableList()
                val latLongList = dirString.split("/")
                // For the segments "48.1,11.5" and "Munich" with one data pair, this gives two
                // points. Segments left over after the data pairs run out are dropped.
                latLongList.forEach {
                    if (regexLatLong.matches(it)) {
                        coordinatesList.add(getCoordinateFromLatLong(it))
                    } else if (latLongDataList.isNotEmpty()) {
                        val latLongData = latLongDataList.removeAt(0)
                        coordinatesList.add(getCoordinateFromLatLongData(latLongData))
                    }
                }
                listener.onCoordinatesFound(coordinatesList)
            }
            else -> listener.onError()
        }
    }

    private fun decodeShortUrl(urlString: String): String? {
        var resultUrl: String? = null
        try {
            if (NetworkInfo.isConnected()) {
                val urlGeneratedByUser = URL(urlString)
                val connection = urlGeneratedByUser.openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "GET"
                    val status = connection.responseCode
                    if (status == 200) { // HTTP_OK = 200
                        // HttpURLConnection follows redirects by default, so connection.url now
                        // holds the resolved long link rather than the short one.
                        resultUrl = connection.url.toString()
                    }
                } finally {
                    connection.disconnect()
                }
            }
        } catch (e: InterruptedException) {
            Log.e(TAG, "send request error: $urlString, ${e.message}")
        } catch (e: InterruptedIOException) {
            Log.e(TAG, "send request error: $urlString, ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "send request error: $urlString, ${e.message}")
        }
        return resultUrl
    }
}
