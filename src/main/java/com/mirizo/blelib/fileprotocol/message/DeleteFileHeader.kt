/*
 * Holds the decoded delete-file fields: path length, one-byte CRC and path bytes.
 */
package com.mirizo.blelib.fileprotocol.message

data class DeleteFileHeader (
        val totalBytesPathname: Int,
        val crc: Int,
        val data: ByteArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeleteFileHeader

        if (totalBytesPathname != other.totalBytesPathname) return false
        if (crc != other.crc) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Combines the same three fields as equals with the usual 31 multiplier, using contentHashCode
     * so arrays with equal contents hash alike.
     */
    override fun hashCode(): Int {
        var result = totalBytesPathname
        result = 31 * result + crc
        result = 31 * result + data.contentHashCode()
        return result
    }
}
