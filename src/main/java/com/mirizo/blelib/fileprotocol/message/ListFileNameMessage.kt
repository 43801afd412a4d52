package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

/**
 * Carries raw bytes with no framing. data and decode hand back the same array unchanged.
 */
class ListFileNameMessage(override val data: ByteArray) :
    PureMessage(PureMessageType.LIST_FILE_NAME) {

    companion object {
        fun decode(buffer: ByteArray): ByteArray {
            return buffer
        }
    }
}
