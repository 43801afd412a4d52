/*
 * Requests a route for a list of points from an HTTP routing endpoint and hands back either the
 * parsed GraphHopperResponse or an error message through a RoutingCallback. getGraphHopperResponse
 * first builds a GraphHopperRequest with buildGraphHopperRequest, then getUrl turns it into a GET
 * query string. The body is then read and parsed with Moshi on an IO coroutine. Every callback is
 * invoked on the main thread with withContext(Dispatchers.Main), so callers can touch UI directly.
 * Each failure path logs the error, reports a message and yields a null response, so the success
 * callback is skipped.
 */
package com.mirizo.link2.backend.routing

import android.content.Context
import android.util.Log
import com.mirizo.android.auth.http.URLRequestHeader
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.utils.extensions.readResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context is used both for resolving the endpoint through serverUrl and for loading the
 * no-network error string.
 */
class RoutingManager(
    var context: Context
) : CoroutineScope {

    companion object {
        private const val TAG = "GraphHopperManager"

        /**
         * Base endpoint; it is never used directly but always passed through serverUrl(context,
         * URL) when the query string is built.
         */
        private const val URL = "https://routing.example/gh-route"
    }

    /**
     * The CoroutineScope implementation exposes the main scope's context, but route requests are
     * launched in the separate IO scope below instead.
     */
    private val mainScope: CoroutineScope = MainScope()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    private val moshi = Moshi.Builder().build()
    private val graphHopperRequestAdapter: JsonAdapter<GraphHopperRequest> =
        moshi.adapter(GraphHopperRequest::class.java)
        /**
         * Parses the raw response body; used only in the inner try of getGraphHopperResponse.
         */
        private val graphHopperResponseAdapter: JsonAdapter<GraphHopperResponse> =
            moshi.adapter(GraphHopperResponse::class.java)
    private var prefs: Prefs = Prefs(context)

    /**
     * Get default HTTP headers needed for GraphHopper route request.
     */
    fun getRequestHeader(): ArrayList<URLRequestHeader> =
        ArrayList<URLRequestHeader>().apply {
            add(URLRequestHeader("Cache-Control", "no-cache"))
        }

    /**
     * Returns immediately; the outcome arrives later through the callback on the main thread, so
     * callers must not expect a result on return.
     */
    fun getGraphHopperResponse(
        points: List<GraphHopperPoint>,
        routingOption: String = RoutingOption.TOURING.optionString,
        callback: RoutingCallback,
        debug: Boolean = false,
        heading: Int? = null
    ) {
        scope.launch {
            withContext(Dispatchers.IO) {
                // get current language of the device
                val language: String = Locale.getDefault().language
                val request = buildGraphHopperRequest(
                    points = points, routingOption = routingOption,
                    locale = language, debug = debug, heading = heading
                )
                // The outer catches cover failures before the body is read, such as URL building,
                // openConnection or an interrupted thread or socket. getUrl with an empty points
                // list throws here and ends up as onRoutingError.
                val response: GraphHopperResponse? = try {
                    // Checking connectivity first lets the user see a localized no-network message
                    // instead of a raw socket exception text.
                    if (NetworkInfo.isConnected()) {
                        // Build GET request URL
                        val url = URL(getUrl(graphHopperRequest = request))
                        // Send request and get response from server
                        val urlConnection = url.openConnection() as HttpURLConnection
                        urlConnection.requestMethod = "GET"
                        urlConnection.setRequestProperty("User-Agent", "com.example.datacenter")
                        // The inner try catches read and parse failures separately, logging them
                        // as warnings rather than errors before reporting them.
                        try {
                            val responseString = urlConnection.readResponse()
                            graphHopperResponseAdapter.fromJson(responseString)
                        } catch (exception: Exception) {
                            Log.w(TAG, "error$exception")
                            withContext(Dispatchers.Main) {
                                // A null exception message is replaced by the literal "error" so
                                // the callback always receives a non-null string.
                                callback.onRoutingError(exception.message ?: "error")
                            }
                            null
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            val noInternetMessage = context.resources
                                .getString(R.string.connections_error_no_network)
                            callback.onRoutingError(noInternetMessage)
                        }
                        null
                    }
                } catch (exception: InterruptedException) {
                    Log.e(TAG, "send request error: $request, " + exception.message)
                    withContext(Dispatchers.Main) {
                        callback.onRoutingError(exception.message ?: "error")
                    }
                    null
                } catch (exception: InterruptedIOException) {
                    Log.e(TAG, "send request error: $request, " + exception.message)
                    withContext(Dispatchers.Main) {
                        callback.onRoutingError(exception.message ?: "error")
                    }
                    null
                } catch (exception: Exception) {
                    Log.e(TAG, "send request error: $request, " + exception.message)
                    withContext(Dispatchers.Main) {
                        callback.onRoutingError(exception.message ?: "error")
                    }
                    null
                }
                // If fromJson returns null without throwing, neither callback fires, because only
                // a non-null response is delivered.
                if (response != null) {
                    withContext(Dispatchers.Main) {
                        callback.onRoutingResponseReceived(response)
                    }
                }
            }
        }
    }

    /**
     * Build url request string from GraphHopperRequest object.
     */
    internal fun getUrl(graphHopperRequest: GraphHopperRequest): String {
        // Requires at least one point, since points[0] is read unconditionally. With two points
        // (52.5, 13.4) and (48.1, 11.6), the query begins "?point=52.5,13.4&point=48.1,11.6".
        val sb = StringBuilder()
        sb.append(serverUrl(context, URL))
        sb.append("?point=")
        sb.append(graphHopperRequest.points[0].latitude)
        sb.append(",")
        sb.append(graphHopperRequest.points[0].longitude)
        // Starts at index 1 because the first point was already written with "?" rather than "&".
        for (i in 1 until graphHopperRequest.points.size) {
            sb.append("&point=")
                .append(graphHopperRequest.points[i].latitude)
                .append(",")
                .append(graphHopperRequest.points[i].longitude)
        }
        // Values are appended as raw strings without URL encoding, so booleans appear as "true" or
        // "false".
        sb.append("&locale=")
        sb.append(graphHopperRequest.locale)
        sb.append("&vehicle=")
        sb.append(graphHopperRequest.vehicle)
        sb.append("&elevation=")
        sb.append(graphHopperRequest.elevation)
        sb.append("&points_encoded=")
        sb.append(graphHopperRequest.points_encoded)
        sb.append("&optimize=")
        sb.append(graphHopperRequest.optimize)
        sb.append("&debug=")
        sb.append(graphHopperRequest.debug)
        // Heading is optional; when present, for example 90, the query also gets
        // "&heading=90&ch.disable=true&heading_penalty=300".
        graphHopperRequest.heading?.let {
            sb.append("&heading=$it")
            sb.append("&ch.disable=true&heading_penalty=300")
        }

        return sb.toString()
    }

    /**
     * Build GraphHopperRequest object from list of points.
     */
    internal fun buildGraphHopperRequest(
        points: List<GraphHopperPoint>,
        routingOption: String = RoutingOption.TOURING.optionString,
        locale: String = "en",
        debug: Boolean = false,
        heading: Int? = null,
    ) : GraphHopperRequest =
        GraphHopperRequest(
            points = points, vehicle = routingOption, locale = locale,
            elevation = true, points_encoded = true, debug = debug,
            optimize = true, instructions = true, calc_points = true,
            heading = heading
        )
}
