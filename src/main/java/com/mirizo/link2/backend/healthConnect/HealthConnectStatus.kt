/*
 * Three availability outcomes for Health Connect on this device.
 */
package com.mirizo.link2.backend.healthConnect

enum class HealthConnectStatus {
    AVAILABLE,
    NOT_AVAILABLE,
    UPDATE_REQUIRED
}
