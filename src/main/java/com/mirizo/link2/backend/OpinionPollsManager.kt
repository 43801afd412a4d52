/*
 * Fetches an opinion poll from a server and sends answers back to it. Each call loads the settings
 * and the devices from DataRepository and builds a request object. It serializes the request with
 * Moshi and posts it through MultipartUploader inside a coroutine on Dispatchers.IO. opinionPoll
 * delivers the parsed response through an Observable that is observed on the Android main thread.
 * sendAnswerRequest is fire-and-forget and only logs or records its failures. The locale field is
 * shared state, and buildRequest overwrites it each time it runs.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.core.type.Gender
import com.mirizo.core.type.Language
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.utils.file.XMLUtil
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.InterruptedIOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OpinionPollsManager(var context: Context, private val dataRepository: DataRepository):
    CoroutineScope by MainScope() {
    private val moshi = Moshi.Builder().build()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private var prefs: Prefs = Prefs(context)
    private val requestAdapter = moshi.adapter(OpinionPollRequest::class.java)
    private val responseAdapter = moshi.adapter(OpinionPollResponse::class.java)
    private val requestAnswerAdapter = moshi.adapter(AnswerRequest::class.java)
    /**
     * setLanguage only assigns on a match. An unlisted system language keeps whatever locale an
     * earlier call set, not necessarily "de_DE".
     */
    var locale = "de_DE"

    private fun setLanguage(lang: String) {
        if (lang == Language.GERMAN.matchCode) locale = "de_DE"
        else if(lang == Language.ENGLISH.matchCode) locale = "en_US"
        else if(lang == Language.FRENCH.matchCode) locale = "fr_FR"
        else if(lang == Language.ITALIAN.matchCode) locale = "it_IT"
        else if(lang == Language.DUTCH.matchCode) locale = "nl_NL"
        else if(lang == Language.SPANISH.matchCode) locale = "es_ES"
        else if(lang == Language.POLISH.matchCode) locale = "pl_PL"
        else if(lang == Language.CZECH.matchCode) locale = "cs_CZ"
    }

    internal fun buildRequest(settings: Settings, devices: List<Device>): OpinionPollRequest {
        val lang = Locale.getDefault().language
        setLanguage(lang)
        // APP_VERSION must have at least three dot-separated numeric parts, or the indexing or
        // toInt calls throw. For example, "2.15.3" becomes 2*1000000 + 15*1000 + 3 = 2015003. A
        // minor or patch part of 1000 or more would spill into the next part.
        val appVersion = XMLUtil.APP_VERSION.split(".")
        val appVersionNumber = ((appVersion[0].toInt() * 1000000) + (appVersion[1].toInt() * 1000)
                + appVersion[2].toInt())

        return OpinionPollRequest(
            platform = PLATFORM,
            appVersion = appVersionNumber.toString(),
            language = locale,
            datetime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
            country = LocaleHelper.getSystemLocale().country,
            gender = if(settings.gender == Gender.MALE) "male" else "female",
            devices = getDeviceList(devices)
        )
    }

    /**
     * Builds a comma-separated list of unit types. Devices whose deviceId fromFitProductId can't
     * map are skipped without leaving an empty slot. For example, a mapped, an unmapped and a
     * mapped device give "A,B". An empty or fully unmapped list gives "".
     */
    private fun getDeviceList(devices: List<Device>): String {
        var deviceString = ""
        for (i in devices.indices) {
            val device = devices[i]
            SigmaDeviceType.fromFitProductId(device.deviceId)?.let {
                if (deviceString.isNotEmpty())  deviceString += ","
                deviceString += it.unitType()
            }
        }

        return deviceString
    }

    /**
     * Each read of this property creates a new Observable. The network work runs in a coroutine on
     * scope, not on the subscribeOn scheduler, and it sends at most one onNext.
     */
    val opinionPoll: Observable<OpinionPollResponse> get() {
        val observable: Observable<OpinionPollResponse> = Observable.create { subscriber ->
            var responseString: String? = null
            scope.launch {
                val settings = dataRepository.loadSettingsSync()
                val devices = dataRepository.loadDevicesSync(false)
                // A null settings row throws here, before the try block, so the failure is not
                // passed to the subscriber.
                val request = buildRequest(settings!!, devices)
                try {
                    val requestString = requestAdapter.toJson(request)
                    val requestUploader = MultipartUploader(serverUrl(context, URL), "application/json")
                    requestUploader.addJSONString(requestString)
                    // responseString is declared outside the try so the generic catch can attach
                    // it to the Crashlytics report. The !! operators throw if the server returned
                    // null or the JSON parsed to null, and the generic catch handles those throws.
                    responseString = requestUploader.receiveResponseFromServer()
                    subscriber.onNext(responseAdapter.fromJson(responseString!!)!!)
                }
                catch (e: InterruptedException) {
                    Log.e(TAG, "send request error: $request")
                    // Interruptions are only logged and forwarded. tryOnError drops the error
                    // without raising it globally if the subscriber has already been disposed.
                    subscriber.tryOnError(e)
                }
                catch (e: InterruptedIOException) {
                    Log.e(TAG, "send request error: $request")
                    subscriber.tryOnError(e)
                }
                catch (e: Exception) {
                    Log.e(TAG, "send request error: $request")
                    FirebaseCrashlytics.getInstance()
                        .setCustomKey("ResponseString", responseString ?: "No response")
                    FirebaseCrashlytics.getInstance()
                        .recordException(e)
                    subscriber.tryOnError(e)
                }
            }
        }
        // observeOn moves the subscriber callbacks, which are emitted from the IO coroutine, onto
        // the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Nothing is returned or emitted. The server's reply is read and then discarded, and failures
     * are only logged.
     */
    fun sendAnswerRequest(opinionPollId: Long, answers: List<Answer>) {
        scope.launch {
            val settings = dataRepository.loadSettingsSync()!!
            val devices = dataRepository.loadDevicesSync(false)
            // Unlike the poll request, this request carries no language, app version or timestamp.
            // It tags the answers with the poll id instead.
            val request = AnswerRequest(opinionPollId, PLATFORM, LocaleHelper.getSystemLocale().country,
                if(settings.gender == Gender.MALE) "male" else "female",
                getDeviceList(devices), answers)
            try {
                val requestString = requestAnswerAdapter.toJson(request)
                val requestUploader = MultipartUploader(serverUrl(context, URL), "application/json")
                requestUploader.addJSONString(requestString)
                requestUploader.receiveResponseFromServer()
                Log.d(TAG, "opinion poll answer request: $requestString")
            }
            catch (_: InterruptedException) {
                Log.e(TAG, "send request error: $request")
            }
            catch (e: InterruptedIOException) {
                Log.e(TAG, "send request error: $request")
            }
            catch (e: Exception) {
                // Only errors that are not interruptions are recorded to Crashlytics. No response
                // string is attached here, because the reply is never kept.
                Log.e(TAG, "send request error: $request")
                FirebaseCrashlytics.getInstance()
                        .recordException(e)
            }
        }
    }

    companion object {
        private const val TAG = "OpinionPollsManager"
        private const val URL = "https://softwareupdates.example/opinion_polls.php"
        private const val PLATFORM = "android"
    }
}
