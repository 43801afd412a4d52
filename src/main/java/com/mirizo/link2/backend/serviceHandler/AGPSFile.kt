/*
 * Holds an AGPS file's name and its modification date as a Long.
 */
package com.mirizo.link2.backend.serviceHandler

data class AGPSFile(
    val name: String,
    val modificationDate: Long,
)
