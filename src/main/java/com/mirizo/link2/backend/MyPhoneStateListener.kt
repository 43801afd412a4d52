/*
 * Reacts to broadcasts carrying an incoming_number extra by registering a call-state callback.
 * That callback reports each state change to the given listener, together with the number from
 * that broadcast.
 */
package com.mirizo.link2.backend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat

class MyPhoneStateListener(private val listener: IMyPhoneStateListener) : BroadcastReceiver() {

    companion object {
        /**
         * Shared by all receiver instances and the only handle used to unregister, so each new
         * registration first removes the previous callback.
         */
        private var activeCallback: CustomTelephonyCallback? = null
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts without the extra are ignored, and any earlier callback stays registered.
        if (intent != null && intent.hasExtra("incoming_number")) {
            registerCustomTelephonyCallback(context, intent, listener)
        }
    }

    fun registerCustomTelephonyCallback(
        context: Context?,
        intent: Intent?,
        listener: IMyPhoneStateListener
    ) {
        if (context == null) return
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Each matching broadcast replaces the previous callback on the main executor. It reports the
        // number read from that broadcast's intent.
        if (telephonyManager == null) return
        activeCallback?.let { telephonyManager.unregisterTelephonyCallback(it) }
        // The number is read from the intent each time a state change arrives, not at
        // registration.
        val callback = CustomTelephonyCallback { state ->
            val incomingNumber = intent?.extras?.getString("incoming_number")
            listener.onCallStateChanged(state, incomingNumber)
        }
        activeCallback = callback
        // State changes are delivered on the main thread.
        telephonyManager.registerTelephonyCallback(ContextCompat.getMainExecutor(context), callback)
    }

    // Custom Telephony Callback
    class CustomTelephonyCallback(private val func: (Int) -> Unit) :
        TelephonyCallback(), TelephonyCallback.CallStateListener {
        /**
         * Passes the raw TelephonyManager call-state constant through unchanged.
         */
        override fun onCallStateChanged(state: Int) {
            this.func(state)
        }
    }
}
