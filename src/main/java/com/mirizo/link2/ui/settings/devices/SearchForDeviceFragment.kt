/*
 * Runs a screen that scans for nearby Bluetooth devices, lists them and connects the one the user
 * taps. After the view is created, the fragment starts a scan and observes three LiveData streams
 * from SearchForDeviceViewModel: the device list fills the adapter, the view state drives the
 * progress bar and connecting dialog, and connection events lead to a success screen or a failure
 * dialog. A tap stores the adapter position in clickedPosition, and the retry buttons in failure
 * dialogs resend that same position. When the view is destroyed, the fragment cancels any pending
 * scan timer, closes the dialog and stops the scan. If a back press finished the activity, it also
 * stops the foreground handler's manual scan and connection process.
 */
package com.mirizo.link2.ui.settings.devices

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentSearchForDeviceBinding
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.setupwizard.SetupCompleteListener
import com.mirizo.link2.ui.setupwizard.SetupWizardActivity
import com.mirizo.link2.ui.utils.ConnectFailedDialog
import com.mirizo.link2.ui.utils.ConnectInvalidDialog
import com.mirizo.link2.ui.utils.ConnectResult
import com.mirizo.link2.ui.utils.ConnectionEvent
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.ui.utils.ProgressDialog
import com.mirizo.link2.ui.utils.ViewState
import java.util.Timer
import java.util.TimerTask

/**
 * Scans for nearby Bluetooth devices and connects the one the user picks.
 */
