/*
 * Three search states; declaration order fixes their ordinal and values() order.
 */
package com.mirizo.link2.ui.routing

enum class SearchState {
    DEFAULT,
    WAITING_FOR_HOUSENUMBER,
    HOUSENUMBER_SUBMIT
}
