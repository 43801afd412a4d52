package com.mirizo.link2.backend.serviceHandler

/**
 * Two severity levels; by ordinal, MAJOR sorts before MINOR in comparisons.
 */
enum class SyncError {
    MAJOR,
    MINOR
}
