/*
 * Shows the selected accessory's firmware and lets the user install a newer version from a server.
 * When the screen opens, it fills in the accessory's details and starts watching the network. Each
 * network state change runs an update check, which stores the download URL and the formatted new
 * version. Tapping the update button shows a progress dialog and binds it to the view model's
 * LiveData. It then downloads the firmware zip into the cache directory and hands the file to the
 * view model for upload. The dialog must be built in initProgressDialog before startFirmwareUpdate
 * or stopFWUpdate run.
 */
package com.mirizo.link2.ui.settings.sensors.firmware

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
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.R
import com.mirizo.link2.backend.AccessoryManager
import com.mirizo.link2.backend.FirmwareUpdateResponse
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentAccessoryFirmwareBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.getSensorSubInfo
import com.mirizo.link2.db.entity.getSigmaAccessoryType
import com.mirizo.link2.db.entity.isRemote
import com.mirizo.link2.db.entity.isSensor
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

import io.reactivex.rxjava3.disposables.Disposable

import java.io.File

import kotlin.math.roundToInt

class AccessoryFirmwareFragment : BaseFragment() {

    private var connectionEventDisposable: Disposable? = null
    private var binding: FragmentAccessoryFirmwareBinding? = null
    /**
     * Cache directory path ending in a separator, so a file name can simply be appended.
     */
    private lateinit var firmwarePath: String
    private var handler: Handler? = null
    private var fwUpdateAvailableDisposable: Disposable? = null
    private var fwUpdateDownloadDisposable: Disposable? = null
    private var availableFwVersion: String? = null
    /**
     * Download URL from the last successful update check; null until one succeeds.
     */
    private var fileURL: String? = null
    /**
     * Built in initProgressDialog; dismissed by stopFWUpdate, and by startFirmwareUpdate when the
     * download fails.
     */
    private lateinit var firmwareUpdateInstallDialog: AlertDialog
    lateinit var viewModel: AccessoryFirmwareViewModel

    /**
     * Kept as a field so onDestroyView can remove the same instance, because observeForever is not
     * tied to any lifecycle.
     */
    private val networkStateChangedObserver = Observer<Boolean> { onReachabilityChanged() }

    override fun getTitleResId(): Int? = R.string.settings_device_firmware_progress_title

    companion object {
        fun newInstance() = AccessoryFirmwareFragment()
        const val TAG = "AccessoryFirmwareFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.handler = Handler(Looper.getMainLooper())
        firmwarePath = requireContext().cacheDir.absolutePath + File.separator
    }

    /**
     * The binding is kept so later callbacks can reach the views, and onDestroyView clears it,
     * which is why every later use goes through binding?.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentAccessoryFirmwareBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until an update check answers, the changelog is hidden and the up-to-date view is shown.
        updateViews(false)
        initProgressDialog()
        // Scoped to the activity, so the same view model instance outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity(), AccessoryFirmwareViewModelFactory(requireActivity().application)).get(AccessoryFirmwareViewModel::class.java)

        AccessoryManager.selectedAccessory?.apply {
            updateAccessoryStatus(this)
            enableUpdateButton()
            // LiveData delivers its current value to a new observer, so an update check can start
            // right away if a network state is already known.
            NetworkInfo.state().observeForever(networkStateChangedObserver)
            // While a sensor or remote is being updated, connection events are ignored. Otherwise,
            // a disconnect of the device whose address matches lastMacAddress makes the button
            // state be checked again.
            connectionEventDisposable = EventBus.getPublisher().filter { it is ForegroundServiceBleHandler.ConnectionEventAccessory }.map { it as ForegroundServiceBleHandler.ConnectionEventAccessory }.subscribe {
                if (isSensor() || isRemote()) {
                    if (viewModel.dfuFwUpdateInProgress) return@subscribe
                }
                if (it.connectionState == ForegroundServiceBleHandler.ConnectionState.DISCONNECTED) {
                    if (it.bluetoothDevice.address == lastMacAddress)
                        enableUpdateButton()
                }
            }
        }

        initProgressDialog()
        binding?.updateButton?.setOnSingleClickListener {
            startFirmwareUpdate()
        }
    }

    /**
     * Passing true shows the changelog and the new-firmware view and hides the up-to-date view;
     * passing false does the reverse.
     */
    private fun updateViews(fwUpdateAvailable: Boolean) {
        binding?.changelogText?.isVisible = fwUpdateAvailable
        binding?.changelogTitle?.isVisible = fwUpdateAvailable
        binding?.upToDateView?.isVisible = !fwUpdateAvailable
        binding?.newFWAvailableView?.isGone = !fwUpdateAvailable
    }

