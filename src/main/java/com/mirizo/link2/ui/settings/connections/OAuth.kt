/*
 * Maps each connected service to a fixed short id and looks entries up by that id.
 */
package com.mirizo.link2.ui.settings.connections

enum class OAuth(val id: Short) {
    SIGMA_CLOUD(0),
    KOMOOT(1),
    STRAVA(2),
    TRAININGPEAKS(3),
    SAMSUNG_HEALTH(4),
    GOOGLE_HEALTH_CONNECT(5);

    companion object {
        fun resolveById(id: Short): OAuth {
            // An id matching no entry throws NullPointerException.
            return entries.firstOrNull { it.id == id }!!
        }
    }
}
