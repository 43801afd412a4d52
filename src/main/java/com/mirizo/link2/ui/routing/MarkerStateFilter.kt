/*
 * RxJava predicate that passes only CustomLineChart marker state events from a stream of arbitrary
 * objects.
 */
package com.mirizo.link2.ui.routing

import com.mirizo.link2.ui.custom.CustomLineChart
import io.reactivex.rxjava3.functions.Predicate

internal object MarkerStateFilter : Predicate<Any> {
    override fun test(it: Any): Boolean {
        return it is CustomLineChart.MarkerStateEvent
    }
}
