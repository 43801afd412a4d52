/*
 * Route overview rows expose a view type and a row id.
 */
package com.mirizo.link2.ui.routeoverview.listItems

interface RouteOverviewItem {
    fun getViewType(): Int
    fun getId(): Long
}
