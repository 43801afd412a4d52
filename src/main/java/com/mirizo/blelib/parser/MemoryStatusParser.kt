/*
 * Reads a memory status record: a four-byte maximum chunk length, then a one-byte paging value. If
 * building the reader or reading fails, it reports to Crashlytics and returns null.
 */
package com.mirizo.blelib.parser

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.MemoryProfile.MemoryStatus

class MemoryStatusParser {

    companion object {
        fun parserMemoryStatus(buffer: ByteArray): MemoryStatus? {
            return try {
                val reader = BufferReader(buffer)
                val maxChunkLength = reader.readInt(4)
                val pagingSupported = reader.readInt(1)
                MemoryStatus(maxChunkLength, pagingSupported)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }
    }
}
