/*
 * Clamps the four intensity zone ends of a sport profile so they stay strictly increasing after
 * one zone is edited. This applies to the absolute ends and to the percentage ends. Each function
 * copies the stored ends into an array, using a default for any null. It then pushes neighbours
 * down from the edited zone, pushes neighbours up from it, and writes all four back. A null field
 * therefore comes out holding its default even when nothing clashed.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles

import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.db.entity.intensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverPercentageEnd

/**
 * startPrevAt and startNextAt are one-based zone positions (1 = recover, 4 = performance), and
 * either may be null to skip its pass; startPrevAt 1 or startNextAt 4 changes nothing.
 */
fun validateIntensityZones(sportprofile: Sportprofile, startPrevAt: Short?, startNextAt: Short?) {
    var zones = shortArrayOf(
        sportprofile.intensityZoneRecoverEnd ?: SportprofileDefaults.INTENSITY_ZONE_RECOVER_END_DEFAULT,
        sportprofile.intensityZoneCardioEnd ?: SportprofileDefaults.INTENSITY_ZONE_CARDIO_END_DEFAULT,
        sportprofile.intensityZoneFitnessEnd ?: SportprofileDefaults.INTENSITY_ZONE_FITNESS_END_DEFAULT,
        sportprofile.intensityZonePerformanceEnd ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_END_DEFAULT,
    )

    // Keep every zone end below the following one, walking down from the changed zone
    if (startPrevAt != null) {
        val start = startPrevAt.toInt()
        // Only indices at or below start - 1 are visited, highest first, so each lowered end can
        // in turn push the one before it; a tie also counts as a clash. Example: ends
        // 100,130,120,150 with startPrevAt 3 lower index 1 to 119, while index 0 (100) already
        // fits.
        for (i in 3 downTo 0) {
            if (i <= start - 1) {
                if (i - 1 < 0) break
                if (zones[i - 1] >= zones[i]) {
                    zones[i - 1] = (zones[i] - 1).toShort()
                }
            }
        }
    }
    // Keep every zone end above the previous one, walking up from the changed zone
    if (startNextAt != null) {
        val start = startNextAt.toInt()
        // Mirror of the downward pass: from index start - 1 upward, each later end is raised to
        // one above its predecessor unless already higher. Example: ends 100,130,120,150 with
        // startNextAt 2 raise index 2 to 131 and leave 150 alone.
        for (i in 0..3) {
            if (i >= start - 1) {
                if (i + 1 > 3) break
                if (zones[i + 1] <= zones[i]) {
                    zones[i + 1] = (zones[i] + 1).toShort()
                }
            }
        }
    }

    sportprofile.intensityZoneRecoverEnd = zones[0]
    sportprofile.intensityZoneCardioEnd = zones[1]
    sportprofile.intensityZoneFitnessEnd = zones[2]
    sportprofile.intensityZonePerformanceEnd = zones[3]
}

/**
 * Same clamping as validateIntensityZones, applied to the percentage fields and their own
 * defaults; only these four fields are touched, so the absolute ends are never adjusted here.
 */
fun validateIntensityZonesPercentage(sportprofile: Sportprofile, startPrevAt: Short?, startNextAt: Short?) {
    var zones = shortArrayOf(
        sportprofile.intensityZoneRecoverPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT,
        sportprofile.intensityZoneCardioPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT,
        sportprofile.intensityZoneFitnessPercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT,
        sportprofile.intensityZonePerformancePercentageEnd ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT,
    )

    // Keep every zone end below the following one, walking down from the changed zone
    if (startPrevAt != null) {
        val start = startPrevAt.toInt()
        for (i in 3 downTo 0) {
            if (i <= start - 1) {
                if (i - 1 < 0) break
                if (zones[i - 1] >= zones[i]) {
                    zones[i - 1] = (zones[i] - 1).toShort()
                }
            }
        }
    }
    // Keep every zone end above the previous one, walking up from the changed zone
    if (startNextAt != null) {
        val start = startNextAt.toInt()
        for (i in 0..3) {
            if (i >= start - 1) {
                if (i + 1 > 3) break
                if (zones[i + 1] <= zones[i]) {
                    zones[i + 1] = (zones[i] + 1).toShort()
                }
            }
        }
    }

    sportprofile.intensityZoneRecoverPercentageEnd = zones[0]
    sportprofile.intensityZoneCardioPercentageEnd = zones[1]
    sportprofile.intensityZoneFitnessPercentageEnd = zones[2]
    sportprofile.intensityZonePerformancePercentageEnd = zones[3]
}
