/*
 * Checked error raised when a received byte array cannot be decoded.
 */
package com.mirizo.blelib.fileprotocol

class DecodeException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
