/*
 * Reports a routing request's outcome as either a GraphHopperResponse or an error message.
 */
package com.mirizo.link2.backend.routing

interface RoutingCallback {
    fun onRoutingResponseReceived(result: GraphHopperResponse)
    fun onRoutingError(msg: String)
}
