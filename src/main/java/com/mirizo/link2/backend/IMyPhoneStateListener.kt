/*
 * Declares a single callback receiving an integer call state and an optional phone number.
 */
package com.mirizo.link2.backend

interface IMyPhoneStateListener {
    fun onCallStateChanged(state: Int, phoneNumber: String?)
}
