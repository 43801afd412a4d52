/*
 * Encodes and decodes a QUERY_LIST_OF_FILES message whose payload is a 3-byte header (2-byte
 * folder-name length, 1-byte crc) followed by the name bytes. decode reads the fields in that
 * order into a QueryListOfFilesHeader, and data writes them back in the same order from the stored
 * header.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer

class QueryListOfFilesMessage(private val queryHeader: QueryListOfFilesHeader) : PureMessage(PureMessageType.QUERY_LIST_OF_FILES) {

    companion object {
        fun decode(buffer: ByteArray): QueryListOfFilesHeader {
            try {
                val reader = BufferReader(buffer)
                val totalBytesFoldername: Int = reader.readInt(2)
                val crc: Int = reader.readInt(1)
                // Every byte after the 3-byte header becomes name data, e.g. a 10-byte buffer
                // gives 7; totalBytesFoldername is not used to size this read.
                val data: ByteArray = reader.readBytes(buffer.size - 3)
                return QueryListOfFilesHeader(
                    totalBytesFoldername,
                    crc,
                    data
                )
            } catch (e: Exception) {
                // Any exception raised while reading is rethrown wrapped in DecodeException.
                throw DecodeException(e)
            }
        }
    }

    override val data: ByteArray get() {
        // 2 bytes folder name length + 1 byte crc
        val bytes = ByteBuffer.allocate(queryHeader.data.size + 3)
        bytes.put(queryHeader.totalBytesFoldername.toByteArray(2))
        // Only the low 8 bits of crc are written.
        bytes.put(queryHeader.crc.toByte())
        bytes.put(queryHeader.data)
        return bytes.array()
    }
}
