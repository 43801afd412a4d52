/*
 * Shows how full the primary device's memory is as an animated percentage, lists the activities
 * synced from it, and runs a memory reset. On view creation the fragment registers itself with
 * MemoryStatusHandler, shows a loading dialog and observes the activity-scoped view model. Each
 * resume reloads the file list and requests a memory reading, whose report from the primary device
 * dismisses the dialog and animates the gauge. A reset passes through busy checks and a
 * confirmation, disables the button, shows the loading view and starts MemoryResetter, whose
 * onFinished or onError calls restore the screen. onDestroyView unregisters the callback, stops
 * the animation and clears the binding.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.animation.ValueAnimator
import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirizo.blelib.handler.MemoryStatusHandler
import com.mirizo.blelib.profiles.MemoryProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentDeviceMemoryBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.util.ArrayList

class DeviceMemoryFragment : BaseFragment(), MemoryStatusHandler.MemoryStatusCallback,
    MemoryResetListener {

    /**
     * The running gauge animation; it is cancelled before each new one and in onDestroyView, so no
     * update frame reaches a cleared binding.
     */
    private var animator: ValueAnimator? = null
    /**
     * The last target percent and the start value of the next animation; onDestroyView resets it
     * to 0, so a new view animates up from 0.
     */
    private var percent: Int = 0
    private lateinit var syncedActivityAdapter: SyncedActivityAdapter
    private var _binding: FragmentDeviceMemoryBinding? = null
    /**
     * Null after onDestroyView, so memory reports or reset results that arrive later pass through
     * safe calls and change nothing.
     */
    private val binding: FragmentDeviceMemoryBinding? get() = _binding

    private var loadingIndicatorDialog: LoadingIndicatorDialog? = null

    companion object {
        const val TAG = "DeviceMemoryFragment"
        const val animationDuration = 1000L

        fun newInstance(): DeviceMemoryFragment {
            return DeviceMemoryFragment()
        }
    }

    internal lateinit var viewModel: DeviceMemoryViewModel
    /**
     * Built with this fragment as its MemoryResetListener, so the reset outcome comes back through
     * onFinished or onError.
     */
    private var memoryResetter: MemoryResetter = MemoryResetter(this)
    private val isRunning get() = memoryResetter.isRunning

    override fun getTitleResId() = R.string.settings_device_memory_title

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeviceMemoryBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unregistered in onDestroyView; reports arrive for every connected device and are
        // filtered in onMemoryStatusReceived.
        MemoryStatusHandler.addMemoryStatusCallback(this)

        // Back finishes the whole activity; while a reset runs the callback stays enabled but does
        // nothing, so back is swallowed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isRunning) {
                    requireActivity().finish()
                }
            }
        })

        // Scoped to the activity, so the list and loading-view state outlive this view and are
        // reused when it is recreated.
        viewModel = ViewModelProvider(requireActivity())[DeviceMemoryViewModel::class.java]
        // Registered before the adapter exists, but LiveData delivers only once the view lifecycle
        // is started, after setupSyncActivityAdapter has run.
        viewModel.syncedActivityList.observe(viewLifecycleOwner) { listOfSyncedActivities ->
            syncedActivityAdapter.submitList(listOfSyncedActivities)
            // The adapter's own list is tested after submitting; an empty result swaps the list
            // for the empty-state text.
            if (syncedActivityAdapter.activityList.isEmpty()) {
                binding?.recyclerView?.visibility = View.GONE
                binding?.tvEmptyList?.visibility = View.VISIBLE
            } else {
                binding?.recyclerView?.visibility = View.VISIBLE
                binding?.tvEmptyList?.visibility = View.GONE
            }
        }

        // The adapter is created only here, so the lateinit field depends on recyclerView being
        // present in the layout.
        binding?.recyclerView?.let {
            setupSyncActivityAdapter()
            it.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            it.adapter = syncedActivityAdapter
        }

        binding?.deviceTitle?.text = getString(R.string.settings_device_activity_on, viewModel.getConnectedDeviceTitle())
        viewModel.getImageIdFromConnectedDevice()?.let { imageId ->
            binding?.ivDevice?.setImageResource(imageId)
        }

        binding?.resetButton?.setOnSingleClickListener {
            // A reset is offered only when no sync runs and the BLE handler is idle; otherwise an
            // explanatory dialog is shown instead.
            if (!DeviceSyncHandler.syncRunning && !ForegroundServiceBleHandler.isBusy()) {
                showResetDialog()
            } else {
                showDialog(R.string.settings_device_memory_title, R.string.settings_device_memory_busy_dialog)
            }
        }

        // This stays up until the first status report from the primary device dismisses it, or
        // until the primary device is found not connected.
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()
        // The inline loading view covers a running reset; its visibility lives in the view model,
        // so a recreated view shows the same state.
        viewModel.loadingViewVisibility.observe(viewLifecycleOwner) { visibility ->
            binding?.loadingView?.visibility = visibility
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to the screen refreshes both the list and the gauge.
        viewModel.loadQueryListOfFiles()
        checkMemoryStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        MemoryStatusHandler.removeMemoryStatusCallback(this)

        animator?.cancel()
        // Listeners are removed as well as cancelling, so no further updateUI call touches the
        // binding after it is nulled.
        animator?.removeAllListeners()
        animator = null
        percent = 0
        viewModel.syncedActivityList.removeObservers(viewLifecycleOwner)

        loadingIndicatorDialog?.dismiss()
        loadingIndicatorDialog = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("DeviceMemoryFragment", "on Destory")
    }

    override fun onMemoryStatusReceived(gatt: BluetoothGatt, memoryStatus: MemoryProfile.MemoryStatus) {
        // Reports from other devices are ignored and leave the loading dialog open.
        if (gatt.device.address != ForegroundServiceBleHandler.macAddressOfPrimaryDevice){
            return
        }

        loadingIndicatorDialog?.dismiss()
        setPercent(memoryStatus.percent)
    }

    /**
     * A change such as 40 to 75 animates 40…75 over 1000 ms. An unchanged value skips the
     * animation, except 0, which is drawn directly so the text appears on first load. The field
     * takes the target at once, so a call made mid-animation starts from the previous target, not
     * from the shown value.
     */
    private fun setPercent(percent: Int) {
        animator?.cancel()
        if (this.percent != percent) {
            animator = ValueAnimator().apply {
                // The qualified name reads the fragment's field, because inside apply the bare
                // name is the parameter.
                setIntValues(this@DeviceMemoryFragment.percent, percent)
                interpolator = AccelerateDecelerateInterpolator()
                duration = animationDuration
                addUpdateListener { animation ->
                    updateUI(animation.animatedValue as Int)
                }
                start() // updates UI
            }
        } else if (percent == 0) {
            updateUI(0)
        }
        this@DeviceMemoryFragment.percent = percent
    }

    override fun onFinished() {
        showDialog(R.string.settings_device_memory_title, R.string.settings_device_memory_reset_dialog_success)
        onMemoryResetProcessEnded()
    }

    override fun onError() {
        showDialog(R.string.settings_device_memory_title, R.string.settings_device_memory_reset_dialog_fail)
        onMemoryResetProcessEnded()
    }

    /**
     * Shared by both outcomes: it hides the loading view, re-reads memory, re-enables the button
     * disabled in showResetDialog and reloads the list.
     */
    private fun onMemoryResetProcessEnded() {
        viewModel.setLoadingViewVisibility(View.GONE)
        checkMemoryStatus()
        binding?.resetButton?.isEnabled = true
        viewModel.loadQueryListOfFiles()
    }

    private fun updateUI(percent: Int) {
        binding?.memoryPercentView?.progress = percent
        // Formats the value as a share of 100.
        binding?.percentTextView?.text = getString(R.string.settings_device_memory_percent_status, percent, 100)
    }

    private fun setupSyncActivityAdapter() {
        // Starts empty; the syncedActivityList observer fills it.
        syncedActivityAdapter = SyncedActivityAdapter(requireContext(), ArrayList(), viewModel)
        syncedActivityAdapter.setOnItemClickListener(object : SyncedActivityAdapter.OnItemClickListener {

            override fun onItemClick(item: SyncedActivity) {

                val bottomSheetCallback = object : DeviceMemoryBottomSheetFragment.BottomSheetFragmentClicked {
                    override fun onItemClicked(clickedId: Int) {
                        // Id 1 deletes the item; ids 2 and 3 load it from the device with the flag
                        // set to true and false respectively.
                        when (clickedId) {
                            // delete
                            1 -> {
                                // Deleting is refused with a toast while a device sync runs.
                                if (!DeviceSyncHandler.syncRunning) {
                                    showConfirmDeleteAlert(item)
                                } else {
                                    Toast.makeText(context, R.string.settings_device_memory_sync_running, Toast.LENGTH_LONG).show()
                                }
                            }

                            2 -> {
                                viewModel.loadActivityFromDevice(true, item)
                            }

                            3 -> {
                                viewModel.loadActivityFromDevice(false, item)
                            }
                        }
                    }
                }

                // The same three ids that the callback above handles.
                val options = listOf(3, 2, 1)
                DeviceMemoryBottomSheetFragment.newInstance(bottomSheetCallback, options)
                    .show(requireActivity().supportFragmentManager, "DeviceMemoryBottomSheetFragment")
            }
        })
    }

    internal fun showConfirmDeleteAlert(item: SyncedActivity) {
        val builder = AlertDialog.Builder(requireContext())
        with(builder) {
            setMessage(R.string.delete_file_description)
            setTitle(R.string.delete_file_title)
            // The item is deleted only on OK; cancel leaves it alone.
            setPositiveButton(R.string.all_ok) { _, _ ->
                viewModel.deleteActivityFromDevice(item)
            }
            setNegativeButton(R.string.all_cancel) { _, _ ->
                // do nothing
            }
            create()
            show()
        }
    }

    private fun checkMemoryStatus() {
        // When the primary device is not connected no report will come, so the loading dialog is
        // closed here instead.
        if (ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
            ForegroundServiceBleHandler.readMemoryStatus()
        } else {
            loadingIndicatorDialog?.dismiss()
        }
    }

    private fun showResetDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.settings_device_memory_title))
            .setMessage(getString(R.string.settings_device_memory_reset_dialog))
            .setPositiveButton(R.string.settings_device_memory_reset_dialog_reset) { dialog,_ ->
                binding?.resetButton?.isEnabled = false
                viewModel.setLoadingViewVisibility(View.VISIBLE)
                memoryResetter.startReset()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.all_cancel) { dialog,_ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun showDialog(title: Int, message: Int) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.all_ok) { dialog,_ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Stops a running memory reset.
     */
    fun stopReset() {
        // Does nothing unless a reset is running.
        memoryResetter.takeIf { it.isRunning }?.stopReset(false)
    }
}
