/*
 * Top-level, ordered lists of CPageType values, which Java reaches through static accessors of
 * class TemplateLayoutFactoryKt because of the JvmName annotation.
 */
@file:JvmName("TemplateLayoutFactoryKt")

package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

import com.garmin.fit.CPageType

/**
 * Each list is a var, so reassigning one changes it for every reader.
 */
var allowedTrainingNavigationFecTrack = listOf(CPageType.TRAINING, CPageType.NAVIGATION, CPageType.FE_C, CPageType.TRACK)
var allowedTrainingTrackFecWorkout = listOf(CPageType.TRAINING, CPageType.TRACK, CPageType.FE_C, CPageType.WORKOUT)
var allowedTrainingLap = listOf(CPageType.TRAINING, CPageType.LAP)
var allowedTrainingAutoLap = listOf(CPageType.TRAINING, CPageType.AUTOLAP)
var allowedTrainingOnly = listOf(CPageType.TRAINING)
var allowedFecOnly = listOf(CPageType.FE_C)
var allowedWorkoutOnly = listOf(CPageType.WORKOUT)
