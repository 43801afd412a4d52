/*
 * Shows the results of a Bluetooth accessory scan and passes the user's row taps to an
 * activity-scoped SearchForAccessoriesViewModel, which connects. Three LiveData streams drive the
 * screen: the accessory list refills the adapter, the view state drives the progress bar,
 * connecting dialog and empty label, and connection events lead either to the success fragment or
 * to a failure dialog. Scanning starts in onStart and stops in onStop. Optional reconnect
 * arguments are copied into static fields of the view model in onViewCreated and cleared again in
 * onDestroy.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentSearchForAccessoryBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.utils.ConnectInvalidDialog
import com.mirizo.link2.ui.utils.ConnectResult
import com.mirizo.link2.ui.utils.ConnectionEvent
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.ui.utils.ProgressDialog
import com.mirizo.link2.ui.utils.ViewState

/**
 * Lists the accessories found by a BLE scan and lets the user connect to one of them.
 * Scanning and connecting are delegated to SearchForAccessoriesViewModel.
 */
class SearchForAccessoriesFragment: BaseFragment(),
    AccessoriesListAdapter.OnItemClickListener,
    PermissionUtils.PermissionUtilsListener
{
    companion object {
        const val TAG = "SearchForAccessoriesFragment"

        fun newInstance(): SearchForAccessoriesFragment {
            return SearchForAccessoriesFragment()
        }

        /**
         * Each key is stored only when its value is non-null. For example, newInstance(null, 3)
         * stores only the type id, so onViewCreated reads the GUID back as null.
         */
        fun newInstance(reconnectAccessoryGUID: String?, reconnectAccessoryTypeId: Int?): SearchForAccessoriesFragment {
            val fragment = SearchForAccessoriesFragment()
            val bundle = Bundle()
            if(reconnectAccessoryGUID != null)
                bundle.putString("reconnectAccessoryGUID", reconnectAccessoryGUID)
            if(reconnectAccessoryTypeId != null)
                bundle.putInt("reconnectAccessoryTypeId", reconnectAccessoryTypeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getTitleResId(): Int = R.string.accessory_pair_title

    // Set in onCreateView. Observers reach views only through safe calls, so they do nothing if
    // the view is gone.
    private var binding: FragmentSearchForAccessoryBinding? = null
    // Created once and then reused on every connecting state. onDestroyView clears it, so a
    // recreated view builds a new dialog.
    private var connectDialog: AlertDialog? = null

    private lateinit var listener: IFragmentListener
    private lateinit var permissionUtils: PermissionUtils
    private lateinit var viewModel: SearchForAccessoriesViewModel
    private lateinit var listAdapter: AccessoriesListAdapter
    // Remembers the last tapped row, so the retry buttons in the failure dialogs repeat the same
    // connection attempt. While it is still null, retry does nothing.
    private var clickedPosition: Int? = null

    // Any exception from the cast or from PermissionUtils is rethrown as a ClassCastException. The
    // permission helper reports back to this fragment through onPermissionGranted and
    // onActivityResult.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listAdapter = AccessoriesListAdapter(requireContext(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchForAccessoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    // Every emission replaces the whole list and redraws all rows.
    private val accessoriesObserver =
        Observer<List<SearchForAccessoriesViewModel.AccessoryDeviceUiModel>> { accessories ->
            listAdapter.data = accessories
            listAdapter.notifyDataSetChanged()
        }

    // The separate progress bar shows refreshing, so the swipe spinner is cleared on every state.
    // The empty label appears only when the scan has timed out with no entries. If it timed out
    // with entries, the label is left as it was; if it has not timed out, the label is hidden.
    private val viewStateObserver =
        Observer<ViewState> { viewState ->
            if(viewState.isRefreshing)
                binding?.progressbar?.visibility = View.VISIBLE
            else
                binding?.progressbar?.visibility = View.GONE

            binding?.swipeRefreshLayout?.isRefreshing = false

            showConnectingDialog(viewState.isConnecting)

            if (viewState.isTimedOut) {
                if (listAdapter.data.isEmpty())
                    binding?.noSensors?.visibility = View.VISIBLE
            } else
                binding?.noSensors?.visibility = View.GONE
        }

    // On SUCCESS, navigation happens only when getAccessory finds a type for the device; the
    // type's ordinal is passed on. If it finds none, the event is silently ignored.
    private val connectionEventObserver =
        Observer<ConnectionEvent> { event ->
            when (event.result) {
                ConnectResult.SUCCESS -> {
                    val deviceType = viewModel.getAccessory(event.bluetoothDevice)
                    deviceType?.let {
                        listener.showFragment(
                            AccessorySuccessfullyConnectedFragment.newInstance(deviceType.ordinal),
                            FragmentModus.REPLACE, false, "AccessorySuccessfullyConnectedFragment"
                        )
                        return@Observer
                    }
                }
                ConnectResult.FAILED -> {
                    showConnectFailedDialog()
                }
                ConnectResult.PAIRING_FAILED -> showPairingFailedDialog()
                ConnectResult.INVALID -> showConnectInvalidDialog(event)
            }
        }

    // Dismissing here keeps a progress dialog from outliving the view that showed it.
    override fun onDestroyView() {
        connectDialog?.dismiss()
        connectDialog = null
        super.onDestroyView()
    }

    // Clearing the static reconnect fields stops a later instance created without arguments from
    // seeing a stale target.
    override fun onDestroy() {
        SearchForAccessoriesViewModel.reconnectAccessoryTypeId = null
        SearchForAccessoriesViewModel.reconnectAccessoryGUID = null
        viewModel.getAccessories().removeObserver(accessoriesObserver)
        viewModel.getViewState().removeObserver(viewStateObserver)
        viewModel.getConnectionEvent().removeObserver(connectionEventObserver)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back is taken over only inside SearchForAccessoriesActivity. Tying the callback to
        // viewLifecycleOwner removes it together with the view.
        if(requireActivity() is SearchForAccessoriesActivity) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
                OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back is ignored while an accessory is connecting; the user has to wait
                    // until the connection attempt has ended.
                    if(ForegroundServiceBleHandler.isConnectingAccessory())
                        return
                    // Scan and connection process are stopped before the activity finishes.
                    ForegroundServiceBleHandler.stopManualScan()
                    ForegroundServiceBleHandler.stopManualConnectionProcess(abortNow = false)
                    requireActivity().finish()
                }
            })
        }
        binding?.recyclerView?.let {
            it.setHasFixedSize(true)
            val mLayoutManager = LinearLayoutManager(it.context)
            it.layoutManager = mLayoutManager
            it.adapter = listAdapter
        }
        binding?.swipeRefreshLayout?.setColorSchemeResources(R.color.colorSecondary)
        binding?.swipeRefreshLayout?.setOnRefreshListener { startScan() }
        // The view model is scoped to the activity, so it is shared with anything else in it. It
        // is assigned here, before onStart calls startScan.
        viewModel =
            ViewModelProvider(requireActivity())[SearchForAccessoriesViewModel::class.java]
        viewModel.getAccessories().observe(viewLifecycleOwner, accessoriesObserver)

        //reconnectAccessoryTypeId and reconnectAccessoryGUID are only passed in when the
        //fragment is created for a reconnection
        val _reconnectAccessoryTypeId = arguments?.getInt("reconnectAccessoryTypeId", -1)
        // -1 marks a missing id: with no argument or no bundle the static field becomes null. For
        // example, newInstance(null, 3) gives 3 here.
        SearchForAccessoriesViewModel.reconnectAccessoryTypeId = if(_reconnectAccessoryTypeId==-1) null else _reconnectAccessoryTypeId
        // The reconnect fields are set before the view-state and connection-event observers are
        // registered.
        SearchForAccessoriesViewModel.reconnectAccessoryGUID = arguments?.getString("reconnectAccessoryGUID")

        viewModel.getViewState().observe(viewLifecycleOwner, viewStateObserver)
        viewModel.getConnectionEvent().observe(
            viewLifecycleOwner,
            connectionEventObserver
        )
    }

    // The dialog is built lazily and kept for later connecting states. Hiding it only dismisses it
    // and does not drop the reference.
    private fun showConnectingDialog(show: Boolean) {
        if (show) {
            if (connectDialog == null) connectDialog = ProgressDialog(requireContext(), R.string.accessory_connect_title)
            connectDialog!!.show()
        } else
            connectDialog?.dismiss()
    }

    // Try again re-requests a connection to clickedPosition; cancel just closes the dialog.
    private fun showPairingFailedDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.accessory_bonding_failed_title)
            .setMessage(R.string.accessory_bonding_failed_message)
            .setPositiveButton(R.string.try_again) { _, _ ->
                clickedPosition?.let {
                    viewModel.onAccessoryClicked(clickedPosition!!)
                }
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
        dialog.show()
    }

    // Same retry behaviour as the pairing failure dialog, with the connect-failed texts.
    private fun showConnectFailedDialog() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(requireContext().getString(R.string.accessory_connect_failed_title))
            .setMessage(requireContext().getString(R.string.accessory_connect_failed_message))
            .setPositiveButton(R.string.try_again) { _, _ ->
                clickedPosition?.let {
                    viewModel.onAccessoryClicked(clickedPosition!!)
                }
            }
            .setNegativeButton(R.string.all_cancel, null)
            .create()
        dialog.show()
    }

    private fun showConnectInvalidDialog(event: ConnectionEvent) {
        ConnectInvalidDialog(requireContext(), event).show()
    }

    // Scanning follows the visible lifetime: it starts in onStart and stops in onStop.
    override fun onStart() {
        super.onStart()
        startScan()
    }

    override fun onStop() {
        super.onStop()
        stopScan()
    }

    // This method is the single entry point for scans, whether from onStart, swipe-to-refresh or a
    // permission callback.
    private fun startScan() {
        //This checks the bluetooth preconditions
        if (!permissionUtils.checkPreconditionsBluetooth()) {
            //if they are not met, startScan is called again from onPermissionGranted
            //or onActivityResult
            binding?.swipeRefreshLayout?.isRefreshing = false
            // Returning without a scan also stops the swipe spinner, which would otherwise keep
            // spinning.
            return
        }
        //preconditions are met, start scanning
        viewModel.startScan()
    }

    private fun stopScan() {
        viewModel.stopScan()
    }

    // The position is stored before connecting, so a later failure dialog can retry the same row.
    override fun onItemClicked(position: Int) {
        clickedPosition = position
        viewModel.onAccessoryClicked(position)
    }

    override fun onPermissionGranted() {
        //The bluetooth permission has been granted, so scanning can start
        startScan()
    }

    // After the system request returns, the preconditions are checked again. If they are still
    // unmet, startScan returns early once more.
    override fun onActivityResult() {
        startScan()
    }
}
