/*
 * Matches inline input rows by item type; list and position are ignored.
 */
package com.mirizo.link2.ui.settings.devices

object InlineInputItemIsForViewType : (Any?, List<*>, Int) -> Boolean {

	override fun invoke(item: Any?, list: List<*>, position: Int): Boolean =
		item is InlineInputItemModel
}
