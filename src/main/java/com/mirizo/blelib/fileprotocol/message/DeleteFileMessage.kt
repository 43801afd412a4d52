/*
 * Encodes and decodes the delete-file payload: a two-byte path length, a one-byte CRC, then the
 * path bytes.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray

import java.nio.ByteBuffer

/**
 * Delete file message.
 * Payload Length of filepathName | CRC | filepathName
 */
class DeleteFileMessage (
        private val queryHeader: DeleteFileHeader
) : PureMessage(PureMessageType.DELETE_FILE) {
    companion object {
        @Throws(DecodeException::class)
        fun decode(buffer: ByteArray): DeleteFileHeader {
            try {
                val reader = BufferReader(buffer)
                val totalBytesPathName = reader.readInt(2)
                val crc = reader.readInt(1)
                // The path is everything after the three-byte prefix, sized from the buffer rather
                // than from the length field; a 10-byte buffer gives 7 path bytes.
                val data = reader.readBytes(buffer.size-3)
                return DeleteFileHeader(totalBytesPathName, crc, data)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }


    override val data: ByteArray
        get() {
            // Capacity is the 3-byte prefix plus the path, so the three puts fill the buffer
            // exactly and array() returns no padding.
            val buffer = ByteBuffer.allocate(2+1+queryHeader.data.size)
            buffer.put(queryHeader.totalBytesPathname.toByteArray(2))
            buffer.put(queryHeader.crc.toByte())
            buffer.put(queryHeader.data)
            return buffer.array()
        }

}
