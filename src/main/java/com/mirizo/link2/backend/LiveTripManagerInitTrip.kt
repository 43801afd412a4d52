/*
 * Loads the trip stored under the fixed guid into LiveTripManager.liveTrip and clears it when one
 * exists.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.db.DataRepository

internal suspend fun insertNewTrip(repository: DataRepository) {
    LiveTripManager.liveTrip = repository.loadTripSync("05cba9a3-fb61-4715-abe0-c88ca4b913f4")
    if (LiveTripManager.liveTrip != null) {
        LiveTripManager.clearTrip()
    }
}
