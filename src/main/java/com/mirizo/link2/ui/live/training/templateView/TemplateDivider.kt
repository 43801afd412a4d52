package com.mirizo.link2.ui.live.training.templateView

/**
 * A divider line of a template, position and size in percent of the template; orientation 0 is
 * horizontal, 1 vertical.
 */
data class TemplateDivider(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val orientation: Int
)
