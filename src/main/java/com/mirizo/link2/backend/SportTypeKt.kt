/*
 * Resolves a sport type's short label resource into text through Resources.
 */
@file:JvmName("SportTypeKt")

package com.mirizo.link2.backend

import android.content.res.Resources

fun ISportType.shortName(resources: Resources): String {
    return resources.getString(stringShortId)
}
