/*
 * Mutable pair of a map point and an integer rotation.
 */
package com.mirizo.link2.ui.custom

import com.mapbox.geojson.Point

class ManeuverPoint(point: Point, rotation: Int) {

    var point = point
    var rotation = rotation
}
