/*
 * Shows a firmware-update overlay for one FirmwareUpdateUnitResponse. newIntent passes the
 * response as JSON, which is read back with the same Moshi adapter. On first creation the activity
 * slides in, adds DeviceFirmwareOverlayFragment and starts two watchers: a network-availability
 * observer and an EventBus subscription to primary connection events. Losing the network, a
 * DISCONNECTED event, or the fragment calling onClose all close it with a slide-down. onDestroy
 * tears both watchers down.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.mirizo.link2.R
import com.mirizo.link2.backend.FirmwareUpdateUnitResponse
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ConnectionEventPrimary
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler.ConnectionState.DISCONNECTED
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

class DeviceFirmwareOverlayActivity : FragmentListenerActivity(),
	DeviceFirmwareOverlayFragment.IDeviceFirmwareOverlayListener {
	companion object {
		const val FIRMWARE_UPDATE_UNIT_RESPONSE = "firmwareUpdateUnitResponse"
		private val moshi = Moshi.Builder().build()
		/**
		 * newIntent and onCreate share this adapter, so the JSON extra round-trips to an equal
		 * response.
		 */
		private val firmwareResponseAdapter = moshi.adapter(FirmwareUpdateUnitResponse::class.java)

		fun newIntent(context: Context, firmwareUpdateUnitResponse: FirmwareUpdateUnitResponse): Intent {
			val intent = Intent(context, DeviceFirmwareOverlayActivity::class.java)
			intent.putExtra(FIRMWARE_UPDATE_UNIT_RESPONSE, firmwareResponseAdapter.toJson(firmwareUpdateUnitResponse))
			return intent
		}
	}

	/**
	 * This is kept so onDestroy can dispose the subscription. It stays null on the recreation
	 * path, where no subscription is made.
	 */
	private var connectionEventDisposable: Disposable? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_device_firmware_overlay)

		if (savedInstanceState == null) {

			openActivityWithSlideTransitionToUp()

			// If the extra is missing or fromJson returns null, no fragment is added and only the
			// bare layout shows.
			intent?.getStringExtra(FIRMWARE_UPDATE_UNIT_RESPONSE)?.let {
				firmwareResponseAdapter.fromJson(it)?.let { firmwareResponse ->
					showDeviceFirmwareOverlayFragment(firmwareResponse)
				}
			}

			// The observer property is set during construction, so it exists here even though it
			// is declared below. observeForever is not bound to the lifecycle, so it needs the
			// manual removal in onDestroy.
			NetworkInfo.state().observeForever(networkStateChangedObserver)

			// close the overlay when the primary device disconnects
			val connectionStateObservable: Observable<ConnectionEventPrimary> = EventBus
				.publisher
				.filter { event: Any? -> event is ConnectionEventPrimary }
				.map { event: Any? -> event as ConnectionEventPrimary }
			// The filter drops events of other types, and any connection state other than
			// DISCONNECTED is ignored.
			connectionEventDisposable = connectionStateObservable.subscribe { connectedEvent: ConnectionEventPrimary ->
				when (connectedEvent.connectionState) {
					DISCONNECTED -> {
						finishActivityWithSlideTransitionToDown()
					}
					else -> {}
				}
			}
		} else {
			// on activity recreation we just close activity
			finish()
		}
	}

    override fun onDestroy() {
        connectionEventDisposable?.dispose()

		// This also runs for a recreated instance that never registered. LiveData treats removing
		// an unknown observer as a no-op.
		NetworkInfo.state().removeObserver(networkStateChangedObserver)
        super.onDestroy()
    }

	private fun showDeviceFirmwareOverlayFragment(updateDevice: FirmwareUpdateUnitResponse) {
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.fragmentContainer, DeviceFirmwareOverlayFragment.newInstance(updateDevice), "SettingsFragment")
			.commit()
	}

	override fun onClose() {
		finishActivityWithSlideTransitionToDown()
	}

	/**
	 * Observes changes in the network state (availability) to manage UI when the network state changes.
	 * If the network is lost, the activity is finished with a slide transition to down.
	 */
	private val networkStateChangedObserver =Observer<Boolean> { networkAvailable ->
		if (!networkAvailable) finishActivityWithSlideTransitionToDown()
	}

}
