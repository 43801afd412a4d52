/*
 * Pairs a device workout's file header with its local workout, which may be null.
 */
package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.db.entity.Workout

data class WorkoutToDelete (val localWorkout: Workout?, val deviceWorkout: FileHeader)
