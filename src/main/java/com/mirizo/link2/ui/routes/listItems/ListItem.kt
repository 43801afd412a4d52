/*
 * Gives each entry of the routes list a Long id that identifies it.
 */
package com.mirizo.link2.ui.routes.listItems

interface ListItem {
    val id: Long
}
