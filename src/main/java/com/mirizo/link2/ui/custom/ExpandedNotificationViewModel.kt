/*
 * Holds the state shown in the device-sync and cloud-sync parts of an expanded notification.
 * Boolean flags are turned by getters into View.VISIBLE or View.GONE, so hidden parts take no
 * space.
 */
package com.mirizo.link2.ui.custom

import android.view.View

class ExpandedNotificationViewModel {
    var deviceSyncButtonVisible: Boolean = false
    var deviceSyncProgressBarVisible: Boolean = false
    var cloudLayoutVisible: Boolean = false
    var cloudTitle: String? = null
    var cloudSubtitle: String? = null
    /**
     * Nullable and not linked to cloudIconVisible, which alone controls whether the icon shows.
     */
    var cloudIcon: Int? = null
    var cloudIconVisible: Boolean = false
    var cloudSyncButtonVisible: Boolean = false
    var cloudSyncProgressBarVisible: Boolean = false
    var cloudSyncProgress: Int? = null
    var deviceSyncProgress: Int? = null

    val deviceSyncButtonVisibility get() = if (deviceSyncButtonVisible) View.VISIBLE else View.GONE
    val deviceSyncProgressBarVisibility get() = if (deviceSyncProgressBarVisible) View.VISIBLE else View.GONE
    val cloudLayoutVisibility get() = if(cloudLayoutVisible) View.VISIBLE else View.GONE
    /**
     * The title is shown only when it is non-null and has a non-whitespace character; the subtitle
     * follows the same rule.
     */
    val cloudTitleVisibility get() = if(!cloudTitle.isNullOrBlank()) View.VISIBLE else View.GONE
    val cloudSubtitleVisibility get() = if(!cloudSubtitle.isNullOrBlank()) View.VISIBLE else View.GONE
    val cloudIconVisibility get() = if(cloudIconVisible) View.VISIBLE else View.GONE
    val cloudSyncButtonVisibility get() = if(cloudSyncButtonVisible) View.VISIBLE else View.GONE
    val cloudSyncProgressBarVisibility get() = if(cloudSyncProgressBarVisible) View.VISIBLE else View.GONE
}
