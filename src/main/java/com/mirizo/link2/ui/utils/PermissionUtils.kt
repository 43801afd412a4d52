/*
 * Wraps Android permission checks, runtime permission requests and the follow-up dialogs and
 * system settings screens for location, Bluetooth, camera, SMS, phone state, notifications,
 * background location and verified app links. The activity result launchers are registered on the
 * host fragment when the instance is built, and the public check and request methods lead into
 * them. Each launcher callback either tells the fragment through PermissionUtilsListener, shows an
 * explanation dialog that asks again, or shows a dialog that sends the user to the app settings
 * page. Mutable flags set by the public entry points decide which dialog text the later callbacks
 * use. Preference flags record whether a permission has been asked for before.
 */
package com.mirizo.link2.ui.utils

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.SEND_SMS
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.verify.domain.DomainVerificationManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import com.mirizo.blelib.BleManager
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.ui.live.training.LiveTrainingVBCFragment

/**
 * The launcher properties call registerForActivityResult in their initializers, and the fragment
 * library requires this before the fragment reaches STARTED. So an instance must be built early in
 * the fragment's lifecycle. With a null fragment no launcher exists and every launch call does
 * nothing.
 */
class PermissionUtils(
    var context: Context,
    var fragment: Fragment?
) {
    /**
     * Stateless checks that only need a Context, so they can be used without a fragment or
     * launcher.
     */
    companion object {

        /**
         * Settings screen action and Settings.Secure key used to find and open the notification
         * listener list.
         */
        private const val ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"
        private const val ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners"

        /**
         * Returns true only if some enabled notification listener component belongs to this app's
         * package. A null or empty setting gives false.
         */
        fun isNotificationServiceEnabled(context: Context): Boolean {
            var enabled = false
            val flat = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS
            )
            if (!TextUtils.isEmpty(flat)) {
                // The setting holds flattened component names joined by ':'. Entries that
                // ComponentName cannot parse become null and are skipped.
                val names = flat!!.split(":".toRegex()).toTypedArray()
                for (name in names) {
                    val cn = ComponentName.unflattenFromString(name)
                    if (cn != null) {
                        // Only the package is compared, so any listener class of this app counts.
                        if (TextUtils.equals(context.getPackageName(), cn.packageName)) {
                            enabled = true
                            break
                        }
                    }
                }
            }
            return enabled
        }

        fun isReadPhoneStateGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
        }

        fun hasContactsPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED
        }

        /**
         * Both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted. The request callback below is
         * looser and accepts one grant.
         */
        fun isBluetoothPermissionGranted(context: Context): Boolean {
            val scan = ContextCompat.checkSelfPermission(
                context, BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            val connect = ContextCompat.checkSelfPermission(
                context, BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
            return scan && connect
        }

        fun isLocationPermissionGranted(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Reports whether device location is switched on. This is separate from holding the
         * location permission.
         */
        fun isLocationEnabled(context: Context): Boolean {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return LocationManagerCompat.isLocationEnabled(locationManager)
        }
    }

    /**
     * Kept only in memory, so every new instance treats its first location request as first and
     * shows the explanation dialog again.
     */
    private var isFirstLocationPermissionRequest = true
    /**
     * Set by checkPreconditionsLocation. It chooses the Bluetooth wording in the location dialogs.
     */
    private var locationPermissionForBluetoothNeeded = false
    /**
     * Also set by checkPreconditionsLocation. When false, a denied location request ends with a
     * toast and no follow-up dialog.
     */
    private var locationPermissionAbsolutelyNecessary = true

    /**
     * Set by requestCameraPermission and reused when a camera dialog asks again, so the
     * picture-only wording stays the same across retries.
     */
    private var cameraPermissionForPictureOnlyNeeded = false

    /**
     * Shared launcher for the Bluetooth enable request, the location settings screen and the app
     * settings page. Its callback ignores the result code and always calls onActivityResult when
     * the fragment implements the listener, so the fragment should check the state again itself.
     */
    private val getResult: ActivityResultLauncher<Intent>? = fragment?.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult())
    { result ->
        if (fragment is PermissionUtilsListener) (fragment as PermissionUtilsListener)
            .onActivityResult()
    }

    /**
     * Callback for the fine location request. A grant goes to the listener. A denial picks one of
     * three outcomes from locationPermissionAbsolutelyNecessary and the fragment's rationale flag.
     */
    private val requestLocationPermissions: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted)  (fragment as? PermissionUtilsListener)?.onPermissionGranted()
            else if (!locationPermissionAbsolutelyNecessary) {
                // Optional location, for example when checkPreconditionsLocation was called with
                // absolutelyNecessary = false: only a toast, and nothing asks again.
                Toast.makeText(context, R.string.location_permission_mapbox_toast,
                    Toast.LENGTH_SHORT).show()
                return@registerForActivityResult
            }
            else if (fragment?.shouldShowRequestPermissionRationale(
                    ACCESS_FINE_LOCATION) == false) {
                // A rationale flag of false right after a denial usually means the system will not
                // show the prompt again, so this dialog leads to the app settings page. A null
                // fragment matches neither branch and nothing is shown.
                showSecondRequestLocationPermissionDialog() }
            else if (fragment?.shouldShowRequestPermissionRationale(
                    ACCESS_FINE_LOCATION) == true) { showRequestLocationPermissionDialog() }
        }

    /**
     * Same pattern as location, without the optional case: grant goes to the listener, otherwise a
     * settings dialog or an explain-and-retry dialog.
     */
    private val requestCameraPermissions: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) (fragment as? PermissionUtilsListener)?.onPermissionGranted()
            else if (fragment?.shouldShowRequestPermissionRationale(CAMERA) == false)
                showSecondRequestCameraPermissionDialog()
            else if (fragment?.shouldShowRequestPermissionRationale(CAMERA) == true)
                showRequestCameraPermissionDialog()
        }

    /**
     * Only logs each permission's result. No listener is told and no follow-up dialog appears.
     */
    private val requestPhoneStatePermissions: ActivityResultLauncher<Array<String>>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            for ((key, value) in result) { Log.d("Permissions", "$key = $value") }
        }
    /**
     * Same grant, settings or retry pattern as camera, keyed on SEND_SMS.
     */
    private val requestSendSmsPermissions: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) (fragment as? PermissionUtilsListener)?.onPermissionGranted()
            else if (fragment?.shouldShowRequestPermissionRationale(
                    SEND_SMS) == false) {
                showSecondRequestSendSmsPermissionDialog()
            } else if (fragment?.shouldShowRequestPermissionRationale(
                    SEND_SMS) == true) {
                showRequestSendSmsPermissionDialog()
            }
        }

    /**
     * Only logs the outcome. Callers find out by checking hasBackgroundLocationPermission again.
     */
    private val requestBackgroundLocationPermission: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted -> Log.d("Permissions", "ACCESS_BACKGROUND_LOCATION = $isGranted") }

    /**
     * The launcher is only used from checkPreconditionsBluetooth on S and above, where both
     * permissions are requested together.
     */
    private val requestBluetoothPermissions: ActivityResultLauncher<Array<String>>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            // counts as granted as soon as one of the requested permissions was granted
            var permissionsGranted = false
            for ((_, value) in permissions.entries) {
                if (value) permissionsGranted = true
            }
            if (permissionsGranted) (fragment as? PermissionUtilsListener)?.onPermissionGranted()
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The rationale is checked for BLUETOOTH_SCAN alone. Below S a full denial shows
                // no dialog.
                if (!permissionsGranted &&
                    fragment?.shouldShowRequestPermissionRationale(BLUETOOTH_SCAN) == false
                )
                    showSecondRequestBluetoothPermissionDialog()
                else if (!permissionsGranted &&
                    fragment?.shouldShowRequestPermissionRationale(BLUETOOTH_SCAN) == true
                )
                    showRequestBluetoothPermissionDialog()
            }
        }

    /**
     * Only logs. The listener is not called for notification permission.
     */
    private val requestNotificationPermission: ActivityResultLauncher<String>? =
        fragment?.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted -> Log.d("Permissions", "POST_NOTIFICATIONS = $isGranted") }

    /**
     * Launchers stay registered. Later callbacks see a null fragment, so listener calls, rationale
     * branches and settings launches that go through the fragment are skipped.
     */
    fun destroy() {
        fragment = null
    }

    /**
     * Shows a confirmation dialog only when the manufacturer is Motorola, ignoring case. The
     * dialog is cancelable, so dismissing it with back or an outside tap calls completion with
     * neither value.
     */
    fun askForMotorolaPhishingDetectionDeactivated(completion: (Boolean) -> Unit) {
        if (Build.MANUFACTURER.equals("Motorola", ignoreCase = true)) {
            AlertDialog.Builder(context)
                .setTitle(R.string.connections_moto_secure_title)
                .setMessage(R.string.connections_moto_secure_message)
                .setPositiveButton(R.string.all_ok) { _, _ -> completion(true) }
                .setNegativeButton(R.string.all_cancel) { _, _ -> completion(false) }
                .create()
                .show()
        } else {
            // Other devices are confirmed at once and synchronously, before this method returns.
            completion(true)
        }
    }

    /**
     * Returns true when the app may handle links for the required host. If not, it shows an alert
     * that leads to the domain URL settings and returns false. A missing user state counts as link
     * handling not allowed.
     */
    fun hasAppLinkForOAuthVerified(): Boolean {
        val domainVerificationManager = context.getSystemService(DomainVerificationManager::class.java)
        val userState = domainVerificationManager.getDomainVerificationUserState(context.packageName)
        // Hosts whose verification state equals 2 or 1 are collected separately. The values are
        // used as they stand.
        val selectedDomainsTwo = userState?.hostToStateMap?.filterValues { it == 2 }
        val selectedDomainsOne = userState?.hostToStateMap?.filterValues { it == 1 }
        val enabled = userState?.isLinkHandlingAllowed ?: false
        val requiredHost = "www.oauth-link.example"

        // on Xiaomi devices only the link handling flag is checked
        if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            // On such devices host states are not consulted, so only the isLinkHandlingAllowed
            // flag decides.
            if (!enabled) {
                showAppLinkVerificationMissingAlert()
                return false
            }
        } else {
            val hasSelectedHost = selectedDomainsTwo?.containsKey(requiredHost) ?: false
            val hasVerifiedHost = selectedDomainsOne?.containsKey(requiredHost) ?: false
            // Link handling must be allowed and the required host must have state 2 or 1. For
            // example, allowed with the host at state 0 or absent fails and shows the alert.
            if (!enabled || (!hasSelectedHost && !hasVerifiedHost)) {
                showAppLinkVerificationMissingAlert()
                return false
            }
        }

        return true
    }

    /**
     * OK dismisses the dialog, then opens the system screen for managing the app's supported
     * links.
     */
    private fun showAppLinkVerificationMissingAlert() {
        AlertDialog.Builder(context)
            .setTitle(R.string.connections_app_link_verification_title)
            .setMessage(R.string.connections_app_link_verification_message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                // Started directly from the fragment and not through getResult, so returning from
                // it gives no onActivityResult callback.
                val intent = Intent("android.settings.MANAGE_DOMAIN_URLS")
                fragment?.startActivity(intent)
            }
            .create()
            .show()
    }

    fun isCameraPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(context, CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stores the wording choice before launching so the callback's dialogs can read it.
     */
    fun requestCameraPermission(forPictureOnly: Boolean = false) {
        cameraPermissionForPictureOnlyNeeded = forPictureOnly
        requestCameraPermissions?.launch(CAMERA)
    }

    /**
     * Shown when the user denied but may still be asked. OK launches the request again with the
     * same picture-only choice.
     */
    private fun showRequestCameraPermissionDialog() {
        val message = if (cameraPermissionForPictureOnlyNeeded) R.string.camera_permission_dialog_message_picture_only
        else R.string.camera_permission_dialog_message
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.camera_permission_dialog_title))
            .setMessage(message)
            .setPositiveButton(R.string.all_ok) { _, _ ->
                requestCameraPermission(cameraPermissionForPictureOnlyNeeded)
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Shown when the prompt will not appear again, so OK goes to the app settings page.
     */
    private fun showSecondRequestCameraPermissionDialog() {
        val message = if (cameraPermissionForPictureOnlyNeeded) R.string.camera_permission_second_dialog_message_picture_only
        else R.string.camera_permission_second_dialog_message
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.camera_permission_dialog_title)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                openAppSettingsPage()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Not cancelable, so only one of the two buttons closes it. OK opens the listener settings
     * without a callback, and only Cancel reaches the caller.
     */
    fun showNotificationAccessDialog(cancelled: () -> Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.notification_access_title))
            .setMessage(context.getString(R.string.notification_access_message))
            .setPositiveButton(context.getString(R.string.all_ok)) { _, _ ->
                ContextCompat.startActivity(context, Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), null)
            }
            .setNegativeButton(context.getString(R.string.all_cancel)) { _, _ ->
                cancelled()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Does nothing when READ_PHONE_STATE, READ_CALL_LOG and READ_CONTACTS are all granted.
     * Otherwise it shows the explanation dialog or requests directly.
     */
    fun checkPhoneStatePermissions() {
        val readPhoneStateGranted =
            ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
        val readCallLogGranted = ContextCompat.checkSelfPermission(context, READ_CALL_LOG) ==
                PackageManager.PERMISSION_GRANTED
        val readContactsGranted = ContextCompat.checkSelfPermission(context, READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        val shouldShowRequestPhoneStatePermissionRationale =
            fragment?.shouldShowRequestPermissionRationale(READ_PHONE_STATE)
        val shouldShowRequestCallLogsPermissionRationale =
            fragment?.shouldShowRequestPermissionRationale(READ_CALL_LOG)
        val shouldShowRequestContactsPermissionRationale =
            fragment?.shouldShowRequestPermissionRationale(READ_CONTACTS)
        // A stored flag that requestPhoneStatePermissions clears. It survives new instances,
        // unlike the location flag.
        val firstRequestPhoneStatePermission = Prefs(context).isFirstPhoneStatePermissionRequest
        if (!readPhoneStateGranted ||
            !readCallLogGranted ||
            !readContactsGranted) {
            // Example: on the first run the dialog is shown. Later, if READ_CALL_LOG has a true
            // rationale the dialog is shown again. If every rationale is false or null, as with no
            // fragment, the request is launched directly.
            if (firstRequestPhoneStatePermission ||
                shouldShowRequestCallLogsPermissionRationale == true ||
                shouldShowRequestPhoneStatePermissionRationale == true ||
                shouldShowRequestContactsPermissionRationale == true) {
                showPhoneStatePermissionDialog()
            } else {
                requestPhoneStatePermissions()
            }
        }
    }

    /**
     * Clears the first-request flag before launching and asks only for the permissions still
     * missing. For example, with contacts already granted the array is READ_PHONE_STATE and
     * READ_CALL_LOG.
     */
    private fun requestPhoneStatePermissions() {
        Prefs(context).isFirstPhoneStatePermissionRequest = false
        val readPhoneStateGranted =
            ContextCompat.checkSelfPermission(context, READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
        val readCallLogGranted = ContextCompat.checkSelfPermission(context, READ_CALL_LOG) ==
                PackageManager.PERMISSION_GRANTED
        val readContactsGranted = ContextCompat.checkSelfPermission(context, READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        val phonePermissions = mutableListOf<String> ()
        if (!readPhoneStateGranted) phonePermissions.add(READ_PHONE_STATE)
        if (!readCallLogGranted) phonePermissions.add(READ_CALL_LOG)
        if (!readContactsGranted) phonePermissions.add(READ_CONTACTS)
        // When all are granted by now, nothing is launched.
        if (phonePermissions.size > 0) {
            // This uses the launcher property of the same name, not this function, so there is no
            // recursion.
            requestPhoneStatePermissions?.launch(phonePermissions.toTypedArray())
        }
    }

    /**
     * The Cancel button has no handler, so declining leaves the first-request flag as it was.
     */
    private fun showPhoneStatePermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.phone_state_permission_dialog_title)
            .setMessage(context.resources.getString(R.string.phone_state_permission_dialog_message))
            .setPositiveButton(R.string.all_ok) { _, _ ->
                requestPhoneStatePermissions()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    fun isSmsPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(context, SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * A true rationale shows the explanation first. Otherwise, including the first time, the
     * system prompt is launched directly.
     */
    fun checkSendSmsPermissions() {
        val sendSmsGranted = ContextCompat.checkSelfPermission(context, SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED
        val shouldShowRequestSendSmsPermissionRationale =
            fragment?.shouldShowRequestPermissionRationale(SEND_SMS)
        if (!sendSmsGranted) {
            if (shouldShowRequestSendSmsPermissionRationale == true)
                showRequestSendSmsPermissionDialog()
            else requestSendSmsPermission()
        }
    }

    /**
     * Public so callers can skip the explanation. The result arrives in the SMS launcher callback.
     */
    fun requestSendSmsPermission() {
        requestSendSmsPermissions?.launch(SEND_SMS)
    }

    /**
     * Explain-and-retry dialog. OK launches the SMS request again.
     */
    private fun showRequestSendSmsPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.sms_permission_dialog_title))
            .setMessage(context.getString(R.string.sms_permission_dialog_message))
            .setPositiveButton(R.string.all_ok) { _, _ ->
                requestSendSmsPermission()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Shown after a denial with no rationale. OK opens the app settings page.
     */
    private fun showSecondRequestSendSmsPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.sms_permission_dialog_title)
            .setMessage(R.string.sms_permission_second_dialog_message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                openAppSettingsPage()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Uses the Context passed in, not the context field.
     */
    fun hasBackgroundLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Both modes show a non-cancelable dialog. Only disable picks the wording, and OK runs the
     * same background location request path either way. The message text depends on whether the
     * device runs S or later.
     */
    fun showEnabelAlwaysPermissionDialog(
        disable: Boolean, cancelled: () -> Unit
    ) {
        val title = if (!disable) context.resources.getString(R.string.location_permission_background_title)
            else context.resources.getString(R.string.location_permission_background_disable_title)
        val message = if (!disable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                context.resources.getString(R.string.location_permission_background_message_12)
            else
                context.resources.getString(R.string.location_permission_background_message_11)
        } else {
            context.resources.getString(R.string.location_permission_background_disable_message)
        }
        // Cancel calls the caller's handler. OK does not, and the outcome shows up only when the
        // permission is checked again.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok) { _, _ ->
                requestBackgroundLocationPermission()
            }
            .setNegativeButton(context.getString(R.string.all_cancel)) { _, _ ->
                cancelled()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Background location requires fine location first, so without it the user is sent to the app
     * settings page.
     */
    private fun requestBackgroundLocationPermission() {
        // Uses the fragment's context and returns quietly when there is no fragment or it is
        // detached.
        val context = this.fragment?.context ?: return
        if (!isLocationPermissionGranted(context)) {
            openAppSettingsPage()
            return
        }
        // The stored flag lets the system prompt be tried once. Every later attempt goes to
        // settings. The flag is cleared before launching, so a dismissed prompt still counts.
        if (Prefs(context).isFirstBackgroundLocationPermissionRequest) {
            Prefs(context).isFirstBackgroundLocationPermissionRequest = false
            requestBackgroundLocationPermission?.launch(ACCESS_BACKGROUND_LOCATION)
        } else {
            openAppSettingsPage()
        }
    }

    /**
     * Returns true only when fine location is granted and device location is on. A false return
     * means a dialog, request or toast has started, and any grant is reported later through the
     * listener.
     */
    fun checkPreconditionsLocation(
        forBluetooth: Boolean = false,
        absolutelyNecessary: Boolean = true
    ): Boolean {
        // Stored so the launcher callback and the dialogs shown later read the options of the
        // latest call.
        locationPermissionForBluetoothNeeded = forBluetooth
        locationPermissionAbsolutelyNecessary = absolutelyNecessary
        if (!isLocationPermissionGranted(context)) {
            // Bluetooth use, or the instance's first request, gets the explanation dialog. Its OK
            // starts the request and clears the first-request flag, so a later non-Bluetooth call
            // launches the system prompt directly.
            if (forBluetooth || isFirstLocationPermissionRequest) { //required for BLE on Android 11 and lower
                showLocationPermissionExplanationDialog()
            }
            else {
                requestLocationPermission()
            }
            return false
        }
        // Reached only with the permission granted. A required location shows the settings dialog,
        // an optional one only a toast.
        if (!isLocationEnabled(context)) {
            if (absolutelyNecessary) {
                showEnableLocationDialog()
            } else {
                Toast.makeText(context, R.string.location_disable_message_location_only,
                    Toast.LENGTH_SHORT).show()
            }
            return false
        }
        return true
    }

    /**
     * Returns true when the needed permissions are held and the adapter is on. On R and lower the
     * location checks stand in for Bluetooth permissions. From S on, BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT are checked.
     */
    fun checkPreconditionsBluetooth(): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            if (!checkPreconditionsLocation(forBluetooth = true)) {
                return false
            }
        } else if (!isBluetoothPermissionGranted(context)) {
            requestBluetoothPermission()
            return false
        }
        // Checked last, so an adapter that is off is only reported once the permissions pass.
        if (!BleManager.isBluetoothEnabled(context)) {
            showEnableBluetoothDialog()
            return false
        }
        return true
    }

    /**
     * No custom dialog. It launches the system Bluetooth enable request, and returning calls
     * onActivityResult.
     */
    private fun showEnableBluetoothDialog() {
        val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        getResult?.launch(enableBluetoothIntent)
    }

    /**
     * Needs the fragment and its activity for the package name, and does nothing without them. It
     * opens through getResult, so coming back calls onActivityResult.
     */
    fun openAppSettingsPage() {
        val packageName = fragment?.activity?.packageName ?: return
        val uri = Uri.fromParts("package", packageName, null)
        val appSettingsIntent: Intent =
            Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri)
        getResult?.launch(appSettingsIntent)
    }

    /**
     * Clears the instance's first-request flag before every launch, including retries from
     * dialogs.
     */
    private fun requestLocationPermission() {
        isFirstLocationPermissionRequest = false
        requestLocationPermissions?.launch(ACCESS_FINE_LOCATION)
    }

    /**
     * The fragment type is checked before the Bluetooth flag here, while the permission dialogs
     * check the flag first. A LiveTrainingVBCFragment asking for Bluetooth therefore gets the
     * trip-recording text here.
     */
    fun showEnableLocationDialog() {
        val messageId = when {
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_disabled_message
            locationPermissionForBluetoothNeeded -> R.string.location_disabled_message
            else -> R.string.location_disable_message_location_only
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.location_disabled_title)
            .setMessage(messageId)
        // The location settings screen returns through getResult, so onActivityResult follows.
        // There is no Cancel button, but the dialog can still be dismissed.
        builder.setPositiveButton(R.string.all_ok) { _, _ ->
            val enableLocationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            getResult?.launch(enableLocationIntent)
        }
        builder.create().show()
    }


    /**
     * Not cancelable and OK only, so the user must go on to the system prompt. With a null
     * fragment OK only dismisses the dialog.
     */
    private fun showLocationPermissionExplanationDialog() {
        // Bluetooth wording comes first, then trip-recording wording for that fragment type,
        // otherwise the location-only text.
        val messageId = when {
            locationPermissionForBluetoothNeeded -> R.string.location_permission_explanation_message
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_explanation_message
            else -> R.string.location_permission_explanation_message_location_only
        }
        val titleId = when {
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_explanation_title
            else -> R.string.location_permission_explanation_title
        }
        AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                fragment?.let { fragment -> requestLocationPermission() }
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Same message choice as the explanation dialog. OK goes to the app settings page since the
     * system prompt will not appear again.
     */
    private fun showSecondRequestLocationPermissionDialog() {
        val messageId = when {
            locationPermissionForBluetoothNeeded -> R.string.location_permission_second_dialog_message
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_second_dialog_message
            else -> R.string.location_permission_second_dialog_message_location_only
        }
        val titleId = when {
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_second_dialog_title
            else -> R.string.location_permission_second_dialog_title
        }
        AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                openAppSettingsPage()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Retry dialog shown after a denial while the rationale is still true. OK requests fine
     * location again.
     */
    private fun showRequestLocationPermissionDialog() {
        val messageId = when {
            locationPermissionForBluetoothNeeded -> R.string.location_permission_dialog_message
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_dialog_message
            else -> R.string.location_permission_dialog_message_location_only
        }
        val titleId = when {
            fragment is LiveTrainingVBCFragment -> R.string.record_trip_location_permission_dialog_title
            else -> R.string.location_permission_explanation_title
        }
        AlertDialog.Builder(context)
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                requestLocationPermission()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Both permissions go in one request, and the callback treats any single grant as success.
     */
    private fun requestBluetoothPermission() {
        requestBluetoothPermissions?.launch(arrayOf(BLUETOOTH_CONNECT, BLUETOOTH_SCAN))
    }

    /**
     * Leads to the app settings page after a BLUETOOTH_SCAN denial with no rationale.
     */
    private fun showSecondRequestBluetoothPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.bluetooth_permission_second_dialog_title)
            .setMessage(R.string.bluetooth_permission_second_dialog_message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                openAppSettingsPage()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Retry path: OK launches the combined Bluetooth request again.
     */
    private fun showRequestBluetoothPermissionDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.bluetooth_permission_dialog_title)
            .setMessage(R.string.bluetooth_permission_dialog_message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
                requestBluetoothPermission()
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Below TIRAMISU there is no runtime notification permission, so it always counts as granted.
     */
    fun isNotificationPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Shows the explanation only on the first call ever or while the rationale is true. Otherwise
     * nothing happens, and there is no settings fallback. Needs an attached fragment, since
     * requireContext throws otherwise.
     */
    fun showNotificationPermissionExplanationDialog() {
        fragment?.let { fragment ->
            val shouldShowRequestPermissionRationale = fragment
                .shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)
            if (Prefs(fragment.requireContext()).isFirstPostNotificationPermissionRequest ||
                shouldShowRequestPermissionRationale) {
                // Cleared when the dialog is shown, before the user answers, so pressing Cancel
                // still uses up the first-time case.
                Prefs(fragment.requireContext()).isFirstPostNotificationPermissionRequest = false
                AlertDialog.Builder(context)
                    .setTitle(R.string.notification_permission_dialog_title)
                    .setMessage(R.string.notification_permission_dialog_message)
                    .setPositiveButton(R.string.all_ok) { dialog, _ ->
                        dialog.dismiss()
                        requestNotificationPermission()
                    }
                    .setNegativeButton(R.string.all_cancel, null)
                    .show()
            }
        }
    }

    /**
     * Launches the notification launcher property of the same name. The result is only logged.
     */
    private fun requestNotificationPermission() {
        requestNotificationPermission?.launch(POST_NOTIFICATIONS)
    }

    /**
     * Implemented by the host fragment to be told about outcomes. A fragment that does not
     * implement it gets no callbacks.
     */
    interface PermissionUtilsListener {
        /**
         * Called after any screen started through getResult returns, whatever its result.
         */
        fun onActivityResult()
        /**
         * Called on grants of location, camera, SMS or Bluetooth permissions, but not phone state,
         * background location or notifications.
         */
        fun onPermissionGranted()
    }
}
