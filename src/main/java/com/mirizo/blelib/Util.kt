/*
 * Stateless helpers for byte checksums and for converting bytes to and from hex text.
 */
package com.mirizo.blelib

class Util {

    companion object {
        /**
         * Adds the signed byte values, adds one, then keeps the low 8 bits. For bytes 0x01 and
         * 0xFF: 1 + (-1) + 1 = 1.
         */
        fun calcChecksum(data: ByteArray) = (data.sumOf { it.toInt() } + 1) and 0xFF

        /**
         * Gives two uppercase hex digits per byte and puts the separator only between bytes. For
         * example, [0x0A, 0xFF] gives "0A FF".
         */
        fun bytesToHex(data: ByteArray, separator: Char = ' ') = buildString {
            data.forEachIndexed { index, byte ->
                append("%02X".format(byte))
                if (index < data.size - 1)
                    append(separator)
            }
        }

        fun hexToBytes(hexString: String): ByteArray {
            val result = mutableListOf<Byte>()
            // Only spaces are removed, so "0a ff" parses to 0x0A, 0xFF. Any other separator makes
            // toInt(16) throw NumberFormatException.
            val cleanedString = hexString.replace(" ", "")
            require(cleanedString.isNotEmpty()) { "String must not be empty" }
            // Empty input or input of odd length fails with IllegalArgumentException before any
            // parsing starts.
            require(cleanedString.length % 2 == 0) { "String length is not a multiple of 2" }

            var index = 0
            while (index < cleanedString.length - 1) {
                val hex = cleanedString.substring(index, index + 2)
                val value = hex.toInt(16)
                result.add((value and 0xFF).toByte())
                index += 2
            }
            return result.toByteArray()
        }
    }
}
