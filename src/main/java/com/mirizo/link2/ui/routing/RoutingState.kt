/*
 * Nine routing states; declaration order fixes their ordinal and values() order.
 */
package com.mirizo.link2.ui.routing

enum class RoutingState {
    INFO,
    INFO_NEW,
    FIRST,
    SECOND,
    SELECTED,
    EDIT,
    PROCESSING,
    RESULT,
    ERROR
}
