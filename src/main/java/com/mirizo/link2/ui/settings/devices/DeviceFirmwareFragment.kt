/*
 * Drives the firmware screen for the primary BLE device: it shows the device's current version,
 * asks the view model whether newer firmware exists, and runs the update. When the app installs
 * the firmware, the fragment downloads each file URL one at a time into the cache directory and
 * sends it over BLE through FileServiceHandler. Each transfer's finish callback starts the next
 * download, and a 30 second timeout restarts on every progress event. Otherwise it sends a
 * firmware update event and leaves the install to the device. Event-bus connection changes and
 * network state changes both re-run the update check or abort a running transfer.
 */
package com.mirizo.link2.ui.settings.devices

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.fileprotocol.transfer.IProgressTransferListener
import com.mirizo.blelib.handler.FileServiceHandler
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.request.MySendRequest
import com.mirizo.blelib.request.RequestType
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentDeviceFirmwareBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.computedSmallRotatedImageId
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File

class DeviceFirmwareFragment : BaseFragment(), IProgressTransferListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through safe
     * calls and does nothing once the view is gone.
     */
    private var binding: FragmentDeviceFirmwareBinding? = null

    private lateinit var viewModel: DeviceFirmwareViewModel

    /**
     * Cache directory path ending in a separator; the file name taken from the URL is appended to
     * it both when downloading and when sending.
     */
    private lateinit var firmwarePath : String

    /**
     * Position in fileURLs of the next file to download; downloadAndSendNextFile advances it and
     * stopFWUpdate resets it to 0.
     */
    private var index: Int = 0
    /**
     * Download URLs in install order, replaced on each successful update check by
     * updateFirmwareStatus.
     */
    private var fileURLs : MutableList<String> = mutableListOf()
    /**
     * Newest firmware revision from the last update check, sent in the firmware update event when
     * the device installs the update itself.
     */
    private var newFWRevision = ""

    override fun getTitleResId() = R.string.settings_device_firmware_progress_title

    /**
     * The connection flag is ignored; any change re-runs the whole reachability check, which reads
     * NetworkInfo.isConnected itself.
     */
    private val networkStateChangedObserver = Observer<Boolean> { isConnected ->
        onReachabilityChanged()
    }

    /**
     * Fires when no download result or transfer progress has arrived for TIMEOUT_MILLIS; it aborts
     * the update and reports an error.
     */
    private val onTimeout = Runnable {
        stopFWUpdate()
        showDialog(R.string.settings_device_firmware_error_title, R.string.settings_device_firmware_error_message)
    }
    /**
     * Main-looper handler, so the timeout runnable touches views and dialogs on the UI thread.
     */
    private lateinit var handler: Handler

    /**
     * Non-cancelable progress dialog, built once in onViewCreated and reused for every file of an
     * update.
     */
    private lateinit var firmwareUpdateInstallDialog: AlertDialog

    /**
     * Kept so onDestroyView can dispose them; each new check or download overwrites the previous
     * reference.
     */
    private var fwUpdateAvailableDisposable: Disposable? = null
    private var fwUpdateDownloadDisposable: Disposable? = null
    private var primaryDeviceConnectedDisposable: Disposable? = null

    companion object {
        fun newInstance() = DeviceFirmwareFragment()
        const val TAG = "DeviceFirmwareFragment"
        /**
         * 30 seconds.
         */
        private const val TIMEOUT_MILLIS: Long = 1000 * 30
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firmwarePath = requireContext().cacheDir.absolutePath + File.separator
        // Created here rather than per use so stopTimeout can remove exactly the runnable posted
        // earlier.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceFirmwareBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts in the up-to-date layout until an update check reports otherwise.
        updateViews(false)

        // Must run before anything that shows or dismisses firmwareUpdateInstallDialog, since that
        // field is lateinit.
        initProgressDialog()

        // Scoped to the activity, so the view model outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(DeviceFirmwareViewModel::class.java)

        // start observe network state
        val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
        // The network observer is registered only when a primary device already exists;
        // onReachabilityChanged then fires on the observer's first delivery and starts the update
        // check.
        if(primaryDevice != null) {
            updateDeviceStatus(primaryDevice)
            NetworkInfo.state().observeForever(networkStateChangedObserver)
        }

        // Reacts to every primary-device connection status event, whatever its content, by
        // querying the current connection state directly.
        primaryDeviceConnectedDisposable = EventBus.getPublisher()
            .filter { it is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
            .map { it as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent }
            .subscribe {

                // On disconnect, an update in progress can't continue, so it is aborted and the
                // user sees the error dialog.
                if(!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
                    enableUpdateButton()
                    if(ForegroundServiceBleHandler.isFwUpdateRunning()) {
                        stopFWUpdate()
                        showDialog(
                            R.string.settings_device_firmware_error_title,
                            R.string.settings_device_firmware_error_message
                        )
                    }
                } else {
                    // On reconnect, the header is refreshed and the update check runs again.
                    ForegroundServiceBleHandler.getPrimaryDevice()?.let {
                        updateDeviceStatus(it)
                    }
                    onReachabilityChanged()
                }
            }


        binding?.updateButton?.setOnSingleClickListener {

            // Two paths: devices updated over the app get the files sent from here; all others are
            // only told to start their own update.
            if(ForegroundServiceBleHandler.getPrimaryDevice()?.capableOfUpdate == SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP) {
                // The update starts only if no sync runs and the BLE handler isn't busy; otherwise
                // the user is told to wait.
                if(!DeviceSyncHandler.syncRunning && !ForegroundServiceBleHandler.isBusy()) {
                    // set busy to block any new sync activities
                    (activity as? DeviceFirmwareActivity)?.setFwUpdateRunning(true)
                    // Both flags are cleared again only in stopFWUpdate.
                    ForegroundServiceBleHandler.setIsBusy(true)
                    startFirmwareUpdate()
                } else {
                    showDialog(
                        R.string.settings_device_firmware_busy_title,
                        R.string.settings_device_firmware_busy_message
                    )
                }
            } else {
                // Wraps newFWRevision in a firmware update event and queues it for the primary
                // device's MAC address.
                val fwUpdateData =
                    SigmaEventProfile.getFirmwareUpdateEvent(SigmaEventProfile.FirmwareUpdateEvent(newFWRevision))
                ForegroundServiceBleHandler.enqueue(MySendRequest(fwUpdateData, RequestType.FIRMWARE_UPDATE_EVENT, ForegroundServiceBleHandler.getMacAddressOfPrimaryDevice()!!))

                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.settings_device_firmware_progress_title)
                    .setMessage(R.string.settings_device_firmware_by_device_itself_hint)
                    .setPositiveButton(R.string.all_ok) { dialog, _ ->
                        dialog.dismiss()
                        // The screen closes after acknowledgement because the update continues on
                        // the device without further app involvement.
                        requireActivity().finish()
                    }
                    .create().show()

            }
        }
    }

    /**
     * Changelog, changelog title and new-firmware view are shown together, and the up-to-date view
     * only when they are hidden.
     */
    private fun updateViews(fwUpdateAvailable: Boolean) {
        binding?.changelogText?.visibility = if (fwUpdateAvailable) View.VISIBLE else View.GONE
        binding?.changelogTitle?.visibility = if (fwUpdateAvailable) View.VISIBLE else View.GONE
        binding?.upToDateView?.visibility = if (fwUpdateAvailable) View.GONE else View.VISIBLE
        binding?.newFWAvailableView?.visibility = if (fwUpdateAvailable) View.VISIBLE else View.GONE
    }

    private fun enableUpdateButton() {
        val isFWoverApp = ForegroundServiceBleHandler.getPrimaryDevice()?.capableOfUpdate == SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP
        // For example, a device that updates itself with no network still gets an enabled button,
        // while an over-app device also needs the network to download files; both cases need a
        // connected primary device.
        binding?.updateButton?.isEnabled = ForegroundServiceBleHandler.isPrimaryDeviceConnected() && (NetworkInfo.isConnected || !isFWoverApp)
    }

    /**
     * Runs the firmware check only when the network and a primary device are available; every
     * failure path hides the status text and re-evaluates the button.
     */
    private fun onReachabilityChanged() {
        if(NetworkInfo.isConnected) {
            binding?.upToDateText?.visibility = View.VISIBLE
            val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
            if(primaryDevice != null) {
                // The success result drives the whole layout through updateFirmwareStatus.
                fwUpdateAvailableDisposable = viewModel.checkUpdate(primaryDevice).subscribe({
                    updateFirmwareStatus(it)
                }, {
                    // error, happening when firmware status API was not successful
                    binding?.upToDateText?.visibility = View.GONE
                    enableUpdateButton()
                    showDialog(
                        R.string.settings_device_firmware_error_title,
                        R.string.settings_device_firmware_error_message
                    )
                })
            } else {
                binding?.upToDateText?.visibility = View.GONE
                enableUpdateButton()
                showDialog(
                    R.string.settings_device_firmware_error_title,
                    R.string.settings_device_firmware_error_message
                )
            }
        }  else {
            // Offline: no check is made and a toast explains why.
            binding?.upToDateText?.visibility = View.GONE
            enableUpdateButton()
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        }
    }

    private fun startFirmwareUpdate() {
        // Registers for progress, finish and CRC callbacks before the first file is sent, so no
        // callback is missed.
        FileServiceHandler.addProgressTransferListener(this)

        firmwareUpdateInstallDialog.show()

        downloadAndSendNextFile()
    }

    private fun downloadAndSendNextFile() {
        // Reached after the last file's transfer finishes, or at once if the list is empty, which
        // then counts as a successful update.
        if (index >= fileURLs.size) {
            onFinishedFWUpdate()
            return
        }

        val fileUrl = fileURLs[index]
        // Advanced before the download starts, so the next call from onFinishedTransfer picks the
        // following URL.
        index++
        val fileName = Uri.parse(fileUrl).lastPathSegment
        // The file is saved under its last URL path segment in the cache directory, and the same
        // path is read back for sending.
        fwUpdateDownloadDisposable = viewModel.downloadFirmware(fileUrl, firmwarePath + fileName).subscribe(
            {
                // Clears the progress bar left by the previous file.
                firmwareUpdateInstallDialog.findViewById<ProgressBar>(R.id.fwUpdateProgressBar)?.setProgress(0)
                val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                    if (primaryDevice != null) {
                    ForegroundServiceBleHandler.getMacAddressOfPrimaryDevice()?.let { macAddress ->
                        FileServiceHandler.sendFile(
                            macAddress,
                            primaryDevice.chunkSize,
                            File(firmwarePath + fileName)
                        )
                    }
                }
                // The timeout is armed after each download, so a transfer that never starts still
                // ends in the error dialog.
                resetTimout()
            },
            {
                stopFWUpdate()
                showDialog(
                    R.string.settings_device_firmware_error_title,
                    R.string.settings_device_firmware_error_message
                )
            }
        )
    }

    private fun stopTimeout() {
        handler.removeCallbacks(onTimeout)
    }

    /**
     * Removing first keeps at most one pending timeout; each call pushes the deadline 30 seconds
     * from now.
     */
    private fun resetTimout() {
        stopTimeout()
        handler.postDelayed(onTimeout, TIMEOUT_MILLIS)
    }

    private fun initProgressDialog() {
        val alertViewLayout =
            layoutInflater.inflate(R.layout.alert_dialog_install_firmware_update, null)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.settings_device_firmware_progress_title)
        builder.setMessage(R.string.settings_device_firmware_progress_message)
        builder.setView(alertViewLayout)
        // Not cancelable, so the user can't dismiss it while files are being sent.
        builder.setCancelable(false)
        firmwareUpdateInstallDialog = builder.create()
    }

    private fun updateDeviceStatus(device : Device) {
        // Tags crash reports with the device type name.
        FirebaseCrashlytics.getInstance().setCustomKey("device", device.sigmaDeviceType.deviceName)
        binding?.deviceName?.text = device.externalName
        // The type name is shown only when the user-visible name differs from it, to avoid showing
        // the same text twice.
        if(device.externalName != device.sigmaDeviceType.deviceName) {
            binding?.deviceTypeName?.text = device.sigmaDeviceType.deviceName
            binding?.deviceTypeName?.visibility = View.VISIBLE
        } else {
            binding?.deviceTypeName?.visibility = View.GONE
        }
        binding?.upToDateText?.text = requireContext().getString(R.string.settings_device_firmware_latest)
        binding?.firmwareVersion?.text =  requireContext().getString(R.string.settings_device_firmware_current, device.firmwareRevision)
        binding?.deviceImage?.setImageResource(device.computedSmallRotatedImageId)
    }

    private fun updateFirmwareStatus(fwResponse: FirmwareUpdateResponse) {
        // Hidden until a usable device list arrives; an empty or null list leaves it hidden.
        binding?.updateButton?.visibility = View.INVISIBLE
        updateViews(fwResponse.updateAvailable)
        if(!fwResponse.deviceList.isNullOrEmpty()) {
            // order devices by update priority
            val updateDevices = fwResponse.deviceList!!
            // The first entry's new firmware is taken as the target version.
            val maxNewFw = updateDevices.first().device.newFirmware

            // just take devices from the most recent firmware version
            val updateOnNewestVersion = updateDevices.filter { it.device.newFirmware == maxNewFw }
            // For example, priorities 2, 1 and 3 give the files in order 1, 2, 3, which is the
            // order they are downloaded and sent.
            val devicesOrderedByPriority = updateOnNewestVersion.sortedBy { it.device.updatePriority }
            fileURLs = devicesOrderedByPriority.map { it.device.fileURL  }.toMutableList()
            newFWRevision = maxNewFw

            // take first device for user visible information
            val firstDevice = updateOnNewestVersion.firstOrNull()
            if(firstDevice != null) {
                val firstDeviceEntity = firstDevice.device
                if (firstDeviceEntity != null) {
                    binding?.firmwareVersionStatus?.text =
                        getNewFwVersion(firstDeviceEntity.newFirmware)

                    val changelogText = firstDeviceEntity.changeLogText
                    // An empty or blank changelog hides both changelog views, whatever updateViews
                    // set just before.
                    binding?.changelogText?.visibility = if (changelogText.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding?.changelogTitle?.visibility = if (changelogText.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding?.changelogText?.text = UITagHandler.getHtmlFromText(changelogText)
                    binding?.changelogText?.movementMethod = LinkMovementMethod.getInstance()

                    val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                    if (primaryDevice != null) {
                        val primaryDeviceType = SigmaDeviceType.fromFitProductId(primaryDevice.deviceId)
                        // Device types without a changelog URL hide the link.
                        val changelogsUrl = primaryDeviceType?.changelogsUrl ?: ""
                        if(changelogsUrl.isNotEmpty()) {
                            // Built as an HTML anchor so LinkMovementMethod makes it clickable.
                            val changelogsUrlText = "<a href='$changelogsUrl'>${requireContext().getString(R.string.settings_device_changelogs_more_title)}</a>"
                            binding?.changelogsUrl?.text = UITagHandler.getHtmlFromText(changelogsUrlText)
                            binding?.changelogsUrl?.movementMethod = LinkMovementMethod.getInstance()
                            binding?.changelogsUrl?.visibility = View.VISIBLE
                        } else {
                            binding?.changelogsUrl?.visibility = View.GONE
                        }
                    }

                    enableUpdateButton()
                    val isFWoverAir = ForegroundServiceBleHandler.getPrimaryDevice()?.capableOfUpdate == SigmaDeviceInformationProfile.FirmwareUpdateCapability.FW_UPDATE_OVER_APP
                    // Visible for over-app devices, or when the primary device can take the
                    // firmware update event.
                    binding?.updateButton?.visibility =
                        if (isFWoverAir || ForegroundServiceBleHandler.getFirmwareUpdateEventAvailableForPrimaryDevice())
                            View.VISIBLE
                        else
                            View.INVISIBLE
                }
            }
        }
    }

    /**
     * Turns a numeric server version into a dotted one.
     */
    private fun getNewFwVersion(versionFromServer: String) : String {
        // 4100 -> 4.100
        // 4130 -> 4.130
        val fwInt = versionFromServer.toInt()
        // For 4130: 4130 % 1000 = 130 and (4130 - 130) / 1000 = 4, giving "4.130".
        val fwSpecificPart = fwInt % 1000
        val fwGeneralPart = (fwInt - fwSpecificPart) / 1000
        // The specific part gets at least two digits: 4005 becomes "4.05".
        return String.format("%d.%02d", fwGeneralPart, fwSpecificPart)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first so callbacks that still run find no view to update.
        binding = null

        // close install dialog if visible
        firmwareUpdateInstallDialog.dismiss()
        // Unregistered here as well, because the view can be destroyed in the middle of a
        // transfer.
        FileServiceHandler.removeProgressTransferListener(this)
        stopTimeout()
        NetworkInfo.state().removeObserver(networkStateChangedObserver)

        // cancel downloading observable
        fwUpdateDownloadDisposable?.dispose()
        // cancel firmware check observable
        fwUpdateAvailableDisposable?.dispose()
        // Stops connection events from reaching a destroyed view.
        primaryDeviceConnectedDisposable?.dispose()
    }

    /**
     * Each progress event proves the transfer is alive and restarts the 30 second timeout.
     */
    override fun onProgressTransfer(progress: Int) {
        resetTimout()
        firmwareUpdateInstallDialog.findViewById<ProgressBar>(R.id.fwUpdateProgressBar)?.setProgress(progress)
        firmwareUpdateInstallDialog.findViewById<TextView>(R.id.fwUpdateProgressPercent)?.let {
            it.text = String.format("%d%%", progress)
        }
    }

    /**
     * Chains the file sequence: each completed transfer starts the next download.
     */
    override fun onFinishedTransfer() {
        downloadAndSendNextFile()
    }

    /**
     * Unlocks the device and dialog first, then logs analytics and switches the screen to its
     * up-to-date state.
     */
    private fun onFinishedFWUpdate() {
        stopFWUpdate()
        FirebaseCrashlytics.getInstance().recordException(Exception("onFinishedFWUpdate"))

        // send firebase data
        val params = Bundle()
        params.putString("device", ForegroundServiceBleHandler.getPrimaryDevice()?.sigmaDeviceType?.deviceName)
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "fwUpdateFinished", params
        )

        // The update button and changelog link stay hidden until a later check shows a new update.
        binding?.updateButton?.visibility = View.INVISIBLE
        binding?.changelogsUrl?.visibility = View.GONE
        updateViews(false)
        binding?.upToDateText?.text = requireContext().getString(R.string.settings_device_firmware_start_update)
        showDialog(R.string.settings_device_firmware_success_title, R.string.settings_device_firmware_success_message)
    }

    /**
     * Shared by success, timeout, disconnect and download errors; it resets index so a later start
     * begins at the first file.
     */
    private fun stopFWUpdate() {
        // unlock system
        index = 0
        stopTimeout()
        (activity as? DeviceFirmwareActivity)?.setFwUpdateRunning(false)
        // Releases the busy lock taken by the update button so syncs can run again.
        ForegroundServiceBleHandler.setIsBusy(false)
        FileServiceHandler.removeProgressTransferListener(this)
        firmwareUpdateInstallDialog.findViewById<ProgressBar>(R.id.fwUpdateProgressBar)?.setProgress(0)
        firmwareUpdateInstallDialog.findViewById<TextView>(R.id.fwUpdateProgressPercent)?.let {
            it.text = String.format("%d%%", 0)
        }
        // The progress views are reset before dismissing, so the next update opens at 0%.
        firmwareUpdateInstallDialog.dismiss()
    }

    /**
     * CRC errors are only reported to crash logs; the transfer itself is not stopped here.
     */
    override fun onCrcError() {
        FirebaseCrashlytics.getInstance().recordException(Exception("Firmware Update CRC Error"))
    }

    /**
     * Simple one-button dialog shared by the error, busy and success cases.
     */
    private fun showDialog(title: Int, message: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create().show()
    }
}
