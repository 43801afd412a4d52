package com.mirizo.link2.ui.settings.devices

/**
 * Matches items of type [TwoLineItemModel].
 */
object TwoLineItemMatcher : (Any?, List<Any>, Int) -> Boolean by { item, _, _ ->
    item is TwoLineItemModel
}
