package com.mirizo.link2.ui.settings.devices

/**
 * Matches items of type [TwoLineTriggerItemModel].
 */
object TwoLineTriggerItemMatcher : (Any?, List<Any>, Int) -> Boolean by { item, _, _ ->
    item is TwoLineTriggerItemModel
}
