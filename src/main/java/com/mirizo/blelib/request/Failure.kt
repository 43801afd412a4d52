/*
 * Reasons handed to a request's fail callback through notifyFailed.
 */
package com.mirizo.blelib.request

enum class Failure {
    DeviceDisconnected,
    RequestTimeout,
    CharacteristicNotAvailable,
    DecodeException
}
