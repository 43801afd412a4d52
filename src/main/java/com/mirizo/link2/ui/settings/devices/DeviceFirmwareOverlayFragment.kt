/*
 * Shows an offer to update the firmware of the primary BLE device. The pending update response
 * lives in the companion object: newInstance stores it before the fragment exists, and setupUI
 * renders it once the view is built. The new version, the changelog HTML and an optional
 * changelogs link come from that response and the device type. The device name and image come from
 * the primary device. Every button calls the host's onClose, and the update button also opens
 * DeviceFirmwareActivity.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.backend.FirmwareUpdateUnitResponse
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentDeviceFirmwareOverlayBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.getComputedSmallRotatedImageId
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class DeviceFirmwareOverlayFragment : BaseFragment() {

    interface IDeviceFirmwareOverlayListener {
        fun onClose()
    }

    private lateinit var listener: IDeviceFirmwareOverlayListener
    /**
     * Non-null only between onCreateView and onDestroyView. Every view access goes through ?., so
     * updates made outside that window change nothing on screen.
     */
    private var binding: FragmentDeviceFirmwareOverlayBinding? = null
    override fun getTitleResId(): Int? {
        return R.string.settings_device_firmware_start_now
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentDeviceFirmwareOverlayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement the listener. A failed cast is rethrown as a
            // ClassCastException whose message names the host.
            listener = context as IDeviceFirmwareOverlayListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IDeviceFirmwareOverlayListener")
        }
    }

    private fun setupUI() {
        // This reads the companion property, not the method. It was set by newInstance or by an
        // earlier updateDevice call, so a recreated view shows the last response again.
        updateDevice?.let {
            updateDevice(it)
        }
        // The device header is filled only when a primary device is present; otherwise the
        // layout's defaults stay visible.
        ForegroundServiceBleHandler.primaryDevice?.let { updateDeviceStatus(it) }

        binding?.closeButton?.let {
            it.setOnSingleClickListener {
                listener.onClose()
            }
        }

        binding?.skipButton?.let {
            it.setOnSingleClickListener {
                listener.onClose()
            }
        }

        binding?.updateButton?.let {
            it.setOnSingleClickListener {
                listener.onClose()
                startActivity(Intent(context, DeviceFirmwareActivity::class.java))
            }
        }
    }

    fun updateDevice(updateDevice: FirmwareUpdateUnitResponse) {
        // Stored in the companion so that setupUI can pick it up again after the view is
        // recreated. requireContext below still needs the fragment to be attached.
        DeviceFirmwareOverlayFragment.updateDevice = updateDevice

        binding?.firmwareVersion?.text = requireContext().getString(R.string.settings_device_firmware_version_new,
            getNewFwVersion(updateDevice.newFirmware))

        val changeLogText = updateDevice.changeLogText
        // A blank changelog hides both its title and its text, though the text is still assigned.
        binding?.changelogText?.visibility = if (changeLogText.isNotBlank()) View.VISIBLE else View.GONE
        binding?.changelogTitle?.visibility = if (changeLogText.isNotBlank()) View.VISIBLE else View.GONE
        binding?.changelogText?.text = UITagHandler.getHtmlFromText(changeLogText)
        binding?.changelogText?.movementMethod = LinkMovementMethod.getInstance()

        ForegroundServiceBleHandler.primaryDevice?.let {
            // The link depends on the device type derived from the primary device's deviceId. An
            // unknown type or an empty URL hides it, and with no primary device its visibility is
            // left untouched.
            val sigmaDeviceType = SigmaDeviceType.fromFitProductId(it.deviceId)
            val url = sigmaDeviceType?.changelogsUrl ?: ""
            if (url.isNotEmpty()) {
                val html = "<a href='$url'>" + requireContext().getString(R.string.settings_device_changelogs_more_title) + "</a>"
                binding?.changelogsUrl?.text = UITagHandler.getHtmlFromText(html)
                binding?.changelogsUrl?.movementMethod = LinkMovementMethod.getInstance()
                binding?.changelogsUrl?.visibility = View.VISIBLE
            } else {
                binding?.changelogsUrl?.visibility = View.GONE
            }

        }
    }
    private fun updateDeviceStatus(it: Device) {
        binding?.deviceImage?.setImageResource(it.getComputedSmallRotatedImageId())
        binding?.deviceName?.text = requireContext().getString(
            R.string.settings_device_firmware_version_title,
            it.externalName
        )
    }

    // Server sends e.g. "1023" for version 1.23
    private fun getNewFwVersion(versionFromServer: String): String {
        val versionInt = versionFromServer.toInt()
        // For example, "1023" gives 1023 / 1000 = 1 and 1023 - 1000 = 23, so the result is "1.23".
        // "2005" gives "2.05" because of the zero padding. Non-numeric input makes toInt throw
        // NumberFormatException.
        return "%d.%02d".format(versionInt / 1000, (versionInt - (versionInt / 1000) * 1000))
    }

    companion object {
        const val TAG = "DeviceFirmwareOverlayFragment"

        /**
         * Shared by all instances and not cleared when a fragment is destroyed.
         */
        var updateDevice: FirmwareUpdateUnitResponse? = null

        fun newInstance(updateDevice: FirmwareUpdateUnitResponse): DeviceFirmwareOverlayFragment {
            DeviceFirmwareOverlayFragment.updateDevice = updateDevice
            return DeviceFirmwareOverlayFragment()
        }
    }
}
