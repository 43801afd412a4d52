/*
 * Wraps raw path-name bytes as a QUERY_PATH_NAME message; decode returns the received buffer as
 * is, without parsing.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

class QueryPathNameMessage(override val data: ByteArray) : PureMessage(PureMessageType.QUERY_PATH_NAME) {

    companion object {
        fun decode(buffer: ByteArray): ByteArray  {
            return buffer
        }
    }
}
