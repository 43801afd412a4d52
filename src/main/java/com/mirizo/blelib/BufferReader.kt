package com.mirizo.blelib

/**
 * Reads little-endian values from the front of a buffer, moving forward with each read. Reading
 * past the end throws IndexOutOfBoundsException, which the parsers turn into a null result.
 */
class BufferReader(private val buffer: ByteArray) {

    private var position = 0

    fun canRead(size: Int) = size >= 0 && position + size <= buffer.size

    /**
     * Unsigned value of size bytes, low byte first: [0x34, 0x12] read with 2 gives 0x1234. Four
     * bytes above 0x7FFFFFFF come back negative.
     */
    fun readInt(size: Int): Int = readLong(size).toInt()

    /**
     * Value of size bytes (at most 8), low byte first.
     */
    fun readLong(size: Int): Long {
        val bytes = readBytes(size)
        var value = 0L
        for (i in bytes.indices.reversed()) {
            value = (value shl 8) or (bytes[i].toLong() and 0xFF)
        }
        return value
    }

    fun readBytes(size: Int): ByteArray {
        if (!canRead(size)) {
            throw IndexOutOfBoundsException("Cannot read $size bytes at $position of ${buffer.size}")
        }
        val bytes = buffer.copyOfRange(position, position + size)
        position += size
        return bytes
    }
}
