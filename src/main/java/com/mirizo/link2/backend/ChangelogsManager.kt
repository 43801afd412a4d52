/*
 * Fetches changelog entries from a changelog server for the running app version and the device
 * language. getChangelogs builds a request from the default locale and the app version. It then
 * wraps a blocking multipart upload in an Observable that runs on the IO scheduler and delivers to
 * the Android main thread. setChangelogLanguage writes changelogLocale, which buildRequest reads
 * straight after on each call. Failures are logged and passed to the subscriber, and any other
 * than interruptions also go to Crashlytics along with the raw response text.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.core.type.Language
import com.mirizo.link2.utils.file.XMLUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import java.io.InterruptedIOException
import java.util.Locale

class ChangelogsManager(context: Context) : CoroutineScope by MainScope() {

    companion object {
        private const val TAG = "ChangelogsManager"
        private const val URL = "https://changelog-server.example/changelogs.php"
        private const val PLATFORM = "android"
    }

    var context : Context = context

    /**
     * Used when no language matches; because an unmatched language leaves it unchanged, a value
     * set by an earlier call persists.
     */
    var changelogLocale : String = "de_DE"

    private val moshi = Moshi.Builder().build()
    private val changelogRequestAdapter : JsonAdapter<ChangelogRequest> = moshi.adapter(
        ChangelogRequest::class.java)
    private val changelogResponseAdapter : JsonAdapter<ChangelogResponse> = moshi.adapter(
        ChangelogResponse::class.java)

    private val prefs = Prefs(context)


    /**
     * Compares the code with each Language matchCode in turn; the first equal one sets the locale,
     * and no match changes nothing.
     */
    private fun setChangelogLanguage(lang : String) {
        if (lang == Language.GERMAN.matchCode) {
            this.changelogLocale = "de_DE"
        } else if (lang == Language.ENGLISH.matchCode) {
            this.changelogLocale = "en_US"
        } else if (lang == Language.FRENCH.matchCode) {
            this.changelogLocale = "fr_FR"
        } else if (lang == Language.ITALIAN.matchCode) {
            this.changelogLocale = "it_IT"
        } else if (lang == Language.DUTCH.matchCode) {
            this.changelogLocale = "nl_NL"
        } else if (lang == Language.SPANISH.matchCode) {
            this.changelogLocale = "es_ES"
        } else if (lang == Language.POLISH.matchCode) {
            this.changelogLocale = "pl_PL"
        } else if (lang == Language.CZECH.matchCode) {
            this.changelogLocale = "cs_CZ"
        }
    }


    fun getChangelogs(): Observable<ChangelogResponse> {
        // The request, including the locale, is built when this is called, while the network work
        // happens only when the Observable is subscribed.
        return getResponse(buildRequest())
    }

    private fun getResponse(request: ChangelogRequest): Observable<ChangelogResponse> {
        return Observable
            .create { subscriber ->

                var responseString: String? = null

                try {

                    val jsonRequest = changelogRequestAdapter.toJson(request)
                    // The multipart upload is sent with a JSON content type.
                    val uploader = MultipartUploader(serverUrl(context, URL), "application/json")
                    uploader.addJSONString(jsonRequest)
                    // Blocks the IO thread until the server replies.
                    responseString = uploader.receiveResponseFromServer()

                    // A null reply or a JSON null body throws on the non-null assertion and ends
                    // in the generic catch below, as does malformed JSON.
                    val response = changelogResponseAdapter.fromJson(responseString!!)!!
                    subscriber.onNext(response)

                } catch (e: InterruptedException) {
                    Log.e(TAG, "send request error: $request")
                    // tryOnError does not hand the error to the global handler when the subscriber
                    // is already disposed, which is likely after an interruption.
                    subscriber.tryOnError(e)
                } catch (e: InterruptedIOException) {
                    Log.e(TAG, "send request error: $request")
                    subscriber.tryOnError(e)
                } catch (e: Exception) {
                    Log.e(TAG, "send request error: $request")
                    val crashlytics = FirebaseCrashlytics.getInstance()

                    // A null value here means the failure came before any reply text arrived.
                    if (responseString == null) {
                        responseString = "No response"
                    }

                    crashlytics.setCustomKey("ResponseString", responseString!!)
                    crashlytics.recordException(e)

                    subscriber.tryOnError(e)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun buildRequest(): ChangelogRequest {
        val language = Locale.getDefault().getLanguage()
        setChangelogLanguage(language)

        val versionStr = XMLUtil.APP_VERSION
        // APP_VERSION must have at least three dot-separated integer parts, or indexing or toInt
        // throws directly from getChangelogs rather than through the Observable.
        val versionStrList = versionStr.split(".").toTypedArray()
        val majorVersion: Int = versionStrList[0].toInt()
        val minorVersion: Int = versionStrList[1].toInt()
        val buildNumber: Int = versionStrList[2].toInt()

        // For example, "2.5.13" gives 13 + 5*1000 + 2*1000000 = 2005013; minor and build values
        // must stay below 1000 to keep distinct versions distinct.
        val versionBuildNr = buildNumber + minorVersion*1000 + majorVersion*1000000
        val version = versionBuildNr.toString()

        return ChangelogRequest(platform = PLATFORM, appVersion = version, language = this.changelogLocale)
    }


}
