/*
 * Fixed list ids for non-trip rows, and the offset added to trip ids.
 */
@file:JvmName("ListItemKt")

package com.mirizo.link2.ui.trips.listItems

const val TRIPS_HEADER_ITEM : Long = 0
const val TRIPS_EMPTY_ITEM : Long = 0
const val TRIPS_DIVIDER_ITEM : Long = 1
/**
 * Trip ids get +2, so a trip with id 0 becomes list id 2, clear of 0 and 1.
 */
const val TRIP_ITEM_WIHT_MAP_ID_OFFSET : Long = 2
