// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a handle that ends a subscription.
package com.mapbox.common

fun interface Cancelable {
    fun cancel()
}
