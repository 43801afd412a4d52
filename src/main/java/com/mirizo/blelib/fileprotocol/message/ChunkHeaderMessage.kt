/*
 * Encodes and decodes the five-byte chunk header: a four-byte total byte count followed by a
 * one-byte CRC.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray

import java.nio.ByteBuffer

class ChunkHeaderMessage (
        private val chunkHeader: ChunkHeader
) : PureMessage(PureMessageType.CHUNK_HEADER) {
    companion object {
        @Throws(DecodeException::class)
        fun decode(buffer: ByteArray): ChunkHeader {
            try {
                val reader = BufferReader(buffer)
                // Wire order is the reverse of the ChunkHeader constructor, with totalBytes first.
                val totalBytes = reader.readInt(4)
                val crc = reader.readInt(1)
                return ChunkHeader(crc, totalBytes)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }


    override val data: ByteArray
        get() {
            val buffer = ByteBuffer.allocate(4+1)
            buffer.put(chunkHeader.totalBytes.toByteArray(4))
            // toByte keeps the low 8 bits, so a crc above 255 does not survive a round trip; for
            // example 0x1A3 is sent as 0xA3.
            buffer.put(chunkHeader.crc.toByte())
            return buffer.array()
        }
}
