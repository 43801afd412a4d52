/*
 * Casts each stream item to a CustomLineChart marker state event; any other type makes the cast
 * throw ClassCastException.
 */
package com.mirizo.link2.ui.routing

import com.mirizo.link2.ui.custom.CustomLineChart
import io.reactivex.rxjava3.functions.Function

internal object MarkerStateMapper : Function<Any, CustomLineChart.MarkerStateEvent> {
    override fun apply(it: Any): CustomLineChart.MarkerStateEvent {
        return it as CustomLineChart.MarkerStateEvent
    }
}
