/*
 * Maps each one-byte command flag to its message kind and back.
 */
package com.mirizo.blelib.fileprotocol

/**
 * Possible values for the command flag field of the message.
 */
enum class PureMessageType(val commandFlag: Int) {
    SEND_FILE(0x11),
    QUERY_LIST_OF_FILES(0x12),
    QUERY_FILE(0x13),
    DELETE_FILE(0x14),
    SEND_PATH_NAME(0x21),
    LIST_FILE_NAME(0x22),
    QUERY_FOLDER_NAME(0x23),
    QUERY_PATH_NAME(0x24),
    DELETE_PATH_NAME(0x25),
    CHUNK_HEADER(0x33),
    CHUNK(0x34),
    LIST_OF_FILES_HEADER(0x41),
    FILE_INFORMATION(0x42),
    FILE_DELETE_COMPLETE(0x51),
    CRC_OK(0x52),
    QUERY_FILE_ERROR(0x53),
    ;

    companion object {
        /**
         * Built once from all enum values, so fromValue is a single lookup; flags must stay
         * unique, or associateBy keeps only the last entry.
         */
        private val map = PureMessageType.values().associateBy(PureMessageType::commandFlag)
        fun fromValue(commandFlag: Int) = map[commandFlag]
            ?: throw IllegalArgumentException("Unknown message type: commandFlag=${"0x%02X".format(commandFlag)}")
    }
}
