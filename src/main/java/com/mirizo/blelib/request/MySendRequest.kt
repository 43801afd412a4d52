/*
 * Request carrying a payload, type and target address; getBytes returns the stored array.
 */
package com.mirizo.blelib.request

class MySendRequest(val data: ByteArray, val type:RequestType, override val macAddress: String) : TimeoutableRequest() {

    override fun getBytes(): ByteArray {
        return data
    }

    override fun getRequestType(): RequestType {
        return type
    }
}
