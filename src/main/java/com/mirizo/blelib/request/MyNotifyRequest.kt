/*
 * Request carrying a fixed payload and type; getBytes returns the array it was given.
 */
package com.mirizo.blelib.request

class MyNotifyRequest(val data: ByteArray, val type:RequestType) : TimeoutableRequest() {

    override val macAddress: String = ""

    override fun getBytes(): ByteArray {
        return data
    }

    override fun getRequestType(): RequestType {
        return type
    }
}
