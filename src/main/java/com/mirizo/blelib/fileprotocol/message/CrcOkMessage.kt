/*
 * Carries a single pass or fail byte for a CRC check.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

import java.nio.ByteBuffer

/**
 * CRC Ok message
 */
class CrcOkMessage (
        private val crcOk: Boolean
) : PureMessage(PureMessageType.CRC_OK) {
    companion object {
        @Throws(DecodeException::class)
        fun decode(buffer: ByteArray): Boolean {
            try {
                val reader = BufferReader(buffer)
                val ok = reader.readInt(1)
                // Only the value 1 means true; 0 and every other byte decode as false, so 2 gives
                // false.
                return ok == 1
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }


    override val data: ByteArray
        get() {
            val buffer = ByteBuffer.allocate(1)
            // Encoding writes exactly 1 or 0, so anything this class sends round-trips through
            // decode.
            if (crcOk) {
                buffer.put(1.toByte())
            } else {
                buffer.put(0.toByte())
            }
            return buffer.array()
        }

}
