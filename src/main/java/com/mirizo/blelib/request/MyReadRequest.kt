/*
 * Request with a type and address; getBytes returns a new empty array.
 */
package com.mirizo.blelib.request

class MyReadRequest(val type:RequestType, override val macAddress: String) :
    TimeoutableRequest() {

    override fun getRequestType(): RequestType {
        return type
    }

    override fun getBytes(): ByteArray {
        return ByteArray(0)
    }
}
