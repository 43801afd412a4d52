/*
 * Declares a class with no state, so its instances carry no data.
 */
package com.mirizo.link2.ui.settings.devices.workouts

class WorkoutSelectedEvent
