/*
 * Flags steps whose durationType value is 6–13, 17, 18 or 27.
 */
package com.mirizo.link2.db.entity

val WorkoutStep.isIntervalInfo: Boolean get() = this.durationType.value in 6..13 || this.durationType.value in 17..18 ||
        this.durationType.value == 27.toShort()
