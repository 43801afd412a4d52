/*
 * Pairs a FileHeader with a size in bytes or units and a directory string.
 */
package com.mirizo.link2.backend.serviceHandler

data class DeviceFile (
    val fileHeader: FileHeader,
    val size: Int,
    val directory: String,
    )
