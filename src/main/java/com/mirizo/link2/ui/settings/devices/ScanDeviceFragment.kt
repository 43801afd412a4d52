/*
 * Reads a data matrix code from the back camera and uses the decoded text as a Bluetooth
 * advertising name to find and connect to a device. Camera preview and frame analysis are bound
 * once the shared camera provider arrives, on every resume and whenever the permission checks
 * pass; each bind first unbinds its previous use case. A decoded value pauses the scanner, is
 * stored in advertisingName and starts a view model scan. The device-list observer connects to the
 * first matching device, and view state and connection events then drive a progress dialog, the
 * success screen or a failure dialog. Retry buttons in these dialogs reconnect to the stored
 * device, and cancel buttons call pause on the scanner with requestNextDataMatrix = false.
 */
package com.mirizo.link2.ui.settings.devices

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.common.MlKitException
import com.mirizo.link2.R
import com.mirizo.link2.backend.datamatrixscanner.CameraXViewModel
import com.mirizo.link2.backend.datamatrixscanner.CodeScannerProcessor
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentScanDeviceBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.DeviceSuccessfullyConnectedFragment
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

/**
 * Scans a data matrix code and connects to the device with the scanned advertising name.
 */
class ScanDeviceFragment : NavigationBarFragment(), CodeScannerProcessor.DataMatrixListener,
    PermissionUtils.PermissionUtilsListener {

    companion object {
        const val TAG = "ScanPeripheralFragment"

        /**
         * Creates an instance of this fragment.
         */
        fun newInstance(): ScanDeviceFragment {
            return ScanDeviceFragment()
        }
    }

    /**
     * Host activity cast in onAttach. It opens the follow-up fragments, and reading it before
     * onAttach throws because it is lateinit.
     */
    private lateinit var listener: IFragmentListener
    private lateinit var permissionUtils: PermissionUtils
    /**
     * Created in onCreate with this fragment as owner, so scan results and connection state are
     * scoped to this fragment rather than the activity.
     */
    private lateinit var searchForDeviceViewModel: SearchForDeviceViewModel

    /**
     * Used only to decide whether analysed frames are mirrored; with the back lens, isImageFlipped
     * is always false.
     */
    private val lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Preview and analysis are both bound with this selector, so they share the back camera.
     */
    private val cameraSelector: CameraSelector = CameraSelector.Builder()
        .requireLensFacing(CameraSelector.LENS_FACING_BACK)
        .build()

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that can run outside that
     * window reach it through safe calls.
     */
    private var binding: FragmentScanDeviceBinding? = null
    /**
     * Set on each bindAnalysis and cleared after the first frame has sized the overlay, so the
     * overlay's image size is set once per binding.
     */
    private var needUpdateGraphicOverlayImageSourceInfo = false
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var codeScannerProcessor: CodeScannerProcessor? = null
    /**
     * Last decoded value, matched against each device's advertisedName; set to null when the user
     * switches to manual search.
     */
    private var advertisingName: String? = null

    /**
     * Built lazily on the first connecting state and then reused, so repeated state updates show
     * and hide the same dialog.
     */
    private var connectDialog: AlertDialog? = null

    /**
     * Stretches the preview so the scroll content fills the scroll view. Example: a scroll view
     * 1000 px tall with content 800 px tall grows the preview by 200 px; if the content is already
     * taller, nothing changes.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            context ?: return

            binding?.let {
                val scrollViewHeight = it.scrollView.measuredHeight
                val contentHeight = it.scrollView.getChildAt(0).height

                if (scrollViewHeight > contentHeight) {
                    (it.previewView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        height = it.previewView.height + (scrollViewHeight - contentHeight)
                    }
                    // Reassigning the same params object requests a new layout with the updated
                    // height.
                    it.previewView.layoutParams = it.previewView.layoutParams
                }
            }

            // Removed after the first pass, whether or not it resized anything, so the growth is
            // not added again on later layouts.
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Device chosen by the auto-connect observer, kept so the retry buttons in the failure dialogs
     * can reconnect to it.
     */
    private var foundDevice: SearchForDeviceViewModel.BluetoothDeviceUiModel? = null

    private val bluetoothDevicesObserver: Observer<List<SearchForDeviceViewModel.BluetoothDeviceUiModel>> =
        Observer { bluetoothDevices ->
            val foundDevice = bluetoothDevices.firstOrNull { it.advertisedName == advertisingName }
                ?: return@Observer

            // While a primary connection is in progress, further list updates are ignored so a
            // second connect is not started for the same device.
            if (ForegroundServiceBleHandler.isConnectingPrimary()) {
                return@Observer
            }

            // Keeps the device list so getDevice can still resolve the device for later connection
            // events.
            searchForDeviceViewModel.stopScan(clearDevices = false)
            this@ScanDeviceFragment.foundDevice = foundDevice

            // connect to device automatically
            searchForDeviceViewModel.connectDevice(foundDevice)
        }

    private val viewStateObserver: Observer<ViewState> = Observer { viewState ->
        if (viewState.isTimedOut) {
            codeScannerProcessor?.pause(requestNextDataMatrix = false) // reset
        }

        // Dialog visibility follows isConnecting on every state update, whether or not the state
        // timed out.
        showConnectingDialog(viewState.isConnecting)
    }

    private val connectionEventObserver: Observer<ConnectionEvent> =
        Observer { connectionEvent ->
            when (connectionEvent.result) {
                ConnectResult.SUCCESS -> {
                    // Stops frame processing so no new code is read once a device is connected.
                    codeScannerProcessor?.stop()
                    Log.d(TAG, "Device connected")

                    // If the view model cannot map the Bluetooth device to a known device type, no
                    // success screen is shown.
                    val device: SigmaDeviceType =
                        searchForDeviceViewModel.getDevice(connectionEvent.bluetoothDevice)
                            ?: return@Observer

                    // The host type picks which of the two same-named success fragments is shown;
                    // both get the device's fitProductId and the same tag.
                    if (listener is SetupWizardActivity) {
                        listener.showFragment(
                            DeviceSuccessfullyConnectedFragment
                                .newInstance(device.fitProductId),
                            FragmentModus.REPLACE,
                            false,
                            "DeviceSuccessfullyConnectedFragment"
                        )
                    } else {
                        listener.showFragment(
                            com.mirizo.link2.ui.settings.devices.DeviceSuccessfullyConnectedFragment
                                .newInstance(device.fitProductId),
                            FragmentModus.REPLACE,
                            false,
                            "DeviceSuccessfullyConnectedFragment"
                        )
                    }
                }

                ConnectResult.FAILED ->
                    showConnectFailedDialog()

                ConnectResult.PAIRING_FAILED ->
                    showPairingFailedDialog(connectionEvent.bluetoothDevice)

                ConnectResult.INVALID ->
                    showConnectInvalidDialog(connectionEvent)
            }
        }

    override fun getTitleResId(): Int? = R.string.scan_qr_code_title

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any exception here, including one thrown while building PermissionUtils, is rethrown as
        // a ClassCastException about IFragmentListener.
        try {
            listener = (context as IFragmentListener)
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchForDeviceViewModel = ViewModelProvider(this)[SearchForDeviceViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScanDeviceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        cameraProvider?.unbind(preview)

        codeScannerProcessor?.stop()
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here to match its creation in onAttach, so it outlives view recreation.
        permissionUtils.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on every view creation; the listener removes itself after its first callback.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Enable the back button callback when this fragment gets attached to the PairDeviceActivity.
        if (requireActivity() is PairDeviceActivity) {
            // Back is ignored while a primary connection runs; otherwise the manual scan and
            // connection process are stopped before the activity finishes. The callback is tied to
            // the view lifecycle, so it is dropped with the view.
            val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (ForegroundServiceBleHandler.isConnectingPrimary()) {
                        return
                    }

                    ForegroundServiceBleHandler.stopManualScan()
                    ForegroundServiceBleHandler
                        .stopManualConnectionProcess(requestConnectionStateChangedCallback = true)

                    requireActivity().finish()
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                getViewLifecycleOwner(),
                onBackPressedCallback
            )
        }

        activity?.let {
            // Taken from the activity's ViewModelProvider, so the camera provider is shared across
            // recreations of this fragment.
            val model = ViewModelProvider(it).get(CameraXViewModel::class.java)
            val processCameraProvider = model.getProcessCameraProvider()
            processCameraProvider.observe(viewLifecycleOwner) {
                cameraProvider = it

                if (permissionUtils.isCameraPermissionGranted()) {
                    // Binding is posted to the main thread after 500 ms instead of running inline;
                    // the runnable is not cancelled if the view goes away first.
                    Handler(Looper.getMainLooper()).postDelayed({
                        bindAllCameraUseCases()
                    }, 500)
                }
            }

            // Observe bluetooth devices to find the one with the scanned advertised name
            searchForDeviceViewModel.devices.observe(
                viewLifecycleOwner, bluetoothDevicesObserver
            )

            // Observe view state
            searchForDeviceViewModel.getViewState().observe(
                viewLifecycleOwner, viewStateObserver
            )

            // Observe connection events
            searchForDeviceViewModel.getConnectionEvent().observe(
                viewLifecycleOwner, connectionEventObserver
            )
        }

        binding?.scanNotWorkingLabel?.setOnSingleClickListener { onManuallySearchForDevice() }

        // Called last so all observers are registered before the camera is bound or permissions
        // are requested.
        checkPermissions()
    }

    override fun onResume() {
        super.onResume()
        // Safe to call repeatedly, because each bind method unbinds its previous use case before
        // binding a new one.
        bindAllCameraUseCases()
    }

    /**
     * Bluetooth preconditions are checked first, then the camera permission. When a request is
     * pending, this returns, and onPermissionGranted or onActivityResult calls it again.
     */
    private fun checkPermissions() {
        if (!permissionUtils.checkPreconditionsBluetooth()) {
            return
        }

        if (!permissionUtils.isCameraPermissionGranted()) {
            permissionUtils.requestCameraPermission()
            return
        }

        bindAllCameraUseCases()
    }

    override fun onPermissionGranted() {
        checkPermissions()
    }

    override fun onActivityResult() {
        checkPermissions()
    }

    private fun bindAllCameraUseCases() {
        // Preview may skip itself while the view has no display, but analysis is still bound in
        // that case.
        bindPreview()
        bindAnalysis()
    }

    private fun bindPreview() {
        cameraProvider ?: return
        // Both the provider and the view are needed; either can still be missing when this runs
        // from onResume or from the delayed post.
        binding ?: return

        preview?.let { cameraProvider!!.unbind(it) }

        // Skip initialize preview if view isn't attached to the window.
        if (binding!!.previewView.display == null) {
            return
        }

        val aspectRatioStrategy = AspectRatioStrategy(
            AspectRatio.RATIO_4_3,
            AspectRatioStrategy.FALLBACK_RULE_AUTO
        )
        val resolutionSelector = ResolutionSelector.Builder()
            .setAspectRatioStrategy(aspectRatioStrategy).build()

        val previewConfig = Preview.Builder()
            .setResolutionSelector(resolutionSelector)
            .setTargetRotation(binding!!.previewView.display.rotation)

        preview = previewConfig.build()
        preview!!.setSurfaceProvider(binding!!.previewView.surfaceProvider)

        // Bound to this fragment's lifecycle, so CameraX starts and stops the camera with it.
        cameraProvider!!.bindToLifecycle(this, cameraSelector, preview)
    }

    private fun bindAnalysis() {
        cameraProvider ?: return

        imageAnalysis?.let { cameraProvider!!.unbind(it) }
        // Each binding gets a fresh processor; the old one is stopped first so only one delivers
        // results to this listener.
        codeScannerProcessor?.stop()

        try {
            // If the processor cannot be created, the error is logged and no analysis use case is
            // bound.
            codeScannerProcessor = CodeScannerProcessor(requireContext(), this)
        } catch (e: Exception) {
            Log.e(TAG, "Can not create image processor.", e)
            return
        }

        val builder = ImageAnalysis.Builder()
        imageAnalysis = builder.build()

        needUpdateGraphicOverlayImageSourceInfo = true

        // The overlay's image source info is updated only once, then every frame
        // is passed to the code scanner.
        imageAnalysis!!.setAnalyzer(
            ContextCompat.getMainExecutor(requireContext())
        ) { imageProxy: ImageProxy ->
            if (needUpdateGraphicOverlayImageSourceInfo) {
                val isImageFlipped = lensFacing == CameraSelector.LENS_FACING_FRONT
                val rotationDegrees = imageProxy.imageInfo
                    .rotationDegrees
                // The overlay gets the upright frame size. Example: a 640x480 frame with
                // rotationDegrees 90 is reported as 480x640; at 0 or 180 it stays 640x480.
                if (rotationDegrees == 0 || rotationDegrees == 180) {
                    binding?.graphicOverlay
                        ?.setImageSourceInfo(imageProxy.width, imageProxy.height, isImageFlipped)
                } else {
                    binding?.graphicOverlay
                        ?.setImageSourceInfo(imageProxy.height, imageProxy.width, isImageFlipped)
                }
                needUpdateGraphicOverlayImageSourceInfo = false
            }

            // Only MlKitException is caught and logged; any other exception from processing
            // propagates out of the analyzer.
            try {
                codeScannerProcessor!!.processImageProxy(imageProxy, binding?.graphicOverlay)
            } catch (e: MlKitException) {
                Log.e(TAG, "Failed to process image. Error: " + e.localizedMessage)
            }
        }

        // Bound to the same lifecycle and selector as the preview, so both use cases run on one
        // camera session.
        cameraProvider!!.bindToLifecycle(this, cameraSelector, imageAnalysis)
    }

    /**
     * Called by the processor when it decodes a code. The value is stored before the permission
     * checks, so without permission the scanner stays paused and no scan starts.
     */
    override fun onDataMatrixRead(value: String) {
        // pause scanning and remember the scanned advertising name
        codeScannerProcessor?.pause(requestNextDataMatrix = true)

        advertisingName = value

        if (Build.VERSION.SDK_INT <= 30) {
            if (!PermissionUtils.isLocationPermissionGranted(requireContext())) {
                return // Location permission needed on Android 11 and below for bluetooth scan.
            }
        } else {
            if (!PermissionUtils.isBluetoothPermissionGranted(requireContext())) {
                return // BLUETOOTH_SCAN and BLUETOOTH_CONNECT needed since Android 12
            }
        }

        // Results arrive in the devices LiveData, where bluetoothDevicesObserver looks for a name
        // equal to advertisingName.
        searchForDeviceViewModel.startScan()
    }

    /**
     * Clears the stored name and the scanned device list before switching to
     * SearchForDeviceFragment.
     */
    private fun onManuallySearchForDevice() {
        advertisingName = null
        searchForDeviceViewModel.stopScan(clearDevices = true)

        // Replace the current fragment with new SearchForDeviceFragment
        listener.showFragment(
            SearchForDeviceFragment.newInstance(),
            FragmentModus.REPLACE, true, "PairNewDeviceFragment"
        )
    }

    /**
     * Hides the optional button and turns the main button into skip, which only acts if the host
     * context implements SetupCompleteListener.
     */
    override fun setupNavigationBar(navigationBar: NavigationBar) {
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.text = getString(R.string.setup_skip_pairing)

        // Enable skip button
        navigationBar.navigationBarButton.setOnSingleClickListener {
            (context as? SetupCompleteListener)?.onCompletePressed()
        }
    }

    /**
     * True shows the dialog, creating it on first use; false dismisses it if it was ever created.
     */
    private fun showConnectingDialog(show: Boolean) {
        if (show) {
            if (connectDialog == null) {
                connectDialog = ProgressDialog(requireContext(), R.string.pair_device_connecting)
            }

            connectDialog!!.show()
        } else {
            connectDialog?.dismiss()
        }
    }

    private fun showPairingFailedDialog(bluetoothDevice: BluetoothDevice?) {
        // Falls back to the generic device string when the view model cannot resolve the device;
        // typed as Any because it is passed as a format argument.
        val deviceName: Any =
            searchForDeviceViewModel.getDevice(bluetoothDevice)?.deviceName ?: getString(R.string.device)

        val dialog: AlertDialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.pair_device_bonding_failed_dialog_title)
            .setMessage(
                requireContext().getString(
                    R.string.pair_device_bonding_failed_dialog_message,
                    deviceName
                )
            )
            .setPositiveButton(R.string.try_again) { _, _ ->
                foundDevice?.let { searchForDeviceViewModel.connectDevice(it) }
            }
            .setNegativeButton(R.string.all_cancel) { _, _ ->
                codeScannerProcessor?.pause(requestNextDataMatrix = false) // reset
            }
            .create()
        // Retry reconnects to foundDevice and does nothing if no device was stored.
        dialog.show()
    }

    private fun showConnectFailedDialog() {
        // Reconnects to the device chosen by the auto-connect observer; does nothing if it is
        // null.
        val retryListener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            foundDevice?.let { searchForDeviceViewModel.connectDevice(it) }
        }

        val cancelListener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            codeScannerProcessor?.pause(requestNextDataMatrix = false) // reset
        }

        ConnectFailedDialog(requireContext(), retryListener, cancelListener).show()
    }

    private fun showConnectInvalidDialog(connectionEvent: ConnectionEvent) {
        // This dialog offers only a cancel action, which pauses the scanner with
        // requestNextDataMatrix = false; the connection event is passed on for the dialog's own
        // content.
        val cancelListener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            codeScannerProcessor?.pause(requestNextDataMatrix = false) // reset
        }

        ConnectInvalidDialog(requireContext(), connectionEvent, cancelListener).show()
    }
}
