/*
 * Encodes a QueryFileHeader as the QUERY_FILE payload and decodes that layout back in the same
 * order. The layout is 2 bytes of pathname length, 1 crc byte, then the data bytes.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer

class QueryFileMessage(private val queryHeader: QueryFileHeader) :
    PureMessage(PureMessageType.QUERY_FILE) {

    override val data: ByteArray get() {
        // There are three header bytes plus the data, so a 10-byte data array yields 13 bytes.
        val bb = ByteBuffer.allocate(3 + queryHeader.data.size)

        bb.put(queryHeader.totalBytesPathname.toByteArray(2))
        // Only the low 8 bits of crc are written.
        bb.put(queryHeader.crc.toByte())
        bb.put(queryHeader.data)

        return bb.array()
    }

    companion object {
        fun decode(buffer: ByteArray): QueryFileHeader {
            return try {
                val reader = BufferReader(buffer)
                val totalBytesPathname = reader.readInt(2)
                val crc = reader.readInt(1)
                // All bytes after the first three become data, independent of totalBytesPathname,
                // so a 13-byte buffer gives 10.
                val data = reader.readBytes(buffer.size - 3)

                QueryFileHeader(totalBytesPathname, crc, data)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }
}
