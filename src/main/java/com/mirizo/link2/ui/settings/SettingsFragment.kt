/*
 * Shows the settings screen: a card for the primary BLE device above a list of menu entries, each
 * of which opens its own activity when tapped. onViewCreated subscribes to three event types on
 * the shared EventBus and then calls setupUI, which fills the device card, builds listItems and
 * creates the adapter. Device-changed and news events rebuild listItems and push the new list into
 * the adapter, while connection-status events only redraw the card. The handlers read the lateinit
 * adapter that setupUI creates, and onDestroyView disposes every subscription and drops the
 * binding.
 */
package com.mirizo.link2.ui.settings

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NewsEvent
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.PrimaryDeviceChangedEvent
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent
import com.mirizo.link2.databinding.FragmentSettingsBinding
import com.mirizo.link2.db.entity.getComputedSmallRotatedImageId
import com.mirizo.link2.db.entity.getShortSerial
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.connections.ConnectionsActivity
import com.mirizo.link2.ui.settings.devices.ChangeDeviceActivity
import com.mirizo.link2.ui.settings.devices.DeviceMenuActivity
import com.mirizo.link2.ui.settings.generalsettings.GeneralSettingsActivity
import com.mirizo.link2.ui.settings.helpfeedback.HelpFeedbackActivity
import com.mirizo.link2.ui.settings.news.NewsActivity
import com.mirizo.link2.ui.settings.privacypolicy.PrivacyPolicyActivity
import com.mirizo.link2.ui.settings.sensors.AccessoriesActivity
import com.mirizo.link2.ui.settings.user.UserActivity
import com.mirizo.link2.utils.extensions.convertDpToPixel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Implements the adapter's click callback, so onItemClick receives the position of the tapped row.
 */
class SettingsFragment : BaseFragment(), SettingsAdapter.OnItemClickListener {
    companion object {
        fun newInstance() = SettingsFragment()
        const val TAG = "SettingsFragment"
        /**
         * These ids identify entries in onItemClick and are separate from display order; for
         * example ITEM_DEVICES is 5 but its row is shown first.
         */
        private const val ITEM_CONNECTIONS = 0
        private const val ITEM_GENERAL_SETTINGS = 1
        private const val ITEM_PRIVACY_POLICY = 2
        private const val ITEM_HELP_AND_FEEDBACK = 3
        private const val ITEM_ACCESSORIES = 4
        private const val ITEM_DEVICES = 5
        private const val ITEM_NEWS = 6
        private const val ITEM_USER = 7
        private const val ITEM_DEBUG = 99
    }

    private lateinit var viewModel: SettingsViewModel
    /**
     * Set in onCreateView and cleared in onDestroyView; all view access goes through safe calls,
     * so a callback that runs without a view changes no views.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Replaced as a whole by refreshListItems; onItemClick resolves positions against it, so it
     * must be the same list the adapter is showing.
     */
    private lateinit var listItems: List<SettingsItem>
    private lateinit var adapter: SettingsAdapter
    /**
     * Kept so that onDestroyView can dispose each subscription made in onViewCreated.
     */
    private var primaryDeviceDisposable: Disposable? = null
    private var primaryDeviceConnectedDisposable: Disposable? = null
    private var disposableNewsEvent : Disposable? = null

