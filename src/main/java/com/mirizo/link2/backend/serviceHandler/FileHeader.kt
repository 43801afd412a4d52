/*
 * Describes a FIT file by type, name, guid and creation and modification dates, and overrides
 * equality for set and map lookups.
 */
package com.mirizo.link2.backend.serviceHandler

import com.garmin.fit.File

data class FileHeader(
    val fileType: File,
    val name: String,
    val guid: String,
    val modificationDate: Long,
    val creationDate: Long,
) {
    // The name is not part of a header's identity
    override fun equals(other: Any?): Boolean {
        if (other !is FileHeader) return false
        return other.fileType == fileType && other.guid == guid &&
                other.modificationDate == modificationDate && other.creationDate == creationDate
    }

    /**
     * Hashes exactly the fields that equals compares, so equal headers always share a hash code;
     * adding the name here would break that.
     */
    override fun hashCode(): Int {
        return ((fileType.hashCode() * 31 + guid.hashCode()) * 31 +
                modificationDate.hashCode()) * 31 + creationDate.hashCode()
    }
}
