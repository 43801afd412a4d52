/*
 * Sends forward and reverse geocoding GET requests off the main thread and hands the parsed
 * results, or a localized error string, to an ISearchListener on the main thread. geocoding and
 * reverseGeocoding first check a network flag set through networkState, then build a query URL and
 * call getResponse up to twice. getResponse parses JSON with a Moshi adapter and routes failures
 * to onSearchError, which logs them to Crashlytics and decides whether the listener hears of them.
 * getSearchItemsFromResponse turns successful responses into SearchItem objects, and the companion
 * reads a typed "lat, lon" pair.
 */
package com.mirizo.link2.backend.search

import android.content.Context
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.Point
import com.mirizo.android.auth.http.URLRequestHeader
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.utils.extensions.readResponse
import com.squareup.moshi.Moshi

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Although the class is itself a main-thread scope, both lookups launch in the separate IO scope
 * below and reach the main thread only through withContext for callbacks.
 */
class SearchManager(var context: Context) : CoroutineScope by MainScope(){

        private val moshi = Moshi.Builder().build()
        private val scope = CoroutineScope(Dispatchers.IO)
        private var searchManagerResponseAdapter = moshi.adapter(SearchManagerResponse::class.java)

        private var prefs = Prefs(context)

        /**
         * Starts false, so every lookup fails with NO_INTERNET until networkState(true) is called;
         * this flag is separate from the live NetworkInfo.isConnected check done per attempt in
         * getResponse.
         */
        private var _hasNetwork: Boolean = false 
        fun networkState(hasNetwork: Boolean) {
            this._hasNetwork = hasNetwork
        }

        /**
         * Builds a new list on each call, holding only a Cache-Control: no-cache header.
         */
        fun getRequestHeader(): ArrayList<URLRequestHeader> {
            val urlRequestHeaders = arrayListOf<URLRequestHeader>()

            urlRequestHeaders.add(URLRequestHeader("Cache-Control", "no-cache"))

            return urlRequestHeaders
        }

        private fun getLanguage(currentLocale: Locale): String {
            return currentLocale.language
        }

        /**
         * When the flag is false, the NO_INTERNET error is delivered synchronously on the calling
         * thread and no request starts.
         */
        fun geocoding(query: String, location: Point?, listener: ISearchListener) {
            if (!_hasNetwork) {
                onSearchError(listener, SearchError.NO_INTERNET)
                return
            }

            scope.launch {
                withContext(Dispatchers.IO) {

                    val language = getLanguage(Locale.getDefault())
                    // The query is form-encoded as UTF-8, so "main st" is sent as q=main+st; up to
                    // 20 results are asked for in the device language, e.g. lang=de.
                    var urlString = "${serverUrl(context, SEARCH_URL)}?q=${URLEncoder.encode(query, "utf-8")}&lang=$language&limit=20&location_bias_scale=0.2"
                    // Without a location, lat and lon are left out entirely.
                    if (location != null) {
                        urlString += "&lat=${location.latitude()}&lon=${location.longitude()}"
                    }
                    // A null here also covers NO_INTERNET or OTHER failures.
                    // The single retry passes secondTry = true, so a failure on the
                    // first attempt stays silent and only the second one reaches the listener.
                    var response = getResponse(listener, urlString, false)
                    if (response == null) {
                        response = getResponse(listener, urlString, secondTry = true)
                    }

                    // If the body parses to null without throwing on both attempts, neither
                    // onResponse nor onError is called.
                    response?.let {
                        withContext(Dispatchers.Main) {
                            listener.onResponse(getSearchItemsFromResponse(response, query))
                        }
                    }
                }
            }
        }

        fun reverseGeocoding(point: Point, listener: ISearchListener) {
            if (!_hasNetwork) {
                onSearchError(listener, SearchError.NO_INTERNET)
                return
            }

            scope.launch {
                withContext(Dispatchers.IO) {

                    val language = getLanguage(Locale.getDefault())
                    // limit=1 asks the server for at most one result.
                    val params = "lat=${point.latitude()}&lon=${point.longitude()}&lang=$language&limit=1"
                    var response = getResponse(listener, "${serverUrl(context, REVERSE_URL)}?$params", false)
                    if (response == null) {
                        response = getResponse(listener, "${serverUrl(context, REVERSE_URL)}?$params", secondTry = true)
                    }

                    response?.let {
                        withContext(Dispatchers.Main) {
                            // params takes the place of the user query, so each item's query field
                            // holds the raw string, e.g. lat=52.5&lon=13.4&lang=en&limit=1.
                            listener.onResponse(getSearchItemsFromResponse(response, params))
                        }
                    }
                }
            }

        }

