/*
 * A chart entry that carries a y value, a location, a distance and a training time. x is computed
 * on every read, from distance or training time depending on xBaseDistance, so flipping the flag
 * changes x without building a new entry.
 */
package com.mirizo.link2.ui.custom

import com.github.mikephil.charting.data.Entry
import com.mapbox.geojson.Point

class CustomLineChartEntry(
    var yValue: Double,
    var latLng: Point,
    var distance: Double,
    var trainingTime: Double,
): Entry() {
    constructor(yValue: Number, latLng: Point, distance: Double, trainingTime: Double) : this(yValue.toDouble(), latLng, distance, trainingTime)

    // if TRUE use x as distanceValue, false use trainingTime
    var xBaseDistance :Boolean = true
    override fun getX(): Float {
        return if (xBaseDistance)distance.toFloat() else trainingTime.toFloat()
    }

    init {
        y = yValue.toFloat()
        x = x
    }

}
