/*
 * Checks that each message encodes as a flag byte plus payload and decodes back to its payload
 * value, and that input that is too short or has an unknown flag raises DecodeException.
 */
package com.mirizo.blelib.fileprotocol

import com.mirizo.blelib.fileprotocol.message.CrcOkMessage
import com.mirizo.blelib.fileprotocol.message.FileInformation
import com.mirizo.blelib.fileprotocol.message.FileInformationMessage
import com.mirizo.blelib.fileprotocol.message.ListFileNameMessage
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PureMessageTest {

    @Test
    fun messagesEncodeFlagAndPayloadAndDecodeBack() {
        // The CRC-ok message is flag 0x52 followed by one byte, 1 for true.
        assertArrayEquals(byteArrayOf(0x52, 1), CrcOkMessage(true).encode())
        assertEquals(false, PureMessage.decode(CrcOkMessage(false).encode()))

        val info = FileInformation(false, 70000, 5, 0x1F, "a.fit".toByteArray())
        val bytes = FileInformationMessage(info).encode()
        assertEquals(PureMessageType.FILE_INFORMATION, PureMessage.getMessageType(bytes))
        // This relies on FileInformation comparing by value, because decode returns a new payload
        // object.
        assertEquals(info, PureMessage.decode(bytes))

        assertArrayEquals("dir".toByteArray(), PureMessage.decode(ListFileNameMessage("dir".toByteArray()).encode()) as ByteArray)
    }

    @Test
    fun malformedMessagesThrowDecodeException() {
        // Empty input, 0x7F as the flag, and a CRC-ok flag with no payload byte must each throw.
        assertThrows(DecodeException::class.java) { PureMessage.decode(byteArrayOf()) }
        assertThrows(DecodeException::class.java) { PureMessage.decode(byteArrayOf(0x7F, 1)) }
        // A file information needs 7 bytes after the flag.
        assertThrows(DecodeException::class.java) { PureMessage.decode(byteArrayOf(0x42, 0, 1, 0)) }
        assertThrows(DecodeException::class.java) { PureMessage.decode(byteArrayOf(0x52)) }
    }
}
