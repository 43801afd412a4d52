/*
 * Turns raw byte arrays from the file protocol into payload values and back. Every frame starts
 * with a one-byte command flag: decode reads that flag, maps it to a PureMessageType and hands the
 * remaining bytes to the matching message class's own decode. That decode returns a payload value
 * such as a ChunkHeader, a Boolean or raw bytes, not a message object. In the other direction each
 * subclass supplies its payload through data, and encode puts the flag of the constructor's type
 * in front of it. An empty buffer or an unknown flag surfaces as a DecodeException.
 */
package com.mirizo.blelib.fileprotocol

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.fileprotocol.message.ChunkHeaderMessage
import com.mirizo.blelib.fileprotocol.message.ChunkMessage
import com.mirizo.blelib.fileprotocol.message.CrcOkMessage
import com.mirizo.blelib.fileprotocol.message.DeleteFileMessage
import com.mirizo.blelib.fileprotocol.message.DeletePathNameMessage
import com.mirizo.blelib.fileprotocol.message.FileDeleteCompleteMessage
import com.mirizo.blelib.fileprotocol.message.FileInformationMessage
import com.mirizo.blelib.fileprotocol.message.ListFileNameMessage
import com.mirizo.blelib.fileprotocol.message.ListOfFilesHeaderMessage
import com.mirizo.blelib.fileprotocol.message.QueryFileErrorMessage
import com.mirizo.blelib.fileprotocol.message.QueryFileMessage
import com.mirizo.blelib.fileprotocol.message.QueryFolderNameMessage
import com.mirizo.blelib.fileprotocol.message.QueryListOfFilesMessage
import com.mirizo.blelib.fileprotocol.message.QueryPathNameMessage
import com.mirizo.blelib.fileprotocol.message.SendFileMessage
import com.mirizo.blelib.fileprotocol.message.SendPathNameMessage

import java.io.ByteArrayOutputStream

/**
 * This is the base class for all messages that can be used to read/write from pures. Each message contains
 * a command flag, followed by an optional payload.
 */
abstract class PureMessage(
        private val messageType: PureMessageType
) {
    companion object {
        private const val COMMAND_FLAG_LENGTH = 1

        /**
         * The return type is Any because each branch yields a different payload type, so callers
         * must check it. For example [0x52, 0x01] gives flag 0x52, then CRC_OK, then true, while
         * [0x34, 0x01, 0x02] gives CHUNK and the bytes [0x01, 0x02].
         */
        @Throws(DecodeException::class)
        fun decode(buffer: ByteArray): Any {
            // Without the flag byte there is nothing to dispatch on; a one-byte buffer passes and
            // yields an empty payload.
            if (buffer.size < 1) {
                throw DecodeException("Message size must be at least $COMMAND_FLAG_LENGTH bytes")
            }

            val reader = BufferReader(buffer)
            val commandFlag = reader.readInt(COMMAND_FLAG_LENGTH)
            // Everything after the flag is the payload, which may be empty.
            val queryBuffer = reader.readBytes(buffer.size - COMMAND_FLAG_LENGTH)

            val messageType = try {
                PureMessageType.fromValue(commandFlag)
            } catch (e: IllegalArgumentException) {
                throw DecodeException(e)
            }

            return decodeMessage(queryBuffer, messageType)
        }

        /**
         * Reads only the flag, so the type is known without decoding or checking the payload.
         */
        fun getMessageType(buffer: ByteArray): PureMessageType {
            val reader = BufferReader(buffer)
            val commandFlag = reader.readInt(COMMAND_FLAG_LENGTH)

            val type = try {
                PureMessageType.fromValue(commandFlag)
            } catch (e: IllegalArgumentException) {
                throw DecodeException(e)
            }
            return type
        }

        /**
         * Attempts to decode a byte array and return the corresponding message.
         * @throws DecodeException if the provided byte array does not represent a valid message.
         */
        @Throws(DecodeException::class)
        private fun decodeMessage(buffer: ByteArray, messageType: PureMessageType): Any {
            // The when is an expression over the enum, so a new PureMessageType value will not
            // compile until it gets a branch here.
            return when (messageType) {
                PureMessageType.SEND_FILE -> SendFileMessage.decode(buffer)
                PureMessageType.QUERY_LIST_OF_FILES -> QueryListOfFilesMessage.decode(buffer)
                PureMessageType.QUERY_FILE -> QueryFileMessage.decode(buffer)
                PureMessageType.DELETE_FILE -> DeleteFileMessage.decode(buffer)
                PureMessageType.SEND_PATH_NAME -> SendPathNameMessage.decode(buffer)
                PureMessageType.LIST_FILE_NAME -> ListFileNameMessage.decode(buffer)
                PureMessageType.QUERY_FOLDER_NAME -> QueryFolderNameMessage.decode(buffer)
                PureMessageType.QUERY_PATH_NAME -> QueryPathNameMessage.decode(buffer)
                PureMessageType.DELETE_PATH_NAME -> DeletePathNameMessage.decode(buffer)
                PureMessageType.CHUNK -> ChunkMessage.decode(buffer)
                PureMessageType.CHUNK_HEADER -> ChunkHeaderMessage.decode(buffer)
                PureMessageType.LIST_OF_FILES_HEADER -> ListOfFilesHeaderMessage.decode(buffer)
                PureMessageType.FILE_INFORMATION -> FileInformationMessage.decode(buffer)
                PureMessageType.FILE_DELETE_COMPLETE -> FileDeleteCompleteMessage.decode(buffer)
                PureMessageType.CRC_OK -> CrcOkMessage.decode(buffer)
                PureMessageType.QUERY_FILE_ERROR -> QueryFileErrorMessage.decode(buffer)
            }
        }
    }

    /**
     * Payload written after the flag; null means the message is the flag alone.
     */
    abstract val data: ByteArray?

    /**
     * Encodes a [PureMessage] as a ByteArray which is compatible with the pures file protocol.
     */
    fun encode(): ByteArray {
        val outputStream = ByteArrayOutputStream()

        // ByteArrayOutputStream.write(Int) keeps only the low 8 bits, which matches the one-byte
        // flags in PureMessageType.
        outputStream.write(messageType.commandFlag)
        data?.let {
            outputStream.write(it)
        }

        return outputStream.toByteArray()
    }

}
