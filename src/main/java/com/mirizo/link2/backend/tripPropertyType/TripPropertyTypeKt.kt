/*
 * Resolves any property type's stringId to its display text through the given Resources.
 */
@file:JvmName("TripPropertyTypeKt")

package com.mirizo.link2.backend.tripPropertyType

import android.content.res.Resources

fun TripPropertyType.title(resources: Resources): String = resources.getString(stringId)
