/*
 * Reads the app's label and version from the package manager, joins them with device, Android and
 * locale data into a plain-text report, and converts dp to pixels with the screen's display
 * metrics.
 */
package com.mirizo.link2.utils.extensions

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import java.util.Locale

fun appName(context: Context): String {
    return context.applicationInfo.loadLabel(context.packageManager).toString()
}

fun appVersion(context: Context): String {
    // Falls back to an empty string when the package info is missing or has no versionName.
    return packageInfo(context, context.packageName)?.versionName ?: ""
}

/**
 * PackageInfo of the named package, or null when it is not installed.
 */
fun packageInfo(context: Context, packageName: String): PackageInfo? {
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/**
 * App, phone and Android version, one per line, for support mails.
 */
fun getSystemInfo(context: Context): String {
    return "App: " + appName(context) + " " + appVersion(context) + "\n" +
            "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
            "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n" +
            "Language: " + Locale.getDefault().toString()
}

fun Context.convertDpToPixel(dp: Number): Int {
    // The float result is truncated: at density 2.625, 10 dp is 26.25 px and returns 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}

/**
 * The extension above also compiles to a static convertDpToPixel(Context, Number), so this twin
 * needs its own JVM name.
 */
@JvmName("convertDpToPixelFor")
fun convertDpToPixel(context: Context, dp: Number): Int = context.convertDpToPixel(dp)
