/*
 * Matches only TotalsHeaderItemModel entries, and does not consult the list or the position.
 */
package com.mirizo.link2.ui.settings.devices

internal object TotalsHeaderItemIsApplicable : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean = item is TotalsHeaderItemModel
}
