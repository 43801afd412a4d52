/*
 * Holds the title, subtitle and optional icon for a collapsed device view, and derives the icon's
 * visibility from a flag.
 */
package com.mirizo.link2.ui.custom

import android.view.View

class CollapsedNotificationViewModel {
    var deviceTitle: String? = null
    var deviceSubtitle: String? = null
    var deviceIcon: Int? = null
    var deviceIconVisible = false
    /**
     * A false flag gives GONE, so the icon also takes no layout space.
     */
    val deviceIconVisibility: Int
        get() = if (deviceIconVisible) View.VISIBLE else View.GONE
}
