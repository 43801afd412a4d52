/*
 * These annotation kinds decide which marker drawable and size the routing functions use.
 */
package com.mirizo.link2.ui.routing

enum class AnnotationStateEnum {
    LAST,
    USER_POINT,
    NEW,
}
