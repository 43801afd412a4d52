package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

/**
 * Carries raw bytes with no framing. getData and decode hand back the same array unchanged.
 */
class ListFileNameMessage(private val data: ByteArray) :
    PureMessage(PureMessageType.LIST_FILE_NAME) {

    override fun getData(): ByteArray {
        return data
    }

    companion object {
        fun decode(buffer: ByteArray): ByteArray {
            return buffer
        }
    }
}