    /**
     * Only sensors and remotes are handled; for any other accessory type the button is left as it
     * is. The button is enabled only when both the BLE link and the network are up.
     */
    fun enableUpdateButton() {
        AccessoryManager.selectedAccessory?.apply {
            if (!isSensor() && !isRemote())
                return@enableUpdateButton

            binding?.updateButton?.isEnabled = ForegroundServiceBleHandler.isAccessoryConnected(this) && NetworkInfo.isConnected()
        }
    }

    /**
     * With network, the selected accessory is checked against the server. A failed check, or no
     * selected accessory, hides the status text and shows an error dialog. Without network, a
     * toast is shown instead.
     */
    private fun onReachabilityChanged() {
        if (NetworkInfo.isConnected()) {
            binding?.upToDateText?.isVisible = true

            AccessoryManager.selectedAccessory?.also { accessory ->
                fwUpdateAvailableDisposable = viewModel.checkUpdate(accessory).subscribe( { updateFirmwareStatus(it) }, {
                    binding?.upToDateText?.isGone = true
                    enableUpdateButton()
                    showDialog(R.string.settings_device_firmware_error_title, R.string.settings_device_firmware_error_message)
                } )
            } ?: run {
                binding?.upToDateText?.isGone = true
                enableUpdateButton()
                showDialog(R.string.settings_device_firmware_error_title, R.string.settings_device_firmware_error_message)
            }
        } else {
            binding?.upToDateText?.isGone = true
            enableUpdateButton()
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()

        }
    }

    private fun startFirmwareUpdate() {
        // A retry replaces the observers of the previous tap; a stored event is not replayed.
        viewModel.statusText.removeObservers(viewLifecycleOwner)
        viewModel.updateStarted.removeObservers(viewLifecycleOwner)
        viewModel.updateComplete.removeObservers(viewLifecycleOwner)
        viewModel.updateError.removeObservers(viewLifecycleOwner)
        viewModel.progress.removeObservers(viewLifecycleOwner)
        var observing = false

        viewModel.statusText.observe(viewLifecycleOwner, {
            firmwareUpdateInstallDialog.setMessage(it)
        })

        viewModel.updateStarted.observe(viewLifecycleOwner, {
            (activity as? AccessoryFirmwareActivity)?.setFwUpdateRunning(true)
            firmwareUpdateInstallDialog.setMessage(getString(R.string.accessory_fwupdate_dialog_title, availableFwVersion))
        })

        viewModel.updateComplete.observe(viewLifecycleOwner, {
            if (observing) onFinishedUpdate()
        })

        viewModel.updateError.observe(viewLifecycleOwner, {
            if (!observing) return@observe
            stopFWUpdate()
            showDialog(R.string.accessory_fwupdate_error_title, R.string.accessory_fwupdate_error_message)
        })
        observing = true

        viewModel.progress.observe(viewLifecycleOwner, {
            // The value is a fraction scaled to a whole percent; for example, 0.456 becomes 46 and
            // is shown as "46%".
            val progress = (it * 100).roundToInt()
            firmwareUpdateInstallDialog.findViewById<ProgressBar>(R.id.fwUpdateProgressBar)?.progress = progress
            firmwareUpdateInstallDialog.findViewById<TextView>(R.id.fwUpdateProgressPercent)?.text = String.format("%d%%", progress)
        })

        // The dialog cannot be cancelled, so it stays until an update result, a download error or
        // onDestroyView closes it.
        firmwareUpdateInstallDialog.show()

        // The download only starts once an update check has stored fileURL.
        fileURL?.let {
            // The last path segment of the URL becomes the file name inside the cache directory.
            val filename = it.toUri().lastPathSegment
            fwUpdateDownloadDisposable =
            viewModel.downloadFirmware(it, firmwarePath + filename).subscribe({
                    // The progress bar is reset to 0 before the downloaded zip is passed to
                    // uploadFirmwareZip.
                    AccessoryManager.selectedAccessory?.also { accessory ->
                        firmwareUpdateInstallDialog.findViewById<ProgressBar>(R.id.fwUpdateProgressBar)?.progress = 0
                        viewModel.uploadFirmwareZip(File(firmwarePath + filename).toUri(), accessory)
                    }
                }, {
                    firmwareUpdateInstallDialog.dismiss()
                    showDialog(R.string.accessory_fwupdate_error_title, R.string.accessory_fwupdate_error_message)
                })
        }
    }

