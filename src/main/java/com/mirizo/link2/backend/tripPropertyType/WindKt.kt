/*
 * Resolves a wind type's stringShortId to its short display text via Resources.
 */
@file:JvmName("WindKt")

package com.mirizo.link2.backend.tripPropertyType

import android.content.res.Resources

fun IWind.shortName(resources: Resources): String = resources.getString(stringShortId)
