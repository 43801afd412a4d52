/*
 * Carries file chunk bytes unchanged; decode returns the payload as is, so any length is accepted.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

class ChunkMessage (
        override val data: ByteArray
) : PureMessage(PureMessageType.CHUNK) {
    companion object {
        fun decode(buffer: ByteArray): ByteArray {
            return buffer
        }
    }
}
