/*
 * Serializes a FileDeleteComplete result as three flag bytes and parses them back. The data getter
 * builds the FILE_DELETE_COMPLETE payload. decode in the companion reads the same three bytes in
 * the same order: crcOk, fileExists, fileDeleted.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import java.nio.ByteBuffer

class FileDeleteCompleteMessage(private val fileDeleteComplete: FileDeleteComplete) :
    PureMessage(PureMessageType.FILE_DELETE_COMPLETE) {

    /**
     * The payload is rebuilt on each access and each flag becomes 1 or 0, so true, false, true
     * yields the bytes 1, 0, 1.
     */
    override val data: ByteArray get() {
        val bb = ByteBuffer.allocate(3)

        if (fileDeleteComplete.crcOk) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        if (fileDeleteComplete.fileExists) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        if (fileDeleteComplete.fileDeleted) {
            bb.put(1)
        } else {
            bb.put(0)
        }

        return bb.array()
    }

    companion object {
        fun decode(buffer: ByteArray): FileDeleteComplete {
            return try {
                val reader = BufferReader(buffer)
                // A flag is true only when its byte reads as exactly 1, so 0, 2 or any other value
                // decodes as false.
                val crcOk = reader.readInt(1) == 1
                val fileExists = reader.readInt(1) == 1
                val fileDeleted = reader.readInt(1) == 1
                FileDeleteComplete(crcOk, fileExists, fileDeleted)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }
}