    /**
     * setCancelable(false) keeps Back or an outside tap from closing the dialog during an update.
     */
    private fun initProgressDialog() {
        val dialogContents: View = layoutInflater.inflate(R.layout.alert_dialog_install_firmware_update, null)
        val builder = AlertDialog.Builder(requireContext())
            .apply {
                setTitle(R.string.accessory_fwupdate_progress_title)
                setMessage(R.string.accessory_fwupdate_progress_message)
                setView(dialogContents)
                setCancelable(false)
            }

        firmwareUpdateInstallDialog = builder.create()
    }
    private fun updateAccessoryStatus(accessory: Accessory) {
        binding?.apply {
            accessoryName.text = accessory.getSigmaAccessoryType().accessoryName
            accessorySubname.text = accessory.getSensorSubInfo()
            upToDateText.text = requireContext().getString(R.string.settings_device_firmware_latest)
            // The firmware revision is shortened by getOldFwVersion before it is put into the
            // current-version string.
            accessoryFirmwareRevision.text = requireContext().getString(R.string.settings_device_firmware_current, getOldFwVersion(accessory.firmwareRevision))
            accessoryImage.setImageResource(accessory.getSigmaAccessoryType().accessorySmallImageId)
        }
    }

    /**
     * The button is hidden first and shown again only if the response has at least one device
     * entry. Only the first entry is used, and here the button depends on the network alone, not
     * on the BLE link.
     */
    private fun updateFirmwareStatus(firmwareResponse: FirmwareUpdateResponse) {
        binding?.updateButton?.isGone = true

        updateViews(firmwareResponse.updateAvailable)

        firmwareResponse.deviceList?.firstOrNull()?.device?.also { device ->
            binding?.firmwareVersionStatus?.text = getNewFwVersion(device.newFirmware)
            val changeLogText = device.changeLogText
            binding?.changelogText?.isVisible = changeLogText.isNotBlank()
            binding?.changelogTitle?.isVisible = changeLogText.isNotBlank()
            binding?.changelogText?.text = UITagHandler.getHtmlFromText(changeLogText)
            binding?.changelogText?.movementMethod = LinkMovementMethod.getInstance()
            fileURL = device.fileURL
            availableFwVersion = getNewFwVersion(device.newFirmware)
            binding?.updateButton?.isEnabled = NetworkInfo.isConnected()
            binding?.updateButton?.isVisible = true
        }
    }

    /**
     * A version with exactly one dot is returned unchanged, such as "1.05". Otherwise a value with
     * exactly two dashes gives its last part, such as "a-b-215" giving "215". Anything else is
     * returned as it is.
     */
    private fun getOldFwVersion(firmwareVersion: String): String {
        val versionSplits =  firmwareVersion.split(".")
        if (versionSplits.size == 2) return firmwareVersion

        val versionSplitsV2 = firmwareVersion.split("-")
        return if (versionSplitsV2.size == 3) versionSplitsV2[2] else firmwareVersion
    }

    //Thousands become the major part, the remainder the minor part, e.g. 2015 -> 2.15
    private fun getNewFwVersion(versionFromServer: String): String {
        // toInt throws NumberFormatException for text that is not a number. The minor part is
        // zero-padded to at least two digits, so 2005 gives 2.05 and 2150 gives 2.150.
        val firmwareInt = versionFromServer.toInt()
        return String.format("%d.%02d", firmwareInt / 1000, firmwareInt - (firmwareInt / 1000 * 1000))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the dialog and clears the activity's running flag before the subscriptions are
        // disposed and the binding is cleared.
        stopFWUpdate()

        // Needed because observeForever would otherwise keep calling onReachabilityChanged after
        // the view is gone.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
        fwUpdateDownloadDisposable?.dispose()
        fwUpdateAvailableDisposable?.dispose()
        connectionEventDisposable?.dispose()
        binding = null
    }

    private fun stopFWUpdate() {
        firmwareUpdateInstallDialog.dismiss()
        (activity as? AccessoryFirmwareActivity)?.setFwUpdateRunning(false)
    }

    /**
     * Remotes get their own message; sensors, other types and no selection all get the sensor
     * message.
     */
    private fun getSuccessMessage(): Int {
        AccessoryManager.selectedAccessory?.also {
            return if (it.isRemote())
                R.string.accessory_fwupdate_success_message_remote
            else
                R.string.sensor_fwupdate_success_message
        }
        return R.string.sensor_fwupdate_success_message
    }

    /**
     * Hides the update button, restores the up-to-date layout and puts the success text in place
     * of the status text.
     */
    private fun onFinishedUpdate() {
        stopFWUpdate()
        binding?.updateButton?.isGone = true
        updateViews(false)
        binding?.upToDateText?.text = requireContext().getString(getSuccessMessage())

        showUpdateCompleteDialog()
    }

    //Show success dialog
    private fun showUpdateCompleteDialog() {
        // The dialog cannot be cancelled; tapping OK finishes the host activity, which closes this
        // screen.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.accessory_fwupdate_success_title)
            .setMessage(getSuccessMessage())
            .setCancelable(false)
            .setPositiveButton(R.string.all_ok) { dialog, _ ->
                activity?.finish()
                dialog.dismiss()
            }
            .create().show()
    }

    /**
     * A plain dialog for errors that can be cancelled and has one OK button that only dismisses
     * it.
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
