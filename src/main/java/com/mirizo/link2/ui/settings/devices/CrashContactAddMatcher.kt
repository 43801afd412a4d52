/*
 * Matches only CrashContactAddModel items; the list and position are ignored, and null never
 * matches.
 */
package com.mirizo.link2.ui.settings.devices

object CrashContactAddMatcher: (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is CrashContactAddModel
    }
}
