/*
 * Holds a decoded list-of-files query: a folder-name length, a crc value and the name bytes.
 */
package com.mirizo.blelib.fileprotocol.message

data class QueryListOfFilesHeader(
    val totalBytesFoldername: Int,
    val crc: Int,
    val data: ByteArray
) {
    /**
     * Compares the byte array by content, because an array's own equals would compare references;
     * hashCode below uses contentHashCode so equal headers hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QueryListOfFilesHeader

        if (totalBytesFoldername != other.totalBytesFoldername) return false
        if (crc != other.crc) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = totalBytesFoldername
        result = 31 * result + crc
        result = 31 * result + data.contentHashCode()
        return result
    }
}
