/*
 * Reasons a receive fails: a chunk timing out or a crc error.
 */
package com.mirizo.blelib.fileprotocol.transfer

enum class ReceiveError {
    CHUNK_TIMED_OUT,
    CRC_ERROR
}
