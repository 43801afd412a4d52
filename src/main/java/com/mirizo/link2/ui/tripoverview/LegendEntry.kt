/*
 * Immutable triple of a color id, a label and its value text.
 */
package com.mirizo.link2.ui.tripoverview

data class LegendEntry(val colorId: Int, val label: String, val value: String)
