/*
 * Shows the live status of the accessory held in the activity-scoped AccessoryMenuViewModel: its
 * image, name, connection state, auto-reconnect switch, battery level and, for sensors, current
 * heart rate, speed or cadence. onViewCreated registers the fragment with the heart-rate, CSC and
 * battery handlers, observes the view model's accessory and subscribes to EventBus connection
 * events, and onDestroyView undoes each of these. Every accessory emission requests a battery read
 * and redraws the rows through updateItems. Incoming readings are kept only when they come from
 * the accessory's lastMacAddress, and each one restarts a three-second main-thread timer that sets
 * the readings back to zero once data stops arriving.
 */
package com.mirizo.link2.ui.settings.sensors.status

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.mirizo.blelib.handler.BatteryLevelHandler
import com.mirizo.blelib.handler.BatteryLevelHandler.BatteryLevelCallback
import com.mirizo.blelib.handler.CSCMeasurementHandler
import com.mirizo.blelib.handler.CSCMeasurementHandler.CSCMeasurementCallback
import com.mirizo.blelib.handler.HeartRateHandler
import com.mirizo.blelib.handler.HeartRateHandler.HeartRateCallback
import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.request.RequestType
import com.mirizo.link2.R
import com.mirizo.link2.backend.BatteryStatus
import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentAccessoryStatusInfoBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.isSensor
import com.mirizo.link2.db.entity.sensorSubInfo
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.sensors.AccessoryMenuViewModel
import io.reactivex.rxjava3.disposables.Disposable

class AccessoryStatusInfoFragment : BaseFragment(), HeartRateCallback, CSCMeasurementCallback, BatteryLevelCallback {

    /**
     * Assigned in onViewCreated, and onDestroyView reads it, so teardown relies on onViewCreated
     * having run first.
     */
    private lateinit var viewModel : AccessoryMenuViewModel

    /**
     * Nullable so it can be cleared in onDestroyView, and callbacks use safe calls, so readings
     * that arrive after the view is gone write nothing.
     */
    private var binding: FragmentAccessoryStatusInfoBinding? = null
    private var connectionEventDisposable: Disposable? = null
    private var listener: IFragmentListener? = null  // Reference to the listener
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread and resetItems may
     * touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the single pending reset, or null when none is scheduled.
     */
    private var accessoryTimeoutRunnable: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccessoryStatusInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Reverses each registration made in onViewCreated, so later BLE readings and connection
     * events no longer reach this fragment once its view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.accessory.removeObservers(viewLifecycleOwner)
        // Cancels any pending reset so it cannot fire after the view is torn down.
        stopAccessoryTimeout()
        connectionEventDisposable?.dispose()
        connectionEventDisposable = null

        HeartRateHandler.removeHeartRateCallback(this)
        CSCMeasurementHandler.removeCSCMeasurementCallback(this)
        BatteryLevelHandler.removeBatteryLevelCallback(this)
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown as a ClassCastException whose message names the host
            // context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    companion object {
        const val TAG = "AccessoryStatusInfoFragment"

