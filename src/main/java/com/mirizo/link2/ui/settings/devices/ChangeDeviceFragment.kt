/*
 * Lists the user's devices, lets a tap make a paired device the primary one, lets a swipe delete a
 * device after confirmation, and opens the pairing screen. onViewCreated sets up window insets,
 * gets an activity-scoped ViewModel whose device LiveData feeds the adapter, and subscribes to
 * EventBus primary-device changes to redraw; setupUI then creates the adapter and swipe helper.
 * The adapter's pairedDevices list is the shared state: taps and swipes look devices up in it by
 * position, and every change is shown through notifyDataSetChanged.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.DeviceManager
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentChangeDeviceBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.convertDpToPixel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A simple [Fragment] subclass.
 * Use the [ChangeDeviceFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChangeDeviceFragment : BaseFragment(), ChangeDeviceAdapter.OnDeviceItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls and
     * does nothing once the view is gone.
     */
    private var binding: FragmentChangeDeviceBinding? = null
    /**
     * Kept so onDestroyView can end the EventBus subscription made in onViewCreated; each new view
     * makes a new subscription.
     */
    private var primaryDeviceDisposable: Disposable? = null

    /**
     * Assigned only when activity is non-null in onViewCreated.
     */
    private lateinit var viewModel: ChangeDeviceViewModel
    /**
     * Assigned in setupUI; the LiveData observer only delivers once the view lifecycle is started,
     * so updateUI runs after this is set.
     */
    private lateinit var adapter: ChangeDeviceAdapter

    override fun getTitleResId(): Int? = R.string.change_device

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentChangeDeviceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Disposing the subscription stops primary-device events from redrawing an adapter whose view
     * has been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        primaryDeviceDisposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bottom inset is handled below by this fragment's own listeners on the scroll view
        // and the add button.
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)

        binding?.scrollView?.let {
            // The scroll view's bottom padding equals the bottom inset of the system bars and
            // display cutout, and the insets are returned unchanged so child views still receive
            // them.
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Apply the bottom inset as bottom padding of the view.
                view.updatePadding(bottom = insets.bottom)

                // Return CONSUMED if you don't want want the window insets to keep passing
                // down to descendant views.
                windowInsets
            }
        }

        binding?.deviceAddButton?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )

                // The button floats 16dp above the system inset, e.g. a 48px navigation bar gives
                // a margin of 48px plus 16dp in pixels.
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = insets.bottom + convertDpToPixel(requireContext(), 16)
                }

                // Return CONSUMED if you don't want want the window insets to keep passing
                // down to descendant views.
                windowInsets
            }
        }

        activity?.let {
            // Scoped to the activity, so the instance outlives this fragment's view.
            viewModel = ViewModelProvider(it).get(ChangeDeviceViewModel::class.java)
            // The list is cast to ArrayList and handed to the adapter as its new data.
            viewModel.getAllDevicesLiveData().observe(viewLifecycleOwner) { devices ->
                updateUI(devices as ArrayList<Device>)
            }
            // Narrows the shared event stream to primary-device changes; the event's contents are
            // ignored and only trigger a full redraw.
            val observable = EventBus.publisher
                .filter { it is ForegroundServiceBleHandler.PrimaryDeviceChangedEvent }
                .map { it as ForegroundServiceBleHandler.PrimaryDeviceChangedEvent }
            primaryDeviceDisposable = observable.subscribe {
                adapter.notifyDataSetChanged()
            }
        }
        setupUI()
    }

    private fun setupUI() {
        binding?.deviceAddButton?.setOnSingleClickListener {
            openPairDeviceActivity()
        }

        // A swipe does not remove the row itself; it only asks for confirmation, and the row is
        // restored by a redraw if the user backs out.
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                showConfirmDeleteAlert(viewHolder)
            }
        }

        // Starts empty; the device LiveData fills it through updateUI.
        adapter = ChangeDeviceAdapter(requireContext(), ArrayList(), this).apply {
            binding?.recyclerView?.adapter = this
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding?.recyclerView)
    }

    /**
     * Replaces the adapter's list reference and redraws every row.
     */
    private fun updateUI(devices: ArrayList<Device>) {
        adapter.pairedDevices = devices
        adapter.notifyDataSetChanged()
    }

    internal
    fun showConfirmDeleteAlert(viewHolder: RecyclerView.ViewHolder) {
        // adapterPosition can be -1 or stale when the holder is no longer bound, so out-of-range
        // positions show no dialog.
        if (viewHolder.adapterPosition >= 0 && viewHolder.adapterPosition < adapter.pairedDevices.size) {
            // The device is captured now, so the delete button removes this device even if the
            // list changes while the dialog is open.
            val device = adapter.pairedDevices[viewHolder.adapterPosition]
            val dialogBuilder = AlertDialog.Builder(requireContext())
            val alertDialog: AlertDialog = dialogBuilder
                .setMessage(R.string.change_device_delete_description)
                .setTitle(R.string.change_device_delete_title)
                .setPositiveButton(R.string.change_device_delete) { dialog, which ->
                    removeItem(device)
                }
                .setNegativeButton(R.string.all_cancel) { dialog, which ->
                    val adapter = binding?.recyclerView?.adapter as ChangeDeviceAdapter
                    // Redrawing brings the swiped-away row back into view.
                    adapter.notifyDataSetChanged()
                }
                .setOnCancelListener{
                    val adapter = binding?.recyclerView?.adapter as ChangeDeviceAdapter
                    // Dismissing by back or an outside tap also restores the swiped row.
                    adapter.notifyDataSetChanged()
                }
                .create()
            alertDialog.show()
        }
    }

    private fun removeItem(device: Device) {
        // The callback posts a sync event for the cloud side; the redraw below runs right away,
        // not after the callback.
        DeviceManager.setDeleted(device, requireContext()) {
            EventBus.post(SigmaCloudManager.SyncDeviceChangedEvent())
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDeviceItemClick(view: View, position: Int) {
        // Positions outside the current list are ignored.
        if (position >= 0 && position < adapter.pairedDevices.size) {
            val device = adapter.pairedDevices[position]
            onDeviceClick(device)
        }
    }

    private fun onDeviceClick(device: Device) {
        // While a device sync is running, taps are refused and the list is redrawn.
        if (DeviceSyncHandler.syncRunning) {
            showDeviceSyncRunningDialog()
            adapter.notifyDataSetChanged()
            return
        }

        // A tap on the device that is already primary does nothing; a device that is not paired
        // gets the cloud dialog instead.
        if (device.isPaired) { // regular paired device
            if (device.serialNumber == prefs.primaryDeviceSerialNumber) return
            setPrimaryDevice(device.serialNumber)
        } else { //cloud device
            showCloudDeviceDialog()
        }
    }

    private fun showDeviceSyncRunningDialog() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.change_device_alert_sync_running_title))
                .setMessage(context.getString(R.string.change_device_alert_sync_running_description))
                .setPositiveButton(context.getString(R.string.all_ok)) { dialog, which ->
                    dialog?.dismiss()
                }
                .show()
        }
    }

    private fun showCloudDeviceDialog() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.cloud_device_dialog_title))
                .setMessage(context.getString(R.string.cloud_device_dialog_description))
                .setNegativeButton(context.getString(R.string.all_close)) { dialog, which ->
                    dialog?.dismiss()
                }
                .setPositiveButton(context.getString(R.string.cloud_device_dialog_confirm_button)) { dialog, which ->
                    openPairDeviceActivity()
                }
                .show()
        }
    }

    /**
     * Clears the primary device before starting the pairing screen.
     */
    private fun openPairDeviceActivity() {
        ForegroundServiceBleHandler.resetPrimaryDevice()
        val intent = Intent(context, PairDeviceActivity::class.java)
        startActivityWithSlideTransitionToLeft(intent)
    }

    /**
     * The list updates when a PrimaryDeviceChangedEvent arrives on EventBus, through the
     * subscription made in onViewCreated.
     */
    private fun setPrimaryDevice(serialNumber: String) {
        ForegroundServiceBleHandler.changePrimaryDeviceSerialNumber(serialNumber)
    }

    companion object {
        const val TAG = "ChangeDeviceFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment ChangeDeviceFragment.
         */
        fun newInstance() = ChangeDeviceFragment()
    }
}
