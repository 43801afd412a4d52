/*
 * Matches any TotalsInlineInputItemModel, whatever the list or position.
 */
package com.mirizo.link2.ui.settings.devices

object TotalsInlineInputItemPredicate : (Any?, List<Any>, Int) -> Boolean {

    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean = item is TotalsInlineInputItemModel

}
