/*
 * Carries a file name together with the matching java.io.File.
 */
package com.mirizo.link2.backend.serviceHandler

data class FitErrorEvent(
    val fileName: String,
    val file: java.io.File,
)
