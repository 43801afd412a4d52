/*
 * Passes the given trip, possibly null, straight to completion.
 */
package com.mirizo.link2.ui.statistics

import com.mirizo.link2.db.entity.Trip

private fun loadTripWithMaxAltiUp(completion: (Trip?) -> Unit, trip: Trip?) {
    completion(trip)
}