        fun newInstance(): AccessoryStatusInfoFragment {
            return AccessoryStatusInfoFragment()
        }

    }

    override fun getTitleResId(): Int? {
        return null
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        // Pads the scroll view's bottom by the system-bar and cutout inset and consumes the
        // insets; with a 48 px navigation bar, the bottom padding becomes 48 px.
        binding?.scrollView?.let { sv ->
            ViewCompat.setOnApplyWindowInsetsListener(sv) { v, windowInsets ->
                val insets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                val bottomHeight = insets.bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomHeight)
                WindowInsetsCompat.CONSUMED
            }
        }
        viewModel = ViewModelProvider(requireActivity()).get(AccessoryMenuViewModel::class.java)

        binding?.autoConnect?.label?.text = requireContext().getString(R.string.accessory_menu_status_auto_reconnect)
        binding?.autoConnect?.switchValue?.setOnCheckedChangeListener { _, isChecked ->
            val accessory = viewModel.accessory.value
            // Only user changes that differ from the stored value reach the view model; when
            // updateItems sets isChecked from the accessory, the values match and nothing is
            // toggled. A null accessory is ignored.
            if (accessory != null && isChecked != accessory.autoReconnect) {
                viewModel.toggleAutoReconnect(isChecked)
            }
        }
        binding?.groupCurrent?.label?.text = requireContext().getString(R.string.sensor_current)
        binding?.heartrate?.label?.text = requireContext().getString(R.string.sensor_current_hr)
        binding?.cadence?.label?.text = requireContext().getString(R.string.sensor_current_cad)
        binding?.speed?.label?.text = requireContext().getString(R.string.sensor_current_spd)

        // Starts every reading at zero until the first notification arrives.
        resetItems()

        HeartRateHandler.addHeartRateCallback(this)
        CSCMeasurementHandler.addCSCMeasurementCallback(this)
        BatteryLevelHandler.addBatteryLevelCallback(this)
        // Each emission asks the BLE service for a battery read, and the reply arrives through
        // onBatteryLevelReceived. The !! throws if the accessory has no lastMacAddress.
        viewModel.accessory.observe(viewLifecycleOwner) { accessory ->
            ForegroundServiceBleHandler.read(accessory.lastMacAddress!!, RequestType.BATTERY_LEVEL)
            updateItems(accessory)
        }

        // Redraws the screen when the shown accessory connects or disconnects; events from other
        // devices are dropped by the MAC comparison.
        connectionEventDisposable = EventBus.publisher
            .filter { event -> event is ForegroundServiceBleHandler.ConnectionEventAccessory }
            .map { event -> event as ForegroundServiceBleHandler.ConnectionEventAccessory }
            .subscribe { event ->
                val accessory = viewModel.accessory.value
                if(accessory!= null && event.bluetoothDevice.address == accessory.lastMacAddress)
                updateItems(accessory)
            }
    }

    private fun resetItems() {
        binding?.heartrate?.value?.text = "0 " + requireContext().getString(R.string.unit_bpm)
        binding?.cadence?.value?.text = "0 " + requireContext().getString(R.string.unit_rpm)
        // Speed is shown in rpm, the same unit that onWheelDataChanged uses for wheel revolutions.
        binding?.speed?.value?.text = "0 " + requireContext().getString(R.string.unit_rpm)
    }

    /**
     * Redraws from the accessory: title, image, name, sensor sub-info and connection state. When
     * connected, only the reading rows that match the category are shown; for example, SENSOR_CSC
     * shows speed and cadence and hides heart rate. When disconnected, the battery row, the group
     * header and every reading row are hidden.
     */
    private fun updateItems(accessory: Accessory) {
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = accessory.sigmaAccessoryType.accessoryName
        binding?.apply {
            accessoryImage.setImageResource(accessory.sigmaAccessoryType.accessorySmallImageId)
            accessoryName.text = accessory.sigmaAccessoryType.accessoryName

            if (accessory.isSensor()) {
                accessoryId.text = accessory.sensorSubInfo
                accessoryId.visibility = View.VISIBLE
            } else {
                accessoryId.visibility = View.GONE
            }

            val connected = ForegroundServiceBleHandler.isAccessoryConnected(accessory)
            accessoryConnectionStatus.text = if (connected) requireContext().getString(R.string.accessory_menu_status_connected) else requireContext().getString(R.string.accessory_menu_status_disconnected)

            // Setting this fires the change listener above, and its equality guard keeps that from
            // calling toggleAutoReconnect.
            autoConnect.switchValue.isChecked = accessory.autoReconnect
            if(connected) {
                statusBattery.root.visibility = View.VISIBLE
                statusBattery.label.text = getString(R.string.accessory_menu_status_battery_title)

                val type = accessory.sigmaAccessoryType
                heartrate.root.visibility = if(type.category == AccessoryCategory.SENSOR_HR) View.VISIBLE else View.GONE
                speed.root.visibility = if(type.category == AccessoryCategory.SENSOR_SPD || type.category == AccessoryCategory.SENSOR_CSC) View.VISIBLE else View.GONE
                cadence.root.visibility = if(type.category == AccessoryCategory.SENSOR_CAD || type.category == AccessoryCategory.SENSOR_CSC) View.VISIBLE else View.GONE

                // The "current" header appears only for sensors, even when a category-specific row
                // is visible.
                groupCurrent.root.visibility = if(accessory.isSensor()) View.VISIBLE else View.GONE
            }
            else {
                statusBattery.root.visibility = View.GONE
                groupCurrent.root.visibility = View.GONE
                heartrate.root.visibility = View.GONE
                speed.root.visibility = View.GONE
                cadence.root.visibility = View.GONE
            }
        }

    }

    /**
     * Removes the pending reset, if any, and clears the field so a later refresh starts clean.
     */
    private fun stopAccessoryTimeout() {
        accessoryTimeoutRunnable?.let {
            handler.removeCallbacks(it)
            accessoryTimeoutRunnable = null
        }
    }

    /**
     * Debounces readings: each call cancels the previous timer and schedules a new one 3000 ms
     * later. With readings at 0 s and 1 s and none after, the values reset at 4 s.
     */
    private fun refreshAccessoryTimeout() {
        stopAccessoryTimeout()
        accessoryTimeoutRunnable = Runnable {
            // Clears the field before resetting, so a later stopAccessoryTimeout does not try to
            // remove a runnable that has already run.
            accessoryTimeoutRunnable = null
            resetItems()
        }
        handler.postDelayed(accessoryTimeoutRunnable!!, 3000)
    }

    override fun onWheelDataChanged(gatt: BluetoothGatt, wheelRevolutionsPerMinute: Int, cumulativeWheelRevolutions: Int) {
        // Drops readings from any other connected device, since the handlers call back for every
        // device.
        if(gatt.device.address != viewModel.accessory.value?.lastMacAddress)
            return
        refreshAccessoryTimeout()
        binding?.speed?.value?.text = "$wheelRevolutionsPerMinute ${getString(R.string.unit_rpm)}"
    }

    override fun onCrankDataChanged(gatt: BluetoothGatt, crankCadence:Short) {
        if(gatt.device.address != viewModel.accessory.value?.lastMacAddress)
            return
        refreshAccessoryTimeout()
        binding?.cadence?.value?.text = "${crankCadence} ${getString(R.string.unit_rpm)}"
    }

    /**
     * Feature flags are not used on this screen.
     */
    override fun onFeatureFlagsReceived(gatt: BluetoothGatt, featureFlags: CSCMeasurementProfile.FeatureFlags) {}

    override fun onHeartRateReceived(gatt: BluetoothGatt, bpm: Int) {
        if(gatt.device.address != viewModel.accessory.value?.lastMacAddress)
            return
        refreshAccessoryTimeout()
        binding?.heartrate?.value?.text = "$bpm ${getString(R.string.unit_bpm)}"
    }

    /**
     * Battery readings do not restart the timeout, and resetItems leaves the battery row
     * untouched, so the last level stays shown.
     */
    override fun onBatteryLevelReceived(gatt: BluetoothGatt, level: Int) {
        if(gatt.device.address != viewModel.accessory.value?.lastMacAddress)
            return
        binding?.statusBattery?.value?.text = "$level ${getString(R.string.unit_percent)}"
        // Only the first element of the returned pair is used, as the icon's image resource.
        BatteryStatus.getIconAndColor(level).let { nameAndColor ->
            binding?.statusBattery?.batteryStatusIcon?.setImageResource(nameAndColor.first)
            binding?.statusBattery?.batteryStatusIcon?.visibility = View.VISIBLE
        }
    }

}
