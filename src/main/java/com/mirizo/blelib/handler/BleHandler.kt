/*
 * Holds two optional, settable hooks: one accepts requests to enqueue, the other returns an MTU
 * size for a given MAC address.
 */
package com.mirizo.blelib.handler

import com.mirizo.blelib.request.Request

/**
 * Class for delivering request to specific handler.
 *
 */
open class BleHandler {
    var requestHandler: RequestHandler? = null
    var mtuHandler: MTUHandler? = null

    interface RequestHandler {
        fun enqueue(request: Request)
    }

    interface MTUHandler {
        fun getMTUSize(macAddress : String?) : Int
    }
}
