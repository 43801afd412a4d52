/*
 * Asks a firmware-update server whether newer firmware exists for a Device or an Accessory, and
 * downloads a firmware file to a given path. Each public getFirmwareUpdate overload turns its
 * input into a FirmwareUpdateUnit. The shared builder then wraps that unit with the app version
 * and the changelog locale. getFirmwareUpdateResponse serialises the request with Moshi, posts it
 * and parses the reply. Network work runs on the IO scheduler and results arrive on the Android
 * main thread, while the request itself is built synchronously in the caller.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.http.MultipartUploader
import com.mirizo.core.type.Language
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.utils.file.XMLUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InterruptedIOException
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class FirmwareManager(var context: Context) : CoroutineScope by MainScope() {
    companion object {
        private const val URL = "https://firmwareupdate.vendor.example/firmwareupdate.php"
        private const val TAG = "FirmwareManager"
        private const val PLATFORM = "android"
        private const val KEY = "1234567890"
    }

    private var prefs: Prefs
    /**
     * Each request build overwrites this value. It starts at de_DE and keeps its last value when
     * the system language has no match.
     */
    var changelogLocale: String = "de_DE"
    private val moshi: Moshi = Moshi.Builder().build()
    private val firmwareRequestAdapter: JsonAdapter<FirmwareUpdateRequest> = moshi.adapter(FirmwareUpdateRequest::class.java)
    private val firmwareResponseAdapter: JsonAdapter<FirmwareUpdateResponse> = moshi.adapter(FirmwareUpdateResponse::class.java)

    init {
        prefs = Prefs(context)
    }

    /**
     * Compares the system language with each Language.matchCode. The when has no else branch, so
     * an unmatched language leaves changelogLocale unchanged.
     */
    private fun setChangelogLanguage(lang: String) {
        when (lang) {
            Language.GERMAN.matchCode -> changelogLocale = "de_DE"
            Language.ENGLISH.matchCode -> changelogLocale = "en_US"
            Language.FRENCH.matchCode -> changelogLocale = "fr_FR"
            Language.ITALIAN.matchCode -> changelogLocale = "it_IT"
            Language.DUTCH.matchCode -> changelogLocale = "nl_NL"
            Language.SPANISH.matchCode -> changelogLocale = "es_ES"
        }
    }

    /**
     * Copies the stream at url into the file at path and emits the File once copying finishes. Any
     * failure, such as a bad URL, a read error or an unwritable path, goes to tryOnError, which
     * drops it if the subscriber has already disposed.
     */
    fun downloadFirmware(url: String, path: String): Observable<File> {
        return Observable.create<File> {
            try {
                URL(url).openStream().use { input ->
                    val file = File(path)
                    FileOutputStream(file).use { output ->
                        input.copyTo(output)
                        it.onNext(file)
                    }
                }
            } catch (e: Exception) {
                it.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The request is built here on the calling thread. A firmwareRevision part that is not a
     * number therefore throws NumberFormatException straight to the caller instead of reaching the
     * Observable's onError.
     */
    fun getFirmwareUpdate(device: Device): Observable<FirmwareUpdateResponse> {
        val firmwareUpdateRequest = buildFirmwareUpdateRequest(device)

        return getFirmwareUpdateResponse(firmwareUpdateRequest)
    }

    /**
     * Each subscription sends one request. The JSON body is posted through MultipartUploader, and
     * the reply text is parsed back with Moshi into a single emitted response.
     */
    private fun getFirmwareUpdateResponse(firmwareUpdateRequest : FirmwareUpdateRequest): Observable<FirmwareUpdateResponse> {
        return Observable.create<FirmwareUpdateResponse> {
            // Declared outside the try so the generic error branch can attach the raw reply to the
            // crash report, or a placeholder when no reply arrived.
            var serverResponse: String? = null
            try {
                val request = firmwareRequestAdapter.toJson(firmwareUpdateRequest)
                val multipart = MultipartUploader(serverUrl(context, URL), "application/json")
                multipart.addJSONString(request);

				serverResponse = multipart.receiveResponseFromServer()

                val response = firmwareResponseAdapter.fromJson(serverResponse!!)

                it.onNext(response!!)
			} catch (error: InterruptedException) {
				Log.e(TAG, "send request error: $firmwareUpdateRequest")
			} catch (error: InterruptedIOException) {
				Log.e(TAG, "send request error: $firmwareUpdateRequest")
				it.tryOnError(error)
            } catch (error: Exception) {
				Log.e(TAG, "send request error: $firmwareUpdateRequest")
                // Records connectivity state and the raw reply as custom keys before the exception
                // itself, so a report shows whether the network was up and what text failed to
                // parse.
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("network", NetworkInfo.isConnected())
                crashlytics.setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                crashlytics.setCustomKey("mobile", NetworkInfo.isMobileConnected())
                crashlytics.setCustomKey("ResponseString", serverResponse ?: "No response")
                crashlytics.recordException(error)
				it.tryOnError(error)
			}
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A revision of exactly two dot-separated parts becomes major*1000+minor, so "2.15" gives
     * 2*1000+15 = 2015. Any other shape, such as "2.15.1", sends "0".
     */
    private fun buildFirmwareUpdateRequest(device: Device): FirmwareUpdateRequest {
        val firmwareStrings = device.firmwareRevision.split(".")

        val buildNumber = if (firmwareStrings.size == 2)
            ((firmwareStrings[0].toInt()*1000) + firmwareStrings[1].toInt()).toString()
        else
            "0"

        val device = FirmwareUpdateUnit(
            "1",
            device.sigmaDeviceType.unitType(),
            "00000-00000-00000-00000-00000",
            device.sigmaDeviceType.deviceName,
            buildNumber,
            "${device.sigmaDeviceType.unitType()}_android",
        )
        return buildFirmwareUpdateRequest(device)
    }

    private fun buildFirmwareUpdateRequest(device: FirmwareUpdateUnit): FirmwareUpdateRequest {
        val languageStr = Locale.getDefault().language
        // Runs first because the request below reads changelogLocale, which this call sets.
        setChangelogLanguage(languageStr)

        val versionStrings = XMLUtil.APP_VERSION.split(".")
        // APP_VERSION needs at least three numeric dot parts. For example, "3.4.5" gives
        // 3*1000000+4*1000+5 = 3004005, and the minor and patch parts must stay below 1000 for the
        // numbers to keep their order.
        val version = (versionStrings[0].toInt()*1000000) + (versionStrings[1].toInt()*1000) + versionStrings[2].toInt()

        return FirmwareUpdateRequest(
            KEY,
            "$version",
            "false",
            "false",
            changelogLocale,
            listOf(
                FirmwareUpdateDevice(
                    device
                )
            ),
        )
    }

    fun getFirmwareUpdate(accessory: Accessory): Observable<FirmwareUpdateResponse> {
        val firmwareUpdateRequest = buildFirmwareUpdateRequest(accessory)

        return getFirmwareUpdateResponse(firmwareUpdateRequest)
    }

    /**
     * Works like the Device builder, but non-digits are stripped from each dot part first, so
     * "1.2b" gives 1*1000+2 = 1002. Without two dot parts, a dash-separated revision with three
     * parts sends its third part as is, so "x-y-57" gives "57". Anything else sends "0".
     */
    private fun buildFirmwareUpdateRequest(accessory: Accessory): FirmwareUpdateRequest {
        val firmwareRevision = accessory.firmwareRevision
        val firmwareStrings = firmwareRevision.split(".")

        val buildNumber = if (firmwareStrings.size == 2) {
            val first = firmwareStrings[0].filter { it.isDigit() }
            val second = firmwareStrings[1].filter { it.isDigit() }
            ((first.toInt()*1000) + second.toInt()).toString()
        } else {
            val fallbackStrings = firmwareRevision.split("-")
            if (fallbackStrings.size == 3)
                fallbackStrings[2]
            else
                "0"
        }

        val unitType = accessory.sigmaAccessoryType.unitType
        // Unlike the Device path, the last field is the unit type alone, with no _android suffix.
        val device = FirmwareUpdateUnit(
            "1",
            unitType,
            "00000-00000-00000-00000-00000",
            accessory.sigmaAccessoryType.accessoryName,
            buildNumber,
            "$unitType",
        )
        return buildFirmwareUpdateRequest(device)
    }
}
