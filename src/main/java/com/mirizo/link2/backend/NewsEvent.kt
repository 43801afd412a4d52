/*
 * Mutable holder for a single new-indicator count, changeable after construction.
 */
package com.mirizo.link2.backend

class NewsEvent(
    var newIndicatorCount: Int
)
