/*
 * Carries a firmware update query as six non-null fields, read and written by Moshi through its
 * generated adapter.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateRequest(
    val key: String,
    val dataCenterVersion: String,
    val beta: String,
    val developmentMode: String,
    val language: String,
    val deviceList: List<FirmwareUpdateDevice>
)
