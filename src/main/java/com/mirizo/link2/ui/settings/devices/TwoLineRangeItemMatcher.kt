package com.mirizo.link2.ui.settings.devices

/**
 * Matches items of type [TwoLineRangeItemModel].
 */
object TwoLineRangeItemMatcher : (Any?, List<Any>, Int) -> Boolean by { item, _, _ ->
    item is TwoLineRangeItemModel
}
