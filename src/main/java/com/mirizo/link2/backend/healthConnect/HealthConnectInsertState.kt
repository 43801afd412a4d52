package com.mirizo.link2.backend.healthConnect

/**
 * Represents the state of inserting trip data into Health Connect.
 */
enum class HealthConnectInsertState {
    SUCCESS,
    FAILURE
}