        /**
         * Returns the parsed response or null, passing secondTry through to onSearchError so that
         * first-attempt errors stay silent.
         */
        private suspend fun getResponse(listener: ISearchListener, urlString: String, secondTry: Boolean): SearchManagerResponse? {

            try {
                // Checked on every attempt, so a connection lost after networkState(true) still
                // yields null; NO_INTERNET reaches the listener only on the second attempt.
                if(!NetworkInfo.isConnected()) {
                    withContext(Dispatchers.Main) {
                        if (secondTry) onSearchError(listener, SearchError.NO_INTERNET)
                    }
                    return null
                }

                with(URL(urlString).openConnection() as HttpURLConnection) {
                    requestMethod = "GET"
                    setRequestProperty("User-Agent", "com.example-app.datacenter")
                    // Failures while reading or parsing count as SERVER_ERROR; earlier failures,
                    // such as a malformed URL or a failed openConnection, fall to the outer catch
                    // as OTHER.
                    try {
                        val response = readResponse()
                        // fromJson can return null for a JSON null body, which the caller treats
                        // like a failure and retries.
                        return searchManagerResponseAdapter.fromJson(response)
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            onSearchError(listener, SearchError.SERVER_ERROR, e, secondTry)
                        }
                        return null
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "send request error: $urlString, ${e.message}")
                withContext(Dispatchers.Main) {
                    onSearchError(listener, SearchError.OTHER, e, secondTry)
                }
                return null
            }
        }

        enum class SearchError {
            NO_INTERNET, SERVER_ERROR, OTHER
        }

        /**
         * Each call logs and sets the searchError and secondTry Crashlytics keys, and records the
         * exception if one is given, even when the listener is not told. NO_INTERNET always
         * reaches the listener; the other two types do so only when secondTry is true.
         */
        private fun onSearchError(listener: ISearchListener, type: SearchError, exception: Exception? = null, secondTry: Boolean = false) {
            val exceptionDescription = exception?.localizedMessage
            Log.e(TAG, "onSearchError $type $secondTry: $exceptionDescription")
            FirebaseCrashlytics.getInstance().setCustomKey("searchError", type.name)
            FirebaseCrashlytics.getInstance().setCustomKey("secondTry", secondTry.toString())
            exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }

            when (type) {
                SearchError.NO_INTERNET -> {
                    listener.onError(context.getString(R.string.connections_error_no_network))
                }
                SearchError.SERVER_ERROR -> {
                    if (secondTry) {
                        listener.onError(context.getString(R.string.routing_search_manager_error))
                    }
                }
                SearchError.OTHER -> {
                    if (secondTry) {
                        listener.onError(context.getString(R.string.routing_search_manager_error))
                    }
                }
            }
        }

        /**
         * Returns an empty list when the response or its features are null; otherwise it returns
         * one SearchItem per feature, in server order, with placeholders for missing fields.
         */
        private fun getSearchItemsFromResponse(response: SearchManagerResponse?, query: String): List<SearchItem> {
            val items = mutableListOf<SearchItem>()

            val SearchMgrFeatures = response?.features

            SearchMgrFeatures?.let {
                // Coordinates come longitude first, so [13.4, 52.5] gives latitude 52.5 and
                // longitude 13.4. A missing list gives 0.0 for both, and a one-element list uses
                // that value for both. The feature name fills both the title and the address name.
                SearchMgrFeatures.forEach { feature ->
                    val searchItem = SearchItem(
                        feature.properties?.osm_id            ?: "no id",
                        query                                 ,
                        feature.properties?.name              ?: "no name",
                        feature.geometry?.coordinates?.lastOrNull() ?.toDouble() ?: 0.0, // the latitude
                        feature.geometry?.coordinates?.firstOrNull()?.toDouble() ?: 0.0, // the longitude
                        false,
                        SearchOSMType.fromValue(feature.properties?.osm_type)?.value,
                        SearchItemAdress (
                            feature.properties?.housenumber,
                            feature.properties?.street,
                            feature.properties?.name,
                            feature.properties?.postcode,
                            feature.properties?.city,
                            feature.properties?.county,
                            feature.properties?.country,
                            feature.properties?.state
                        )
                    )
                    items.add(searchItem)
                }
            }
            return items
        }

        companion object {
            const val SEARCH_API_DELAY = 1000L // 1 search per second
            private const val SEARCH_URL = "https://routing.geo-service.example/photon/api"
            private const val REVERSE_URL = "https://routing.geo-service.example/photon/reverse"
            private const val TAG = "SearchManager"
            /**
             * Needs one or two integer digits for latitude and one to three for longitude, each
             * with a fractional part, separated by an optional comma and exactly one space:
             * "48.13, 11.58" matches, "48.13,11.58" does not. It has no anchors.
             */
            val coordinatesRegExp = Regex("[-]?[0-9]{1,2}\\.[0-9]+[,]? [-]?[0-9]{1,3}\\.[0-9]+")

            /**
             * Unlike the regex, it also accepts "48.13,11.58". ", " is tried before "," at the
             * same position, so "48.13, 11.58" splits into two parts. Extra spaces or separators
             * add empty parts, which fail the size check. No range check is done, so "200 500"
             * gives (200.0, 500.0).
             */
            fun getCoordinatesOfQuery(query: String): Pair<Double, Double>? {
                val destinationStringArray = query.split(", ", ",", " ")
                if (destinationStringArray.size == 2) {
                    val latitude = destinationStringArray[0].toDoubleOrNull()
                    val longitude = destinationStringArray[1].toDoubleOrNull()
                    if(latitude != null && longitude != null) {
                        return Pair(latitude, longitude)
                    }
                }
                return null
            }
        }
}
