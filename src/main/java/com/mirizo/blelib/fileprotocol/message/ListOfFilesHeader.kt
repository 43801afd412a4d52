/*
 * Value type for a file listing's header: a file count plus folder and crc flags.
 */
package com.mirizo.blelib.fileprotocol.message

data class ListOfFilesHeader(
    val totalFiles: Int,
    val folderExists: Boolean,
    val crcOk: Boolean
)
