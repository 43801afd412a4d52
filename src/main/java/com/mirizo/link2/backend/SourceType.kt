/*
 * Lists the route sources, each supplying its display string and icon resources, the portal id it
 * maps to, and whether its routes may be deleted or updated. Only SIGMA allows deleting and
 * updating; KOMOOT and STRAVA allow neither.
 */
package com.mirizo.link2.backend

import com.garmin.fit.CPortalId
import com.mirizo.link2.R

enum class SourceType {
    SIGMA {
        override fun stringId() = R.string.route_source_sigma

        override fun iconId() = R.drawable.ic_sigma_logo

        override fun shortStringId() = R.string.route_source_sigma_short

        override fun portalId() = CPortalId.SIGMA

        override fun canBeDeleted() = true

        override fun canBeUpdated() = true
    },
    KOMOOT {
        override fun stringId() = R.string.route_source_komoot

        override fun iconId() = R.drawable.ic_komoot

        override fun shortStringId() = R.string.route_source_komoot_short

        override fun portalId() = CPortalId.KOMOOT

        override fun canBeDeleted() = false

        override fun canBeUpdated() = false
    },
    STRAVA {
        override fun stringId() = R.string.route_source_strava

        override fun iconId() = R.drawable.ic_strava

        override fun shortStringId() = R.string.route_source_strava_short

        override fun portalId() = CPortalId.STRAVA

        override fun canBeDeleted() = false

        override fun canBeUpdated() = false
    };

    abstract fun iconId(): Int
    abstract fun stringId(): Int
    abstract fun shortStringId(): Int
    abstract fun portalId(): CPortalId
    abstract fun canBeDeleted(): Boolean
    abstract fun canBeUpdated(): Boolean

    companion object {
        /**
         * Searches the entries in declaration order and returns the first whose portal id equals
         * the argument, so a null or unmatched id yields null.
         */
        fun resolveById(portalId: CPortalId?): SourceType? {
            return values().firstOrNull { it.portalId() == portalId }
        }
    }
}