class SearchForDeviceFragment : NavigationBarFragment(), DeviceAdapter.OnItemClickListener,
    PermissionUtils.PermissionUtilsListener {
    /**
     * Set only when a back press finishes the activity with an empty back stack, so that
     * onDestroyView also stops the manual scan and connection in ForegroundServiceBleHandler.
     */
    private var startReconnectAfterStopScan = false
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access uses a safe
     * call.
     */
    private var binding: FragmentSearchForDeviceBinding? = null

    private lateinit var listener: IFragmentListener
    private lateinit var viewModel: SearchForDeviceViewModel
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var deviceAdapter: DeviceAdapter
    private lateinit var permissionUtils: PermissionUtils

    private var connectDialog: AlertDialog? = null
    private var scanTimer: Timer? = null
    /**
     * The last tapped adapter position, kept so that "try again" in the failure dialogs can resend
     * it; while it is null, a retry does nothing.
     */
    private var clickedPosition: Int? = null
    /**
     * True while the help page is open; it stops the timeout from navigating away and makes
     * onResume start a new scan.
     */
    private var needHelpShown: Boolean = false

    override fun getTitleResId(): Int? = R.string.title_pair_device

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both assignments share one try block, so any exception from either line is rethrown as a
        // ClassCastException.
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SearchForDeviceViewModel::class.java)
        deviceAdapter = DeviceAdapter()
        // The adapter is created in onCreate, so the same instance and its list outlive a
        // recreated view.
        deviceAdapter.onItemClickListener = this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchForDeviceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The timer is cancelled first so that a delayed viewModel.startScan cannot fire after the
        // view is gone.
        scanTimer?.cancel()
        scanTimer = null
        connectDialog?.dismiss()
        connectDialog = null
        viewModel.stopScan(true)
        if (startReconnectAfterStopScan) {
            ForegroundServiceBleHandler.stopManualScan()
            ForegroundServiceBleHandler.stopManualConnectionProcess(true)
        }
        permissionUtils.destroy()
        super.onDestroyView()
        // The binding is cleared after super.onDestroyView; the observers are tied to
        // viewLifecycleOwner, so none of them run after this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back handling is only installed inside PairDeviceActivity; while the primary device is
        // connecting, the press is swallowed and nothing happens.
        if (requireActivity() is PairDeviceActivity) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!ForegroundServiceBleHandler.isConnectingPrimary) {
                        if (requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                            requireActivity().supportFragmentManager.popBackStack()
                        } else {
                            startReconnectAfterStopScan = true
                            requireActivity().finish()
                        }
                    }
                }
            })
        }

        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = deviceAdapter
        }

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorSecondary)
        // Pull-to-refresh starts a new scan; the spinner is cleared either by the next view state
        // or by startScan when the preconditions fail.
        swipeRefreshLayout.setOnRefreshListener { startScan() }

        // Observing with viewLifecycleOwner removes these observers with the view, so a recreated
        // view does not register them twice.
        viewModel.devices.observe(viewLifecycleOwner, bluetoothDevicesObserver)
        viewModel.getViewState().observe(viewLifecycleOwner, viewStateObserver)
        viewModel.getConnectionEvent().observe(viewLifecycleOwner, connectionEventObserver)

        binding?.needHelpText?.setOnSingleClickListener {
            needHelpShown = true
            // The scan is stopped before the browser opens; onResume restarts it when the user
            // returns.
            viewModel.stopScan(false)
            openURI(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_and_feedback_help_product_info_url))))
        }

        startScan()
    }

    override fun onResume() {
        super.onResume()
        // start scanning again when coming back from the help page
        if (needHelpShown) {
            needHelpShown = false
            startScan()
        }
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.text = getString(R.string.setup_skip_pairing)
        // If the hosting context is not a SetupCompleteListener, the skip button does nothing.
        navigationBar.navigationBarButton.setOnSingleClickListener {
            (context as? SetupCompleteListener)?.onCompletePressed()
        }
    }

    private fun showConnectingDialog(show: Boolean) {
        if (show) {
            // The dialog is built once and reused; hiding it only dismisses it, and only
            // onDestroyView drops the instance.
            if (connectDialog == null) {
                connectDialog = ProgressDialog(requireContext(), R.string.pair_device_connecting)
            }
            connectDialog?.show()
        } else {
            connectDialog?.dismiss()
        }
    }

    private fun showPairingFailedDialog(bluetoothDevice: BluetoothDevice?) {
        // Falls back to the generic "device" string when the view model has no entry for this
        // Bluetooth device.
        val device = viewModel.getDevice(bluetoothDevice)?.deviceName ?: getString(R.string.device)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.pair_device_bonding_failed_dialog_title)
            .setMessage(this.requireContext().getString(R.string.pair_device_bonding_failed_dialog_message, device))
            .setPositiveButton(R.string.try_again) { _: DialogInterface?, _: Int ->
                clickedPosition?.let { viewModel.onDeviceClicked(it) }
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create().show()
    }

    private fun showConnectFailedDialog() {
        ConnectFailedDialog(requireContext(), { _, _ ->
            clickedPosition?.let { viewModel.onDeviceClicked(it) }
        }).show()
    }

    private fun showConnectInvalidDialog(event: ConnectionEvent) {
        ConnectInvalidDialog(requireContext(), event).show()
    }

    private fun startScan() {
        // When the Bluetooth preconditions fail, the spinner is stopped and the method returns;
        // onPermissionGranted and onActivityResult call startScan again later.
        if (!permissionUtils.checkPreconditionsBluetooth()) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // If the foreground service is not running yet, the scan is delayed by 1000 ms on a
        // non-daemon timer thread, so viewModel.startScan then runs off the main thread. Each call
        // cancels the previous timer, so two calls 300 ms apart produce a single scan one second
        // after the second call.
        if (BaseActivity.foregroundService == null) {
            scanTimer?.cancel()
            scanTimer = Timer("WaitingForForegroundToStart", false)
            scanTimer?.schedule(object : TimerTask() {
                override fun run() {
                    viewModel.startScan()
                }
            }, 1000)
        } else {
            viewModel.startScan()
        }
    }

    override fun onItemClicked(position: Int) {
        // The position is stored before the click is forwarded, so the failure dialogs can retry
        // with it.
        clickedPosition = position
        viewModel.onDeviceClicked(clickedPosition!!)
    }

    /**
     * PermissionUtils calls this once its request succeeds, and the scan is retried.
     */
    override fun onPermissionGranted() {
        startScan()
    }

    /**
     * Also called from PermissionUtils, and it likewise retries the scan.
     */
    override fun onActivityResult() {
        startScan()
    }

    private val bluetoothDevicesObserver = Observer<List<SearchForDeviceViewModel.BluetoothDeviceUiModel>> {
        // The whole list is replaced and every row is redrawn.
        deviceAdapter.data = it
        deviceAdapter.notifyDataSetChanged()
    }

    private val viewStateObserver = Observer<ViewState> {
        if (it.isRefreshing) {
            binding?.progressbar?.visibility = View.VISIBLE
        } else {
            binding?.progressbar?.visibility = View.GONE
        }
        // The pull-to-refresh spinner is cleared on every state; only the progress bar reflects
        // isRefreshing.
        swipeRefreshLayout.isRefreshing = false
        // A timeout with an empty list (null or no entries) replaces this screen with
        // NoDevicesFoundFragment. The setup wizard passes false as the flag argument and no
        // animation, while other hosts pass true and use the slide animation; while the help page
        // is open, nothing happens.
        if (it.isTimedOut && !needHelpShown) {
            if (deviceAdapter.data.isNullOrEmpty()) {
                // Device was not found
                if (listener is SetupWizardActivity) {
                    listener.showFragment(
                        NoDevicesFoundFragment.newInstance(),
                        FragmentModus.REPLACE,
                        false,
                        "NoDevicesFoundFragment"
                    )
                } else {
                    listener.showFragment(
                        NoDevicesFoundFragment.newInstance(),
                        FragmentModus.REPLACE,
                        true,
                        "NoDevicesFoundFragment",
                        SlideRightToLeftAnimationModel
                    )
                }
            }
        }
        // Runs on every state, so the connecting dialog always follows isConnecting.
        showConnectingDialog(it.isConnecting)
    }

    private val connectionEventObserver = Observer<ConnectionEvent> {
        when (it.result) {
            ConnectResult.SUCCESS -> {
                Log.d(TAG, "Device connected")
                // On success, the setup wizard's version or the settings version of the success
                // fragment is shown, each with the device's fitProductId. If the view model does
                // not know the device, nothing happens.
                viewModel.getDevice(it.bluetoothDevice)?.let {
                    if (listener is SetupWizardActivity) {
                        listener.showFragment(
                            com.mirizo.link2.ui.setupwizard.DeviceSuccessfullyConnectedFragment.newInstance(it.fitProductId),
                            FragmentModus.REPLACE,
                            false,
                            "DeviceSuccessfullyConnectedFragment"
                        )
                    } else {
                        listener.showFragment(
                            DeviceSuccessfullyConnectedFragment.newInstance(it.fitProductId),
                            FragmentModus.REPLACE,
                            false,
                            "DeviceSuccessfullyConnectedFragment"
                        )
                    }
                }
            }

            ConnectResult.FAILED -> {
                // The dialog's retry callback resends clickedPosition to the view model.
                showConnectFailedDialog()
            }

            ConnectResult.PAIRING_FAILED -> {
                // Passes the event's device so the dialog can name it.
                showPairingFailedDialog(it.bluetoothDevice)
            }

            ConnectResult.INVALID -> {
                // The whole event is handed to the dialog.
                showConnectInvalidDialog(it)
            }
        }
    }

    companion object {

        /**
         * Log tag used for the "Device connected" message.
         */
        const val TAG: String = "PairNewDeviceFragment"

        @JvmStatic
        fun newInstance(): SearchForDeviceFragment {
            return SearchForDeviceFragment()
        }
    }
}
