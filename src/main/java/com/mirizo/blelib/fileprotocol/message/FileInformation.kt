/*
 * Value type for one file entry as FileInformationMessage carries it: a directory flag, a size, a
 * name length, a crc and trailing raw bytes.
 */
package com.mirizo.blelib.fileprotocol.message

data class FileInformation(
    val isDirectory: Boolean,
    val fileSize: Int,
    val totalBytesName: Int,
    val crc: Int,
    val data: ByteArray
) {
    /**
     * Checks each field and compares data by content rather than by array reference, which the
     * generated data-class equals would use.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileInformation

        if (isDirectory != other.isDirectory) return false
        if (fileSize != other.fileSize) return false
        if (totalBytesName != other.totalBytesName) return false
        if (crc != other.crc) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Starts from the Boolean's hash and folds in the rest with 31, hashing data by content so the
     * result stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = isDirectory.hashCode()
        result = 31 * result + fileSize
        result = 31 * result + totalBytesName
        result = 31 * result + crc
        result = 31 * result + data.contentHashCode()
        return result
    }
}
