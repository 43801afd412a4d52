/*
 * A bar entry with stacked y values that carries a string key, which toString includes.
 */
package com.mirizo.link2.ui.utils

import com.github.mikephil.charting.data.BarEntry

class CustomBarEntry(xValue: Float, yValue: FloatArray, private var key: String): BarEntry(xValue, yValue) {
    override fun toString(): String {
        return "key=$key, x=$x, y=$y}"
    }
}
