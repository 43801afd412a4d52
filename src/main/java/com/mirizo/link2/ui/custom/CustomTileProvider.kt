/*
 * Supplies 512-pixel map tiles from a remote server by choosing one of four URL templates from the
 * map details stored in preferences. getTileUrl rejects zooms outside 1 to 19, reads the
 * preferences again on every tile request and fills the chosen template with zoom, x and y.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.Log
import com.google.android.gms.maps.model.UrlTileProvider
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.utils.MapDetail
import java.net.MalformedURLException
import java.net.URL

class CustomTileProvider(var context: Context) : UrlTileProvider(512, 512) {

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        Log.d(TAG, "zoom: $zoom")
        /* Define the URL pattern for the tile images */
        var url: String = BASIC_URL
        // Returning null means no tile is drawn at this zoom, for example at zoom 0 or 20.
        if (!checkTileExists(zoom)) {
            return null
        }
        try {
            val mapDetails = Prefs(context).mapDetails
            // Both details present select the combined template; either one alone selects its own;
            // neither keeps the basic one.
            if (mapDetails.indexOf(MapDetail.DETAIL_TERRAIN.matchCode) != -1
                && mapDetails.indexOf(MapDetail.DETAIL_CYCLING.matchCode) != -1
            ) {
                url = CYCLING_TERRAIN_URL
            } else if (mapDetails.indexOf(MapDetail.DETAIL_TERRAIN.matchCode) != -1) {
                url = TERRAIN_URL
            } else if (mapDetails.indexOf(MapDetail.DETAIL_CYCLING.matchCode) != -1) {
                url = CYCLING_URL
            }
            // Arguments go in zoom, x, y order, so zoom 12, x 2200, y 1343 yields a path ending in
            // 12/2200/1343.png.
            val tileUrl = String.format(url, zoom, x, y)
            return URL(tileUrl)
        } catch (e: MalformedURLException) {
            throw AssertionError(e)
        }
    }

    private fun checkTileExists(zoom: Int): Boolean {
        return zoom.toFloat() in 1.0f..19.0f
    }

    companion object {
        const val TAG = "CustomTileProvider"
        const val BASIC_URL =
            "https://tiles2.maptiles.example/tiles/basis/%d/%d/%d.png"
        const val CYCLING_URL =
            "https://tiles2.maptiles.example/tiles/basis_rad/%d/%d/%d.png"
        const val TERRAIN_URL =
            "https://tiles2.maptiles.example/tiles/basis_hoehen/%d/%d/%d.png"
        const val CYCLING_TERRAIN_URL =
            "https://tiles2.maptiles.example/tiles/basis_rad_hoehen/%d/%d/%d.png"
    }
}
