package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.db.entity.Sportprofile

/**
 * Pairs a stored Sportprofile entity with its device-side FileHeader for deletion handling.
 */
data class SportprofileToDelete(
    val localSportprofile: Sportprofile,
    val deviceSportprofile: FileHeader
)
