/*
 * Adds a check that a float pair has a nonzero component.
 */
@file:JvmName("TripsFragmentKt")

package com.mirizo.link2.ui.trips

import kotlin.Pair

fun Pair<Float, Float>.isFiltered() = first != 0f || second != 0f
