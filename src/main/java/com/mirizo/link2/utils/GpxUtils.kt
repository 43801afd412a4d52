/*
 * Builds a GPX 1.1 XML document in memory from a route and its ordered points. The null-aware min
 * and max helpers fold over the points to get the metadata bounds. One XmlSerializer then writes
 * metadata followed by at most one track with a single segment, and the returned stream is
 * complete only after endDocument.
 */
package com.mirizo.link2.utils

import android.content.Context
import android.util.Xml
import com.google.gson.internal.bind.util.ISO8601Utils
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date

object GpxUtils {
    /**
     * Null-aware minimum: a null side is ignored, so a fold can start from null and take the first
     * real value. Two nulls give null.
     */
    fun min(a: Double?, b: Double?): Double? {
        if (a == null) return b
        if (b == null) return a
        return minOf(a, b)
    }

    fun max(a: Double?, b: Double?): Double? {
        if (a == null) return b
        if (b == null) return a
        return maxOf(a, b)
    }

    @Throws(IOException::class)
    fun trackToGpx(route: Route, routeEntries: List<RoutePoint>, context: Context): ByteArrayOutputStream {
        val serializer = Xml.newSerializer()
        val writer = ByteArrayOutputStream()
        serializer.setOutput(writer, "UTF-8")

        serializer.startDocument("UTF-8", false)

        serializer.startTag("", "gpx")
        serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1")
        // The creator is the label of the source type resolved from portalId, or a fixed string
        // resource when no type matches.
        serializer.attribute(
            "", "creator",
            RouteSourceType.resolveById(route.portalId)?.run { context.getString(this.stringId()) } ?: context.getString(R.string.connections_sigma_cloud)

        )
        serializer.attribute("", "version", "1.1")
        serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
        serializer.attribute(
            "",
            "xsi:schemaLocation",
            "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd"
        )

        serializer.startTag("", "metadata")
        route.name?.let {
            serializer.startTag("", "name")
            serializer.text(it)
            serializer.endTag("", "name")
        }
        route.description?.let {
            serializer.startTag("", "desc")
            serializer.text(it)
            serializer.endTag("", "desc")
        }
        route.creationTimestamp?.let {
            serializer.startTag("", "time")
            // The timestamp is read as epoch milliseconds and written as an ISO 8601 UTC string.
            serializer.text(ISO8601Utils.format(Date(it.toLong())))
            serializer.endTag("", "time")
        }

        var minLat: Double? = null
        var maxLat: Double? = null
        var minLon: Double? = null
        var maxLon: Double? = null
        // Points lacking a coordinate are skipped by the null-aware helpers; latitudes 47.2, null
        // and 46.8 give minLat 46.8 and maxLat 47.2.
        routeEntries.forEach {
            minLat = min(minLat, it.latitude)
            maxLat = max(maxLat, it.latitude)
            minLon = min(minLon, it.longitude)
            maxLon = max(maxLon, it.longitude)
        }

        // Bounds are written only when some point had a latitude and some point had a longitude,
        // not necessarily the same point.
        if (minLat != null && maxLat != null && minLon != null && maxLon != null) {
            serializer.startTag("", "bounds")
            serializer.attribute("", "minlat", minLat.toString())
            serializer.attribute("", "maxlat", maxLat.toString())
            serializer.attribute("", "minlon", minLon.toString())
            serializer.attribute("", "maxlon", maxLon.toString())
            serializer.endTag("", "bounds")
        }

        serializer.endTag("", "metadata")

        // With no points the trk element is left out, so the document carries metadata only.
        if (routeEntries.isNotEmpty()) {
            serializer.startTag("", "trk")
            route.name?.let {
                serializer.startTag("", "name")
                serializer.text(it)
                serializer.endTag("", "name")
            }
            route.description?.let {
                serializer.startTag("", "desc")
                serializer.text(it)
                serializer.endTag("", "desc")
            }

            serializer.startTag("", "trkseg")
            routeEntries.forEach { point ->
                serializer.startTag("", "trkpt")
                // Attributes must be set right after startTag and before the ele child, so lat and
                // lon come first. A missing one is simply omitted.
                point.latitude?.let {
                    serializer.attribute("", "lat", it.toString())
                }
                point.longitude?.let {
                    serializer.attribute("", "lon", it.toString())
                }
                point.altitude?.let {
                    serializer.startTag("", "ele")
                    // The stored altitude is divided by 1000 before writing, so 12345 becomes
                    // 12.345.
                    serializer.text((it.toDouble() / 1000).toString())
                    serializer.endTag("", "ele")
                }
                serializer.endTag("", "trkpt")
            }
            serializer.endTag("", "trkseg")
            serializer.endTag("", "trk")
        }

        serializer.endTag("", "gpx")

        // endDocument closes any open tags and flushes the serializer into the byte stream.
        serializer.endDocument()

        return writer
    }
}
