/*
 * Chooses the reorder delegate for any SingleLineReorderItemModel and ignores the list and
 * position.
 */
package com.mirizo.link2.ui.settings.devices

object SingleLineReorderItemPredicate : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is SingleLineReorderItemModel
    }
}
