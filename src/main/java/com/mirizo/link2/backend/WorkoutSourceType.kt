/*
 * Lists the sources a workout can come from. Each constant supplies its labels, icon, FIT portal
 * id and whether it may be deleted or updated, and SIGMA is the only constant.
 */
package com.mirizo.link2.backend

import com.garmin.fit.CPortalId
import com.mirizo.link2.R

enum class WorkoutSourceType {
    SIGMA{
        override fun shortStringId(): Int = R.string.source_sigma_short

        override fun stringId(): Int = R.string.source_sigma

        override fun iconId(): Int = R.drawable.ic_sigma_logo

        override fun portalId(): CPortalId = CPortalId.SIGMA

        override fun canBeDeleted(): Boolean = true

        override fun canBeUpdated(): Boolean = true
    };

    abstract fun shortStringId(): Int

    abstract fun stringId(): Int

    abstract fun iconId(): Int

    abstract fun portalId() : CPortalId

    abstract fun canBeDeleted(): Boolean

    abstract fun canBeUpdated(): Boolean

    companion object {
        /**
         * Returns the first constant whose portal id equals the argument, or null when none
         * matches, which includes a null argument.
         */
        fun resolveById(portalId: CPortalId?) : WorkoutSourceType? {
            return values().firstOrNull { it.portalId() == portalId }
        }
    }
}
