/*
 * Builds a promotion URL carrying the app's language, version, settings GUID, paired devices and
 * accessories, and cloud login state, then loads it in an off-screen WebView and records owned
 * device types and sensor categories as Firebase Analytics user properties. uploadStatistics can
 * be called directly, and a network observer registered at construction calls it again when
 * connectivity returns. After the checks pass, the observer is detached and the work runs on an IO
 * coroutine, with only the WebView step on the main thread.
 */
package com.mirizo.link2.backend

import android.content.Context
import android.util.Log
import android.webkit.WebView

import androidx.lifecycle.Observer

import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.unitType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.utils.file.XMLUtil

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromotionManager(val context: Context, private val dataRepository: DataRepository) {

    companion object {
        const val TAG = "PromotionManager"
        const val APP = "ride"
        const val URL = "https://promotion.example/"
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Fires on every network-state change; only a true value starts an upload, and the guards in
     * uploadStatistics still apply.
     */
    private val networkStateChangedObserver = Observer<Boolean> { isConnected ->
        if (isConnected) {
            uploadStatistics()
        }
    }


    /**
     * observeForever has no lifecycle owner, so the observer stays attached until removeObserver
     * or onDestroy detaches it.
     */
    init {
        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    fun uploadStatistics() {

        // Returning early here or at the setup-wizard check leaves the observer attached, so the
        // next reconnect retries.
        if (!NetworkInfo.isConnected) {
            return
        }

        val prefs = Prefs(context)

        if (!prefs.isSetupWizardComplete)
            return

        // Detached once the checks pass, so later connectivity changes start no further uploads
        // from this manager.
        removeObserver()

        // Locale and login state are read on the calling thread before the coroutine starts.
        val lang = Locale.getDefault().toString()
        val isCloudLoggedIn = !(context.applicationContext as Link2Application).sigmaCloudOAuth.loggedOut

        scope.launch {

            val rideSettings = dataRepository.loadSettingsSync()
            val swGuid = rideSettings!!.guid
            val devices = dataRepository.loadDevicesSync(false)
            val accessories = dataRepository.loadAccessoriesSync(false)
            val swVersion = XMLUtil.APP_VERSION
            val system = "android"

            val url = generateURL(
                lang, APP, swVersion, swGuid, getDeviceList(devices, accessories), system, isCloudLoggedIn
            )

            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

            // Each value is the firmware revision of the last matching device, or the string false
            // when none matches or its revision is null; ROX40 and ROX40SE share one property.
            firebaseAnalytics.setUserProperty("hasRox121", (devices.lastOrNull {it.sigmaDeviceType?.equals(SigmaDeviceType.ROX121) == true}?.firmwareRevision?: "false"))
            firebaseAnalytics.setUserProperty("hasRox111", (devices.lastOrNull {it.sigmaDeviceType?.equals(SigmaDeviceType.ROX111) == true}?.firmwareRevision?: "false"))
            firebaseAnalytics.setUserProperty("hasRox40", (devices.lastOrNull {it.sigmaDeviceType?.equals(SigmaDeviceType.ROX40) == true || it.sigmaDeviceType?.equals(SigmaDeviceType.ROX40SE) == true}?.firmwareRevision?: "false"))
            firebaseAnalytics.setUserProperty("hasRox20", (devices.lastOrNull {it.sigmaDeviceType?.equals(SigmaDeviceType.ROX20) == true}?.firmwareRevision?: "false"))

            // A SENSOR_CSC accessory counts as both a speed and a cadence sensor.
            firebaseAnalytics.setUserProperty("hasSpeedSensor", (accessories.firstOrNull {it.sigmaAccessoryType.category == AccessoryCategory.SENSOR_SPD
                    || it.sigmaAccessoryType.category == AccessoryCategory.SENSOR_CSC} != null).toString())
            firebaseAnalytics.setUserProperty("hasCadenceSensor", (accessories.firstOrNull {it.sigmaAccessoryType.category == AccessoryCategory.SENSOR_CAD
                    || it.sigmaAccessoryType.category == AccessoryCategory.SENSOR_CSC} != null).toString())
            firebaseAnalytics.setUserProperty("hasHRSensor", (accessories.firstOrNull {it.sigmaAccessoryType.category == AccessoryCategory.SENSOR_HR} != null).toString())
            firebaseAnalytics.setUserProperty("hasRemote", (accessories.firstOrNull {it.sigmaAccessoryType == SigmaAccessoryType.REMOTE} != null).toString())

            Log.d(TAG, "promotion url: $url")

            // A WebView must be created on the main thread; loading the URL is what sends the
            // collected parameters, and any exception here is dropped.
            withContext(Dispatchers.Main) {
                try {
                    val webview = WebView(context)
                    webview.loadUrl(url)
                } catch (e: Exception) {
                }
            }

        }

    }

    private fun removeObserver() {
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    fun onDestroy() {
        Log.d(TAG, "[FS]  - PromotionManager onDestroy")
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    /**
     * Appends the parameters in a fixed order, with demo and beta false by default; for example
     * the result looks like
     * base/?language=en_US&app=ride&version=...&demo=false&beta=false&devices=...&GUID=...&system=android&cloud=true.
     */
    private fun generateURL(
        p_lang: String,
        p_app: String,
        p_swVersion: String,
        p_swGUID: String,
        p_deviceList: String,
        p_system: String,
        p_cloudLoggedIn: Boolean,
        p_isBeta: Boolean = false,
        p_isDemo: Boolean = false
    ): String {

        var url = serverUrl(context, URL)
        url += "/"

        url += "?language=$p_lang"
        url += "&app=$p_app"
        url += "&version=$p_swVersion"
        url += "&demo=$p_isDemo"
        url += "&beta=$p_isBeta"
        url += "&devices=$p_deviceList"
        url += "&GUID=$p_swGUID"
        url += "&system=$p_system"
        url += "&cloud=$p_cloudLoggedIn"

        return url
    }

    /**
     * Lists devices, then accessories, as unit-serial pairs; a comma is added only when text
     * already exists, so none leads. Devices that fromFitProductId cannot map are skipped. One
     * device with unit A, serial 12 and one accessory with unit B, serial 7 give A-12,B-7; empty
     * lists give an empty string.
     */
    private fun getDeviceList(devices: List<Device>, accessories: List<Accessory>): String {
        var devicesString = ""
        for (i in devices.indices) {
            SigmaDeviceType.fromFitProductId(devices[i].deviceId)?.let { sigmaDeviceType ->
                if (devicesString.isNotEmpty()) {
                    devicesString += ","
                }
                val sigmaDeviceUnitString = sigmaDeviceType.unitType()
                val serialNumber = devices[i].serialNumber
                val queryItem = "$sigmaDeviceUnitString-$serialNumber"
                devicesString += queryItem
            }
        }
        for (i in accessories.indices) {
            if (devicesString.isNotEmpty()) {
                devicesString += ","
            }
            val sigmaAccessoryUnitString = accessories[i].sigmaAccessoryType.unitType
            val serialNumber = accessories[i].serialNumber
            val queryItem = "$sigmaAccessoryUnitString-$serialNumber"
            devicesString += queryItem
        }
        return devicesString
    }
}
