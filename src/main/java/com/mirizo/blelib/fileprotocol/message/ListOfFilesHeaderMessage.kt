/*
 * Encodes a ListOfFilesHeader as a 4-byte LIST_OF_FILES_HEADER payload and decodes it back. The
 * wire order is crcOk, folderExists, then totalFiles in 2 bytes. This differs from the constructor
 * order, so decode reads by wire position and passes values by constructor position.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer

class ListOfFilesHeaderMessage(private val listOfFilesHeader: ListOfFilesHeader) :
    PureMessage(PureMessageType.LIST_OF_FILES_HEADER) {

    override val data: ByteArray get() {
        val bb = ByteBuffer.allocate(4)

        if (listOfFilesHeader.crcOk) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        if (listOfFilesHeader.folderExists) {
            bb.put(1)
        } else {
            bb.put(0)
        }
        // totalFiles fills the last 2 of the 4 bytes, since 1 + 1 + 2 = 4.
        bb.put(listOfFilesHeader.totalFiles.toByteArray(2))

        return bb.array()
    }

    companion object {
        fun decode(buffer: ByteArray): ListOfFilesHeader {
            return try {
                val reader = BufferReader(buffer)
                // A flag is true only when its byte reads as exactly 1.
                val crcOk = reader.readInt(1) == 1
                val folderExists = reader.readInt(1) == 1
                val totalFiles = reader.readInt(2)

                // The arguments are reordered here to match the constructor, not the order they
                // were read in.
                ListOfFilesHeader(totalFiles, folderExists, crcOk)
            } catch (e: Exception) {
                throw DecodeException(e)
            }
        }
    }
}
