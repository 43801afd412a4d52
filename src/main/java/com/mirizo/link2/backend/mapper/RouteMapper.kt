package com.mirizo.link2.backend.mapper

import com.garmin.fit.CTypeCategory

/**
 * There is no else branch, so every CTypeCategory constant must be listed here.
 */
fun CTypeCategory.internalKey(): String {
    return when (this) {
        CTypeCategory.FLAT -> "flat"
        CTypeCategory.HILLY -> "hilly"
        CTypeCategory.MOUNTAINOUS -> "mountainous"
        CTypeCategory.INVALID ->"invalid"
    }
}
