/*
 * Passes path-name bytes through unchanged in both directions; decode does no parsing, so it never
 * rejects input.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

class DeletePathNameMessage (
        override val data: ByteArray
) : PureMessage(PureMessageType.DELETE_PATH_NAME) {
    companion object {
        fun decode(buffer: ByteArray): ByteArray {
            return buffer
        }
    }
}
