package com.mirizo.link2.ui.utils

import android.content.Context
import com.mirizo.link2.utils.extensions.convertDpToPixel as dpToPixel

/*
 * dp <-> pixel conversions of the UI; dp to pixel is the one in utils.extensions.
 */

@JvmName("convertDpToPixelFor")
fun convertDpToPixel(context: Context, dp: Number): Int = context.dpToPixel(dp)

fun Context.convertDpToPixel(dp: Number): Int = dpToPixel(dp)

fun Context.convertPixelToDp(px: Number): Float = px.toFloat() / resources.displayMetrics.density

@JvmName("convertPixelToDpFor")
fun convertPixelToDp(context: Context, px: Number): Float = context.convertPixelToDp(px)
