/*
 * Encodes a QueryFileError as two flag bytes, crcOk then fileExists, under QUERY_FILE_ERROR, and
 * decodes the same two bytes back.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import java.nio.ByteBuffer

class QueryFileErrorMessage(private val queryFileError: QueryFileError) :
    PureMessage(PureMessageType.QUERY_FILE_ERROR) {

    override val data: ByteArray get() {
        // There is one byte per flag, 1 for true and 0 for false, so crcOk true with fileExists
        // false gives 1, 0.
        val bb = ByteBuffer.allocate(2)
        if (queryFileError.crcOk) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        if (queryFileError.fileExists) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        return bb.array()
    }

    companion object {
        fun decode(buffer: ByteArray): QueryFileError {
            return try {
                val reader = BufferReader(buffer)
                // Only an exact 1 decodes as true, and bytes after the second are never read.
                val crcOk = reader.readInt(1) == 1
                val fileExists = reader.readInt(1) == 1

                QueryFileError(crcOk, fileExists)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }
}
