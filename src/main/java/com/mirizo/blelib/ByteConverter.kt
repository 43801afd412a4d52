package com.mirizo.blelib

import java.nio.ByteOrder

/**
 * Convert an integer to a ByteArray
 */
fun Int.toByteArray(size: Int, order: ByteOrder = ByteOrder.LITTLE_ENDIAN): ByteArray {
    val byteArray = ByteArray(size)
    for (i in byteArray.indices) {
        // Byte i holds bits 8*i to 8*i+7, lowest first, so 0x1234 with size 2 gives 34 12; sizes
        // below 4 drop high bytes.
        byteArray[i] = (this ushr 8 * i and 0xFF).toByte()
    }

    return if (order == ByteOrder.LITTLE_ENDIAN) {
        byteArray
    } else {
        byteArray.reversedArray()
    }
}

/**
 * Convert an Long to a ByteArray
 */
fun Long.toByteArray(size: Int, order: ByteOrder = ByteOrder.LITTLE_ENDIAN): ByteArray {
    val byteArray = ByteArray(size)
    for (i in byteArray.indices) {
        byteArray[i] = (this ushr 8 * i and 0xFFL).toByte()
    }

    return if (order == ByteOrder.LITTLE_ENDIAN) {
        byteArray
    } else {
        byteArray.reversedArray()
    }
}

/**
 * Same as value.toByteArray(size), for callers that pass the value first.
 */
fun toByteArray(value: Int, size: Int): ByteArray = value.toByteArray(size)
