/*
 * Holds three flags reporting the outcome of a delete request.
 */
package com.mirizo.blelib.fileprotocol.message

data class FileDeleteComplete (
        val crcOk: Boolean,
        val fileExists: Boolean,
        val fileDeleted: Boolean
) {
}
