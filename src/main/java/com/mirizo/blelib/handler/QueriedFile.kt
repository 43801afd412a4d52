package com.mirizo.blelib.handler

/**
 * Name, type, and size of an available file
 */
data class QueriedFile(
    val isDirectory: Boolean,
    val size: Int,
    var name: String
)
