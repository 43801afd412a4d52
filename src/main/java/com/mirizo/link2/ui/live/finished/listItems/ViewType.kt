/*
 * Row kinds; the adapter matches viewType against ordinal, so each value must equal its ordinal.
 */
package com.mirizo.link2.ui.live.finished.listItems

enum class ViewType (var viewType: Long) {
    MAP(0),
    LINE_CHART_ALTITUDE(1)
}
