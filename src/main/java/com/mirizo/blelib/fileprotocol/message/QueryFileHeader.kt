/*
 * Value type for a file query: a pathname length, a crc and raw bytes.
 */
package com.mirizo.blelib.fileprotocol.message

data class QueryFileHeader(
    val totalBytesPathname: Int,
    val crc: Int,
    val data: ByteArray
) {
    /**
     * Compares data by content, because the generated data-class equals would compare the array by
     * reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QueryFileHeader

        if (totalBytesPathname != other.totalBytesPathname) return false
        if (crc != other.crc) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Combines the fields with 31 and hashes data by content so the result agrees with equals.
     */
    override fun hashCode(): Int {
        var result = totalBytesPathname
        result = 31 * result + crc
        result = 31 * result + data.contentHashCode()
        return result
    }
}
