/*
 * Encodes a FileInformation into the FILE_INFORMATION payload and decodes it back. The layout is
 * an 8-byte header (1 directory-flag byte, 4 size bytes, 2 name-length bytes, 1 crc byte) followed
 * by the data bytes. decode reads the fields in the same order.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer

class FileInformationMessage(private val fileInformation: FileInformation) :
    PureMessage(PureMessageType.FILE_INFORMATION) {

    override val data: ByteArray get() {
        // The header is 1+4+2+1 = 8 bytes, so 5 data bytes give an array 13 long.
        val bb = ByteBuffer.allocate(8 + fileInformation.data.size)

        if (fileInformation.isDirectory) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        bb.put(fileInformation.fileSize.toByteArray(4))
        bb.put(fileInformation.totalBytesName.toByteArray(2))
        // toByte keeps only the low 8 bits of crc, so a crc of 0x1FF is sent as 0xFF.
        bb.put(fileInformation.crc.toByte())
        bb.put(fileInformation.data)

        return bb.array()
    }

    companion object {
        fun decode(buffer: ByteArray): FileInformation {
            return try {
                val reader = BufferReader(buffer)
                val isDirectory = reader.readInt(1) == 1
                val fileSize = reader.readInt(4)
                val totalBytesName = reader.readInt(2)
                val crc = reader.readInt(1)
                // Everything after the 8 header bytes is taken as data, whatever totalBytesName
                // says, so a 13-byte buffer gives 5 data bytes.
                val data = reader.readBytes(buffer.size - 8)

                FileInformation(isDirectory, fileSize, totalBytesName, crc, data)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }
}
