/*
 * Shows a placeholder screen while the primary device is not connected. The view stays hidden
 * until the handler's primary device LiveData delivers a device, and then shows that device's name
 * and image. Connection events from the event bus trigger a pairing-missing alert at most once per
 * start. A global layout listener grows the image's bottom margin so short content fills the
 * scroll view. PermissionUtils is created in onAttach, started in onActivityCreated and destroyed
 * in onDestroyView, and the permission and activity result callbacks are routed through it.
 */
package com.mirizo.link2.ui.live

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.ChangeDeviceActivity
import com.mirizo.link2.ui.utils.PermissionUtils

import io.reactivex.rxjava3.disposables.Disposable

class LiveNotConnectedFragment : BaseFragment() {
    override fun getTitleResId(): Int? = R.string.title_live

    private var listener: IFragmentListener? = null
    /**
     * Last non-null device from the primary device LiveData, used for the device name in the
     * pairing alert.
     */
    private var device: Device? = null
    /**
     * Event bus subscription, created in onActivityCreated and disposed in onDestroyView so it
     * lives no longer than the view.
     */
    private var disposableConnectionEvent: Disposable? = null
    private lateinit var permissionUtils: PermissionUtils
    /**
     * Kept so onDestroyView can dismiss a still-open alert.
     */
    private var notPairedAlert: AlertDialog? = null
    /**
     * Kept so onDestroyView can remove the listener from the scroll view's tree observer.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Set once the pairing alert has been shown and cleared in onStart, so repeated
     * PAIRING_MISSING events within one start show only one alert.
     */
    private var pairingMissingShown = false

    companion object {
        const val TAG = "LiveNotConnectedFragment"

        fun newInstance() = LiveNotConnectedFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            // Any exception from the cast or from creating PermissionUtils is rethrown as this
            // ClassCastException.
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so observing stops when the view is destroyed. Null values
        // are ignored, which leaves the last device and UI in place.
        ForegroundServiceBleHandler.getInstance().primaryDevice.observe(viewLifecycleOwner,
            Observer { device ->
                if (device != null) {
                    this.device = device
                    updateUI(device)
                }
            })

        // Narrows the shared bus stream to connection events only, so the cast in map cannot fail.
        val observable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.ConnectionEvent }
            .map { it as ForegroundServiceBleHandler.ConnectionEvent }

        disposableConnectionEvent = observable.subscribe {
            // Only PAIRING_MISSING is acted on, and every other connection state is ignored.
            when (it.connectionState) {
                ForegroundServiceBleHandler.ConnectionState.PAIRING_MISSING -> {
                    if (pairingMissingShown)
                        return@subscribe
                    showPairingMissingAlert()
                }
                else -> {}
            }
        }

        // Runs after both observers are registered.
        permissionUtils.checkPreconditions()
    }

    override fun onDestroyView() {
        notPairedAlert?.dismiss()
        notPairedAlert = null
        disposableConnectionEvent?.dispose()
        layoutListener?.let {
            // requireView still works here because super.onDestroyView has not run yet.
            requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null

        permissionUtils.destroy()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showBackNavigation = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_not_connected, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set image margin bottom in case of screen size > content height
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Layout passes that arrive while the fragment has no context are skipped.
            if (context == null)
                return@OnGlobalLayoutListener
            val sv = requireView().findViewById<ScrollView>(R.id.scrollView)
            val svHeight = sv.measuredHeight
            val svMeasuredHeight = requireView().findViewById<ScrollView>(R.id.scrollView).getChildAt(0).height
            // Only pads when the scroll view is taller than its content. For example, a height of
            // 800 with content of 600 adds 200 to the margin. On the next pass the content
            // measures 800, so the margin stops growing.
            if (svHeight > svMeasuredHeight) {
                val imageView = requireView().findViewById<ImageView>(R.id.imageView)
                val imageViewLayoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
                // Adds margin = scroll view height - content height
                imageViewLayoutParams.bottomMargin = imageViewLayoutParams.bottomMargin+(svHeight - svMeasuredHeight)
                imageView.layoutParams = imageViewLayoutParams
            }
        }
        requireView().findViewById<ScrollView>(R.id.scrollView).viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        layoutListener = globalLayoutListener

        setupUI()
        // updateUI makes the view visible again once the first device arrives.
        view.visibility = View.GONE // GONE until device update
    }

    private fun setupUI() {
        requireView().findViewById<TextView>(R.id.needHelp).setOnSingleClickListener {
            val intent = Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_and_feedback_help_product_info_url)))
            openURI(intent)
        }

        requireView().findViewById<Button>(R.id.changeDevice).setOnSingleClickListener {
            val changeDeviceIntent = Intent(context, ChangeDeviceActivity::class.java)
            startActivityWithSlideTransitionToLeft(changeDeviceIntent)
        }
    }

    private fun updateUI(device: Device) {
        val sigmaDeviceType = device.getSigmaDeviceType()
        // The device type's name is placed into both the title and the message strings.
        requireView().findViewById<TextView>(R.id.liveSearchDevice).text = getContext()?.getString(R.string.live_not_connected, sigmaDeviceType.deviceName)
        requireView().findViewById<TextView>(R.id.liveSearchDeviceMessage).text = getContext()?.getString(R.string.live_not_connected_message, sigmaDeviceType.deviceName)

        // icon
        val id = resources.getIdentifier(sigmaDeviceType.deviceImageName, "drawable", requireContext().packageName)
        requireView().findViewById<ImageView>(R.id.imageView).setImageResource(id)

        // show view
        if (view?.visibility == View.GONE) {
            view?.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Resetting here lets the pairing alert appear again after the fragment is stopped and
        // restarted.
        pairingMissingShown = false
    }

    private fun showPairingMissingAlert() {
        val builder = AlertDialog.Builder((requireContext()))
        // If no device has arrived yet, the name argument passed to the format is null.
        val message = String.format(getString(R.string.live_not_connected_pairing_invalid), device?.getSigmaDeviceType()?.deviceName)
        notPairedAlert = builder.setMessage(message)
            .setTitle(getString(R.string.live_not_connected_pairing_invalid_title))
            .setPositiveButton(R.string.all_ok, null).create()
        notPairedAlert?.show()
        pairingMissingShown = true
    }

    private fun permissionCheckOk() {
        Log.d(TAG, "permissionCheckOk")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The result goes to PermissionUtils, with permissionCheckOk passed as the callback.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults) {
            permissionCheckOk()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When onActivityResultOk returns true, the permissions are treated as OK. Otherwise the
        // result goes on to the base implementation.
        if(permissionUtils.onActivityResultOk(requestCode, resultCode))
            permissionCheckOk()
        else
            super.onActivityResult(requestCode, resultCode, data)
    }
}
