/*
 * Common contract for trip list rows, each exposing a numeric id.
 */
package com.mirizo.link2.ui.trips.listItems

interface ListItem {
    val id: Long
}
