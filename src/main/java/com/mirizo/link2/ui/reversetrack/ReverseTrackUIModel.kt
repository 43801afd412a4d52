/*
 * Extends the map-matching model for a route with an optional list of user map points.
 */
package com.mirizo.link2.ui.reversetrack

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.mapmatching.MapMatchingUIModel

class ReverseTrackUIModel(
    route: Route
) : MapMatchingUIModel(route) {

    var userPoints: List<Point>? = null

}
