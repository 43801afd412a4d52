/*
 * Value type for a file header: two byte counts, a crc and a raw byte payload.
 */
package com.mirizo.blelib.fileprotocol.message

data class FileHeader(
    val totalBytes: Int,
    val totalBytesPathname: Int,
    val crc: Int,
    val data: ByteArray
) {
    /**
     * Compares data by content, because a data class would otherwise compare the ByteArray by
     * reference and two headers with equal bytes would differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileHeader

        if (totalBytes != other.totalBytes) return false
        if (totalBytesPathname != other.totalBytesPathname) return false
        if (crc != other.crc) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Folds each field in with the factor 31 and hashes data by content, so headers that are equal
     * also hash alike.
     */
    override fun hashCode(): Int {
        var result = totalBytes
        result = 31 * result + totalBytesPathname
        result = 31 * result + crc
        result = 31 * result + data.contentHashCode()
        return result
    }
}
