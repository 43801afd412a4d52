/*
 * Pairs a marker's kind with its position among the user points.
 */
package com.mirizo.link2.ui.routing

data class AnnotationState (val enum: AnnotationStateEnum, val index: Int)
