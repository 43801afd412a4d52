/*
 * Value type for a failed file query: a crc flag and an existence flag.
 */
package com.mirizo.blelib.fileprotocol.message

data class QueryFileError(
    val crcOk: Boolean,
    val fileExists: Boolean
)
