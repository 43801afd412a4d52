@file:JvmName("ListItemKt")

package com.mirizo.link2.ui.routes.listItems

/**
 * Route rows add this to the route id, so route 0 becomes row 2.
 */
const val ROUTE_ITEM_ID_OFFSET = 2L     // Offset for `ROUTES_EMPTY_ITEM` and `ROUTES_DIVIDER_ITEM`
const val ROUTES_EMPTY_ITEM = 0L        // Has to be unique in the list and not in conflict with id of an `Route`
const val ROUTES_DIVIDER_ITEM = 1L      // Has to be unique in the list and not in conflict with id of an `Route`
