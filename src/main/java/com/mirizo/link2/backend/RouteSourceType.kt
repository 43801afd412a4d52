/*
 * Lists the route sources the app knows and, for each one, its display strings, icon, FIT portal
 * id and whether its routes can be deleted or updated. resolveById maps a CPortalId back to a
 * source.
 */
package com.mirizo.link2.backend

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.fit.CPortalId
import com.mirizo.link2.R

enum class RouteSourceType {
    SIGMA{
        override fun shortStringId(): Int = R.string.source_sigma_short
        override fun stringId(): Int = R.string.source_sigma
        override fun iconId(): Int = R.drawable.ic_sigma_logo
        override fun portalId(): CPortalId = CPortalId.SIGMA
        // Only SIGMA allows delete and update; KOMOOT and STRAVA return false for both.
        override fun canBeDeleted(): Boolean = true
        override fun canBeUpdated(): Boolean = true
    },
    KOMOOT{
        override fun shortStringId(): Int = R.string.source_komoot_short
        override fun stringId(): Int = R.string.source_komoot
        override fun iconId(): Int = R.drawable.ic_komoot
        override fun portalId(): CPortalId = CPortalId.KOMOOT
        override fun canBeDeleted(): Boolean = false
        override fun canBeUpdated(): Boolean = false
    },
    STRAVA{
        override fun shortStringId(): Int = R.string.source_strava_short
        override fun stringId(): Int = R.string.source_strava
        override fun iconId(): Int = R.drawable.ic_strava
        override fun portalId(): CPortalId = CPortalId.STRAVA
        override fun canBeDeleted(): Boolean = false
        override fun canBeUpdated(): Boolean = false
    };

    @StringRes
    abstract fun stringId(): Int
    @StringRes
    abstract fun shortStringId(): Int
    @DrawableRes
    abstract fun iconId(): Int
    /**
     * Each constant returns a different portal id, so resolveById finds at most one match.
     */
    abstract fun portalId(): CPortalId
    abstract fun canBeDeleted(): Boolean
    abstract fun canBeUpdated(): Boolean

    companion object {
        /**
         * Walks all constants in order and returns the first whose portalId equals the argument;
         * for example, CPortalId.STRAVA gives STRAVA. Null, or an id with no matching constant,
         * gives null.
         */
        fun resolveById(portalId: CPortalId?): RouteSourceType? {
            RouteSourceType.values().forEach { source ->
                if(source.portalId() == portalId){
                    return source
                }
            }
            return null
        }
    }
}
