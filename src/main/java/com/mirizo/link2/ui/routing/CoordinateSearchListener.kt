/*
 * Reverse-geocodes the found points one by one, reusing this listener for each next request, and
 * delivers all results together once the shared index passes the last point.
 */
package com.mirizo.link2.ui.routing

import com.mapbox.geojson.Point
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import kotlin.jvm.internal.Ref

internal class CoordinateSearchListener(val found: List<Point>,
                                        val index: Ref.IntRef,
                                        val list: MutableList<SearchItem>,
                                        private val routingFragment: RoutingFragment) : ISearchListener {
    override fun onResponse(items: List<SearchItem>) {
        val searchItem = items.first()

        // Coordinates come from the queried point, not the geocoder's answer.
        searchItem.latitude = found[index.element].latitude()
        searchItem.longitude = found[index.element].longitude()
        list.add(searchItem)

        index.element = index.element + 1;
        if (index.element < found.size) {
            routingFragment.searchManager?.reverseGeocoding(found[index.element], this)
        } else {
            routingFragment.viewModel.addSearchResults(list)
        }
    }

    /**
     * An error ends the chain, so the items collected so far are never delivered.
     */
    override fun onError(msg: String) {
        routingFragment.onIntentError(msg)
    }
}
