package com.mirizo.blelib.fileprotocol.message

/**
 * Header sent before the chunks.
 */
data class ChunkHeader (
        val crc: Int,
        val totalBytes: Int
) {
}
