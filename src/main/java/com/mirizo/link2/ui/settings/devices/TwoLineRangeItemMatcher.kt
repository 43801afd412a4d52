package com.mirizo.link2.ui.settings.devices

/**
 * Matches items of type [TwoLineRangeItemModel].
 */
object TwoLineRangeItemMatcher : (Any?, MutableList<Any>, Int) -> Boolean by { item, _, _ ->
    item is TwoLineRangeItemModel
}
