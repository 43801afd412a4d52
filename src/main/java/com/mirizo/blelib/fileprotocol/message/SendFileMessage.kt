/*
 * Encodes and decodes a SEND_FILE message: a 7-byte header made of a 4-byte total size, a 2-byte
 * path-name length and a 1-byte crc, then the path bytes. decode reads the fields in that order
 * into a FileHeader and turns any read failure into DecodeException. data writes the same layout
 * from the stored FileHeader.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer

class SendFileMessage(private val fileHeader: FileHeader) :
    PureMessage(PureMessageType.SEND_FILE) {

    companion object {
        fun decode(buffer: ByteArray): FileHeader {
            try {
                val reader = BufferReader(buffer)
                val totalBytes: Int = reader.readInt(4)
                val totalBytesPathname: Int = reader.readInt(2)
                val crc: Int = reader.readInt(1)
                // All bytes after the 7-byte header become data, e.g. a 20-byte buffer gives 13;
                // totalBytesPathname does not size this read.
                val data: ByteArray = reader.readBytes(buffer.size - 7)
                return FileHeader(
                    totalBytes,
                    totalBytesPathname,
                    crc,
                    data
                )
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }

    override val data: ByteArray get() {
        // 4 bytes total size + 2 bytes path name length + 1 byte crc
        val bytes = ByteBuffer.allocate(fileHeader.data.size + 7)
        bytes.put(fileHeader.totalBytes.toByteArray(4))
        bytes.put(fileHeader.totalBytesPathname.toByteArray(2))
        // Only the low 8 bits of crc are written.
        bytes.put(fileHeader.crc.toByte())
        bytes.put(fileHeader.data)
        return bytes.array()
    }
}