    override fun getTitleResId(): Int? {
        return R.string.title_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showBackNavigation = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Matches the subscriptions in onViewCreated, so each new view gets a fresh set and no
        // handler keeps updating a view that has been destroyed.
        primaryDeviceConnectedDisposable?.dispose()
        primaryDeviceDisposable?.dispose()
        disposableNewsEvent?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so fragments hosted by the same activity get the same instance.
        viewModel =  ViewModelProvider(requireActivity())[SettingsViewModel::class.java]
        // The filter lets only PrimaryDeviceChangedEvent through, so the cast in map cannot fail;
        // the other two subscriptions follow the same pattern.
        primaryDeviceDisposable = EventBus.getPublisher()
            .filter { e -> e is PrimaryDeviceChangedEvent }
            .map { e -> e as PrimaryDeviceChangedEvent }
            .subscribe {
                // A new primary device redraws the card, then the rebuilt list is handed to the
                // adapter; notifyDataSetChanged is used because the whole list object is replaced.
                setupDeviceItem()
                refreshListItems()
                adapter.data = listItems
                adapter.notifyDataSetChanged()
            }
        primaryDeviceConnectedDisposable = EventBus.getPublisher()
            .filter { e -> e is PrimaryDeviceConnectionStatusEvent }
            .map { e -> e as PrimaryDeviceConnectionStatusEvent }
            .subscribe {
                // A connection change only affects the card, so the list and adapter are left as
                // they are.
                setupDeviceItem()
            }
        disposableNewsEvent = EventBus.getPublisher()
            .filter { e -> e is NewsEvent }
            .map { e -> e as NewsEvent }
            .subscribe {
                Log.d(TAG, "new news: " + it.newIndicatorCount)
                // Rebuilding the list picks up the new unread count for the News entry's badge.
                refreshListItems()
                adapter.data = listItems
                adapter.notifyDataSetChanged()
            }
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Makes the device card tappable again each time the screen resumes.
        binding?.deviceItem?.cardViewClickArea?.isClickable = true
    }

    fun setupUI() {
        setupDeviceItem()
        refreshListItems()

        // The adapter starts with the current list; later updates assign adapter.data instead of
        // creating a new adapter.
        adapter = SettingsAdapter(
            requireContext(),
            listItems, this
        )
        binding?.recyclerView?.adapter = adapter

        binding?.recyclerView?.addItemDecoration(
            DividerItemDecoration(
                requireContext()
            ).apply {
                // Dividers are indented by 72dp, converted to pixels for the display, and no
                // divider is drawn after the last row.
                marginLeft = convertDpToPixel(context, 72)
                showDividerOnLastElement = false
            })
    }

    private fun refreshListItems() {
        // Needs an attached activity; the application's news manager supplies the count shown on
        // the News entry.
        val app = activity?.application as Link2Application
        val unreadNewsCount = app.newsManager.getSymbolIndicatorCount()
        // The order here is the display order, so position 0 is devices and position 3 is News;
        // onItemClick looks entries up by these positions.
        listItems = listOf(
            SettingsItem(
                ITEM_DEVICES,
                getString(R.string.change_device),
                R.drawable.ic_manage_devices
            ),
            SettingsItem(ITEM_ACCESSORIES,
                getString(R.string.accessories_title),
                R.drawable.ic_settings_sensors
            ),
            SettingsItem(
                ITEM_CONNECTIONS,
                getString(R.string.title_connections),
                R.drawable.ic_settings_connections
            ),
            SettingsItem(ITEM_NEWS, getString(R.string.title_news), R.drawable.ic_news, unreadNewsCount),
            SettingsItem(
                ITEM_GENERAL_SETTINGS,
                getString(R.string.title_general_settings),
                R.drawable.ic_id_settings_settings
            ),
            SettingsItem(
                ITEM_USER,
                getString(R.string.settings_user_settings),
                R.drawable.ic_user
            ),
            SettingsItem(
                ITEM_PRIVACY_POLICY,
                getString(R.string.title_privacy_policy),
                R.drawable.ic_settings_privacy_policy
            ),
            SettingsItem(
                ITEM_HELP_AND_FEEDBACK,
                getString(R.string.title_help_and_feedback),
                R.drawable.ic_settings_help_and_feedback
            )
        )
    }

