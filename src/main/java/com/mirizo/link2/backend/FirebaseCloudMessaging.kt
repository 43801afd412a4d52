/*
 * Receives Firebase Cloud Messaging pushes and turns them into local notifications, and also
 * offers helpers for subscribing to topics, reading the current token and reading typed values
 * from a data payload. When the service is created it registers a high-importance channel. Each
 * incoming message that has a notification payload is copied into an FcmNotification, which builds
 * a notification on that channel and posts it. Every post uses the same ID, so a newer push
 * replaces the one shown before. The message's data map is handed to FcmKeyType.getPendingIntent
 * to build the tap action.
 */
package com.mirizo.link2.backend

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.messaging
import com.mirizo.link2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class FirebaseCloudMessaging : FirebaseMessagingService() {

    companion object {
        const val TAG = "FirebaseCloudMessaging"

        /**
         * Subscribes to the given topic and reports success, failure or cancellation
         */
        fun subscribeToTopic(
            topic: String,
            callback: (result: SubscriptionResult) -> Unit
        ) {
            // Failure is reported only when the task neither succeeded nor was cancelled.
            // Cancellation is left to the cancel listener, so each outcome reaches the callback
            // once.
            Firebase.messaging.subscribeToTopic(topic).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    callback.invoke(SubscriptionResult.Success)
                } else if (!task.isCanceled) {
                    // A task without an exception gets a generic one, so Failure always carries a
                    // non-null cause.
                    callback.invoke(SubscriptionResult.Failure(task.exception ?: Exception("Unknown error")))
                }
            }.addOnCanceledListener {
                callback.invoke(SubscriptionResult.Cancelled)
            }
        }

        /**
         * Reads the value for the key from the data payload and converts it to the requested type
         */
        fun <T> getKeyValuePair(data: Map<String, String>, key: String, type: Class<T>): T? {
            // A missing key gives null. The type picks the parsing: for Boolean, "TRUE" or "1"
            // give true and "yes" gives false. For Int, "abc" gives null through toIntOrNull. Any
            // type not listed, such as Long, also gives null.
            return data[key]?.let {
                when(type) {
                    String::class.java -> (it as T)
                    Boolean::class.java -> (it.lowercase() == "true" || it == "1") as T
                    Int::class.java -> it.toIntOrNull() as T
                    Double::class.java -> it.toDoubleOrNull() as T
                    Float::class.java -> it.toFloatOrNull() as T
                    else -> null
                }
            }
        }

        /**
         * Reads the current token on Dispatchers.IO and delivers it (or null on error) on the main thread
         */
        fun readCurrentToken(callback: ((String?) -> Unit)? = null) {
            // Each call launches in a fresh IO scope that is not tied to any lifecycle. The
            // callback is optional, and with none the token is only logged.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val token = Firebase.messaging.token.await()
                    Log.d(TAG, "current FCM token: $token")
                    withContext(Dispatchers.Main) {
                        callback?.invoke(token)
                    }
                } catch (ex: Exception) {
                    // On error the callback still runs on the main thread, receiving null instead
                    // of a token.
                    Log.e(TAG, ex.message.toString())
                    withContext(Dispatchers.Main) {
                        callback?.invoke(null)
                    }
                }
            }
        }

        // The default channel ID and ID to show the notification
        const val CHANNEL_ID = "push_notification_channel"
        /**
         * A fixed ID means each posted notification replaces the previous one.
         */
        const val NOTIFY_ID = 1001
    }

    override fun onCreate() {
        super.onCreate()

        // The channel must exist before show() posts on CHANNEL_ID, so it is created as soon as
        // the service starts.
        createNotificationChannel()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "onNewToken: $token")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        Log.d(TAG, "onMessage Received")

        Log.d(TAG, "From: ${message.from}")

        /**
         * Check if message contains a notification payload.
         */
        message.notification?.let {
            // Data-only messages skip this block, so nothing is shown for them.
            Log.d(TAG, "Message Notification Body: ${it.body}")

            /**
             * Show the notification by yourself when on the client side
             */
            FcmNotification(this@FirebaseCloudMessaging).apply {
                title = it.title

                // Reads the same body as it.body, through the message again.
                this.message = message.notification?.body

                // The data key-value pair is passed on to the pending intent
                data = message.data
            }.show()
        }
    }

    /**
     * Creates the channel used for push notifications with high importance.
     */
    private fun createNotificationChannel() {
        val name = "Push Notification Channel"
        val descriptionText = "This channel is used for push notifications"
        // High importance lets these notifications appear as heads-up alerts on devices that use
        // channels.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
            description = descriptionText
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Fields are filled through apply before show() is called. Unset fields stay null.
     */
    inner class FcmNotification(val context: Context) {

        var title: String? = null

        var message: String? = null

        var data : Map<String, String>? = null

        fun show() {
            // Priority applies on devices without channels, where channel importance does not.
            // Auto-cancel removes the notification once it is tapped.
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_service_small)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(
                    FcmKeyType.getPendingIntent(context, data)
                )
                .setAutoCancel(true)

            with(NotificationManagerCompat.from(context)) {
                notify(NOTIFY_ID, builder.build())
            }
        }
    }
}
