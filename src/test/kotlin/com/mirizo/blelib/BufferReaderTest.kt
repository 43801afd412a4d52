/*
 * Checks BufferReader's little-endian reads, its moving position, its bounds checks, and the
 * toByteArray helpers that write the same layout.
 */
package com.mirizo.blelib

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class BufferReaderTest {

    @Test
    fun readsLittleEndianValuesInOrder() {
        // 0x34 0x12 reads as 0x1234, and four 0xFF bytes read as a long give 4294967295, not -1.
        val reader = BufferReader(byteArrayOf(0x34, 0x12, 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 7))
        assertEquals(0x1234, reader.readInt(2))
        assertEquals(0xFFFFFFFFL, reader.readLong(4))
        assertArrayEquals(byteArrayOf(7), reader.readBytes(1))
        assertFalse(reader.canRead(1))
    }

    @Test
    fun readingPastTheEndThrowsAndLeavesThePosition() {
        val reader = BufferReader(byteArrayOf(1, 2, 3))
        // A failed read must not advance the position: all three bytes are still readable
        // afterwards.
        assertThrows(IndexOutOfBoundsException::class.java) { reader.readInt(4) }
        assertTrue(reader.canRead(3))
        assertEquals(0x030201, reader.readInt(3))
        assertThrows(IndexOutOfBoundsException::class.java) { reader.readBytes(1) }
    }

    @Test
    fun toByteArrayIsTheInverseOfTheReader() {
        // Each value is written little-endian at the given size, so the reader must get the same
        // values back in order.
        val bytes = 0x0A0B0C0D.toByteArray(4) + Long.MIN_VALUE.toByteArray(8) + toByteArray(300, 1)
        val reader = BufferReader(bytes)
        assertEquals(0x0A0B0C0D, reader.readInt(4))
        assertEquals(Long.MIN_VALUE, reader.readLong(8))
        // Sizes below the value's width keep only the low bytes: 300 in one byte is 44.
        assertEquals(44, reader.readInt(1))
    }
}