    private fun setupDeviceItem(){
        val deviceItem = binding?.deviceItem
        // The subtitle and the spinner start hidden and only the branches below show them, so
        // repeated calls clear whatever an earlier state left visible.
        deviceItem?.subtitleTextView?.visibility = View.GONE
        deviceItem?.progressBar?.visibility = View.GONE // initial
        val device = ForegroundServiceBleHandler.getPrimaryDevice()

        if (device != null) {
            deviceItem?.deviceImage?.setImageResource(device.getComputedSmallRotatedImageId())

            val isVirtualBC = device.isVirtualBC
            val deviceName = device.externalName
            // A virtual device hides the whole card, though the fields below are still filled in.
            if (isVirtualBC) {
                deviceItem?.root?.visibility = View.GONE
            } else {
                deviceItem?.root?.visibility = View.VISIBLE
            }

            // When connected, the card shows full opacity, the external name and a subtitle with
            // the short serial and the firmware revision.
            if (ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
                setDeviceOnClickListenerForState()
                deviceItem?.deviceImage?.imageAlpha = 255
                deviceItem?.titleTextView?.text = deviceName
                deviceItem?.subtitleTextView?.text =
                    resources.getString(R.string.device_serialnumber) + " " + device.getShortSerial() +
                            "\n" +
                            resources.getString(R.string.device_firmware) + " " + device.firmwareRevision
            } else {
                setDeviceOnClickListenerForState()
                deviceItem?.progressBar?.visibility = View.VISIBLE
                // When not connected, half opacity (127 of 255) and the visible spinner mark the
                // device as still being searched for.
                deviceItem?.deviceImage?.imageAlpha = 127
                deviceItem?.titleTextView?.text =
                    requireContext().getString(R.string.settings_device_searching, device.externalName)
            }

            // If the external name differs from the type's name, for example because the device
            // was renamed, the type name becomes the visible subtitle.
            if (device.getSigmaDeviceType().getDeviceName() != deviceName) {
                deviceItem?.subtitleTextView?.text = device.getSigmaDeviceType().getDeviceName()
                deviceItem?.subtitleTextView?.visibility = View.VISIBLE
            }
        } else {
            // With no primary device there is nothing to show, so the card is hidden.
            deviceItem?.root?.visibility = View.GONE
        }
    }

    override fun onItemClick(view: View, position: Int) {
        var destination: Intent? = null

        // getOrNull turns an out-of-range position into a null id; no branch matches, so nothing
        // is started.
        when (listItems.getOrNull(position)?.id) {
            ITEM_CONNECTIONS -> {
                destination = Intent(context, ConnectionsActivity::class.java)
            }

            ITEM_GENERAL_SETTINGS -> {
                destination = Intent(context, GeneralSettingsActivity::class.java)
            }

            ITEM_PRIVACY_POLICY -> {
                destination = Intent(context, PrivacyPolicyActivity::class.java)
            }

            ITEM_HELP_AND_FEEDBACK -> {
                destination = Intent(context, HelpFeedbackActivity::class.java)
            }

            ITEM_ACCESSORIES -> {
                destination = Intent(context, AccessoriesActivity::class.java)
            }

            ITEM_DEVICES -> {
                destination = Intent(context, ChangeDeviceActivity::class.java)
            }
            ITEM_NEWS -> {
                destination = Intent(context, NewsActivity::class.java)
            }
            ITEM_USER -> {
                destination = Intent(context, UserActivity::class.java)
            }
        }

        // Starts an activity only when the tapped entry matched one of the branches above.
        if(destination != null){
            startActivityWithSlideTransitionToLeft(destination)
        }
    }

    private fun setDeviceOnClickListenerForState() {
        // The serial number is read when the card is clicked, not when the listener is set, so it
        // targets whichever device is primary at that moment; the !! throws if there is none.
        binding?.deviceItem?.cardViewClickArea?.setOnSingleClickListener {
            startActivityWithSlideTransitionToLeft(DeviceMenuActivity.newIntent(
                requireContext(),
                ForegroundServiceBleHandler.getPrimaryDevice()!!.serialNumber
            ))
        }
    }
}
