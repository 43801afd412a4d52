/*
 * Contract for a map layer that exposes its source id and layer id.
 */
package com.mirizo.link2.ui.utils

interface IMapLayer {
    fun getSourceId(): String
    fun getLayerId(): String
}
