/*
 * Sends a crash or test alert to the given numbers and reports what happened as Int codes through
 * an Observable. Nothing runs until subscription; the create block then builds the text, turns
 * each number into E.164 and picks a route on an io thread, while codes are observed on the main
 * thread. With SMS permission, runtime receivers turn sent broadcasts into codes and a shared
 * counter, and unregister on dispose or completion. Without it, a test only reports NO_PERMISSION,
 * while a crash goes to a web service whose reply is parsed for a status code.
 */
package com.mirizo.link2.backend.crash

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.android.auth.http.URLRequestHeader
import com.mirizo.link2.R
import com.mirizo.link2.backend.LocaleHelper
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.ui.utils.PermissionUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Keeps no state between calls; each call of sendCrashMessage makes its own PendingIntents and
 * receivers.
 */
class CrashNotificationManager {
    /**
     * Example: two numbers and a text split into two parts give four sent callbacks, so four codes
     * and then completion.
     */
    @SuppressLint("CheckResult")
    fun sendCrashMessage(
        context: Context,
        type: CrashSendType,
        content: CrashMessageContent,
    ): Observable<Int> {
        // Can emit several codes: one per sent callback of an SMS part (then it completes), or a
        // single code for no permission, a bad recipient or the web-service status.
        return Observable.create<Int> { emitter ->
            try {
                // build message
                val textMessage = getMessage(context, type, content)

                // format numbers
                val phoneUtil = PhoneNumberUtil.getInstance()
                // The system locale's country is the default region for numbers without a country
                // prefix, so with country AT "0664 1234567" becomes "+436641234567". One
                // unparsable entry throws before anything is sent.
                val formattedNumbers = content.numbers.map {
                    phoneUtil.format(
                        phoneUtil.parse(
                            it,
                            LocaleHelper.getSystemLocale().country
                        ), PhoneNumberUtil.PhoneNumberFormat.E164
                    )
                }

                // send via sms if permitted, otherwise via the web service
                if (PermissionUtils(context, null).isSmsPermissionGranted()) {
                    // One PendingIntent is shared by all recipients and message parts, so the
                    // receiver below fires once for each part sent to each recipient.
                    val sentPI = PendingIntent.getBroadcast(
                        context, 0, Intent("SMS_SENT").setPackage(context.packageName),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    // It uses the same request code as sentPI, but its different action makes it a
                    // separate PendingIntent.
                    val deliveredPI = PendingIntent.getBroadcast(
                        context, 0, Intent("SMS_DELIVERED").setPackage(context.packageName),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    val smsManager: SmsManager = context.getSystemService(SmsManager::class.java)
                    // A text that fits one SMS gives a single part.
                    val parts = smsManager.divideMessage(textMessage)
                    // The send completes with the last part's sent result, and disposing or
                    // completing it unregisters both receivers.
                    var pendingResults = parts.size * formattedNumbers.size
                    val sentReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context?, intent: Intent?) {
                            // Any result other than RESULT_OK, such as a generic failure or no
                            // service, is reported as SMS_NOT_SENT. It still counts toward
                            // completion.
                            when (resultCode) {
                                Activity.RESULT_OK -> {
                                    emitter.onNext(SMS_SENT)
                                }

                                else -> emitter.onNext(SMS_NOT_SENT)
                            }
                            if (--pendingResults == 0) emitter.onComplete()
                        }
                    }
                    // Delivery reports are only logged and affect neither the emitted codes nor
                    // completion. Result codes other than OK and CANCELED are ignored.
                    val deliveredReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context?, intent: Intent?) {
                            when (resultCode) {
                                Activity.RESULT_OK -> Log.d(
                                    TAG,
                                    "sms has been delivered"
                                )

                                Activity.RESULT_CANCELED -> Log.d(
                                    TAG,
                                    "sms has not been delivered"
                                )
                            }
                        }
                    }
                    // Both receivers are registered before any message is sent, so an early sent
                    // broadcast cannot be missed.
                    ContextCompat.registerReceiver(
                        context,
                        sentReceiver,
                        IntentFilter("SMS_SENT"),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    ContextCompat.registerReceiver(
                        context,
                        deliveredReceiver,
                        IntentFilter("SMS_DELIVERED"),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    // Set after registration, so the unregister calls only run on receivers that
                    // were registered.
                    emitter.setCancellable {
                        context.unregisterReceiver(sentReceiver)
                        context.unregisterReceiver(deliveredReceiver)
                    }
                    // Each recipient gets its own multipart send. The PendingIntent lists hold one
                    // entry per part, so their length matches the parts list.
                    formattedNumbers.forEach {
                        smsManager.sendMultipartTextMessage(
                            it, null, parts, ArrayList(parts.map { sentPI }), ArrayList(parts.map { deliveredPI })
                        )
                    }
                } else {
                    // A test without permission ends here without contacting the web service.
                    if (type == CrashSendType.TEST) {
                        emitter.onNext(NO_PERMISSION)
                    } else {
                        // URLEncoder turns spaces into "+", so they are rewritten as %20. The
                        // recipients are E.164 numbers joined with commas, encoded too, so that
                        // their leading "+" is not read as a space.
                        val url = String.format(
                            "${serverUrl(context, URL)}?messageContent=%s&recipientAddressList=%s",
                            URLEncoder.encode(
                                textMessage,
                                StandardCharsets.UTF_8.toString()
                            ).replace("+", "%20"),
                            URLEncoder.encode(formattedNumbers.joinToString(","), StandardCharsets.UTF_8.toString())
                        )
                        // The request carries only the Authorization header with the AUTH_CODE
                        // value.
                        val requestHeaders = mutableListOf(
                            URLRequestHeader(
                                "Authorization",
                                AUTH_CODE
                            )
                        )
                        // The reply is read as "&"-joined key=value pairs by extractStatusCode.
                        val response = MultipartUploader(
                            url,
                            requestHeaders,
                            "application/json"
                        ).receiveResponseFromServer()
                        val status = extractStatusCode(response!!)
                        // A reply without a statusCode pair is reported as -1. This path emits
                        // exactly one code.
                        emitter.onNext(status ?: -1)
                    }
                }
            } catch (exception: NumberParseException) {
                // A bad number is reported as an ordinary value rather than an error, so
                // subscribers see it in onNext.
                emitter.onNext(RECIPIENTS_NOT_ALLOWED)
                System.err.println("NumberParseException was thrown: $exception")
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(exception)
            } catch (exception: Exception) {
                // tryOnError does nothing if the subscriber has already disposed, so the exception
                // is not routed to the global RxJava error handler. It is still recorded.
                emitter.tryOnError(exception)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(exception)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the first statusCode value, or null if none is found. "statusCode=2000&x=y" gives
     * 2000. Any segment without "=" stops the scan with null, so "ok&statusCode=2000" gives null.
     * A non-numeric value throws NumberFormatException, which reaches the general catch as an
     * error.
     */
    private fun extractStatusCode(response: String): Int? {
        val strings = response.split("&")
        strings.forEach {
            val keyValuePair = it.split("=")
            if (keyValuePair.size < 2) {
                return null
            }
            if (keyValuePair.first() == "statusCode") {
                return keyValuePair[1].toInt()
            }
        }
        return null
    }

    /**
     * A test returns the fixed test text. A crash fills every ##name, ##lat, ##long, ##link and
     * ##timestamp placeholder in the alert template.
     */
    private fun getMessage(
        context: Context,
        type: CrashSendType,
        content: CrashMessageContent,
    ): String {
        // Kotlin Double-to-String always uses a dot, so 48.2 and 16.37 give daddr=48.2,16.37
        // whatever the locale.
        val link = "http://maps.google.com/maps?daddr=" + content.latitude + "," + content.longitude

        return when (type) {
            CrashSendType.TEST -> context.getString(R.string.crash_alert_test_message_content)
            CrashSendType.CRASH -> context.getString(R.string.crash_alert_message_content).run {
                replace("##name", content.name)
                    .replace("##lat", content.latitude.toString())
                    .replace("##long", content.longitude.toString())
                    .replace("##link", link)
                    .replace(
                        "##timestamp",
                        content.date
                    )
            }
        }
    }

    /**
     * These codes share one Int stream with the web service's status codes and with -1, so
     * consumers tell them apart only by value.
     */
    companion object {
        const val TAG = "CrashNotificationManager"
        const val URL = "https://api.websms.com/rest/smsmessaging/simple"
        const val AUTH_CODE = "Bearer YOUR_API_TOKEN"
        const val SMS_NOT_SENT: Int = 3000
        const val SMS_SENT = 2000

        // error codes
        const val NO_PERMISSION = 3100
        const val RECIPIENTS_NOT_ALLOWED = 4029
    }
}
