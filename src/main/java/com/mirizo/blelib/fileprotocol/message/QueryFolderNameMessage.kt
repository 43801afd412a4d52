/*
 * Wraps raw folder-name bytes as a QUERY_FOLDER_NAME message; decode hands back the received
 * buffer unchanged, with no parsing.
 */
package com.mirizo.blelib.fileprotocol.message

import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType

class QueryFolderNameMessage(override val data: ByteArray) : PureMessage(PureMessageType.QUERY_FOLDER_NAME) {

    companion object {
        fun decode(buffer: ByteArray): ByteArray  {
            return buffer
        }
    }
}
