/*
 * Settings screen for the cloud connection that shows sync status, lets the user ask for another
 * sync and logs out. onAttach takes the host listener and pulls the OAuth object, sync manager and
 * repository from the application, so they are set before any view work. onViewCreated wires the
 * two buttons and registers forever-observers on the manager's sync state and on network state.
 * The sync observer maps the current sync type and progress to the status text. The network
 * observer leaves the screen when the connection is gone. The forever-observers are removed by
 * hand in onPause and onDetach.
 */
package com.mirizo.link2.ui.settings.connections

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.core.type.ClockFormat
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.cloud.CloudSyncState
import com.mirizo.link2.backend.cloud.SigmaCloudConstants
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.cloud.SyncDataType
import com.mirizo.link2.backend.cloud.SyncProgressField
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.databinding.FragmentConnectionCloudBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.PermissionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class SigmaCloudFragment : PortalFragment() {

    companion object {
        const val TAG = "SigmaCloudFragment"

        fun newInstance(): SigmaCloudFragment {
            return SigmaCloudFragment()
        }
    }

    override fun getTitleResId(): Int? = R.string.connections_sigma_cloud

    /**
     * Runs only the settings load in resetStatusText off the main thread; the result is switched
     * back to Dispatchers.Main before touching the view.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    internal lateinit var sigmaCloudOAuth: SigmaCloudOAuth
    private lateinit var sigmaCloudManager: SigmaCloudManager
    private lateinit var repository: DataRepository
    private var binding: FragmentConnectionCloudBinding? = null
    private var syncStartedFlag: Boolean = false

    /**
     * The emitted value is ignored; after 2000 ms on the main looper connectivity is checked
     * again, so a brief drop does not close the screen. activity?. makes it a no-op once detached.
     */
    private val networkStateChangedObserver = Observer<Boolean> {
        Handler(Looper.getMainLooper()).postDelayed({
            if(!NetworkInfo.isConnected()) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }, 2000)
    }

    private val syncLiveDataObserver = Observer<CloudSyncState> {
        when(it) {
            CloudSyncState.SYNC_ERROR -> {
                Toast.makeText(context,
                    resources.getString(R.string.connections_sigma_cloud_sync_error),
                    Toast.LENGTH_LONG).show()
            }
            // Any state other than error or complete falls to the else branch, where the label is
            // picked by the manager's current syncType first.
            CloudSyncState.SYNC_COMPLETE -> resetStatusText()
            else -> {
                if (sigmaCloudManager.syncType == SyncDataType.APP.type) {
                    binding?.statusText?.text = context?.getString(R.string.connections_sync_started)
                } else if (sigmaCloudManager.syncType == SyncDataType.APP_SETTINGS.type) {
                    binding?.statusText?.text = context?.getString(R.string.connections_sync_settings)
                } else if (sigmaCloudManager.syncType == SyncDataType.DEVICE.type ||
                    sigmaCloudManager.syncType == SyncDataType.DEVICE_SETTINGS.type ||
                    sigmaCloudManager.syncType == SyncDataType.SPORTPROFILES.type ||
                    sigmaCloudManager.syncType == SyncDataType.TOTALS.type) {
                    binding?.statusText?.text = context?.getString(R.string.connections_sync_device_data)
                } else if (sigmaCloudManager.syncType == SyncDataType.WORKOUTS.type ||
                    sigmaCloudManager.syncType == SyncDataType.ACCESSORIES.type) {
                    binding?.statusText?.text = context?.getString(R.string.connections_sync_workouts)
                } else if (sigmaCloudManager.syncType == SyncDataType.TRACK.type) {
                    binding?.statusText?.text = context?.getString(R.string.connections_sync_tracks)
                } else if (it == CloudSyncState.SYNC_PROGRESS) {
                    // Counts remaining uploads plus remaining downloads, e.g. TO_UPLOAD 5,
                    // UPLOADED 2, TO_DOWNLOAD 3, DOWNLOADED 1 gives 3 + 2 = 5.
                    val toUpload = sigmaCloudManager.syncProgress[SyncProgressField.TO_UPLOAD.ordinal] -
                            sigmaCloudManager.syncProgress[SyncProgressField.UPLOADED.ordinal] +
                            sigmaCloudManager.syncProgress[SyncProgressField.TO_DOWNLOAD.ordinal] -
                            sigmaCloudManager.syncProgress[SyncProgressField.DOWNLOADED.ordinal]
                    // 1 takes the singular string; since 1 is caught first, the next branch only
                    // sees 2 or more. Zero or a negative count leaves the text as it was.
                    if (toUpload == 1) {
                        binding?.statusText?.text =
                            context?.getString(R.string.connections_sync_one_trip, toUpload)
                    } else if (toUpload >= 1) {
                        binding?.statusText?.text =
                            context?.getString(R.string.connections_sync_other_trips, toUpload)
                    }
                }
            }
        }
    }

    /**
     * While a device sync runs, only an OK dialog is shown. Otherwise lastUpload is cleared to 0,
     * which resetStatusText reads as "no upload done".
     */
    private val syncAgain: () -> Unit = {
        if (DeviceSyncHandler.syncRunning) {
            val builder = AlertDialog.Builder(requireContext())
            builder
                .setMessage(R.string.connections_sync_not_started_toast)
                .setPositiveButton(R.string.all_ok, null)
                .create()
                .show()
        } else {
            syncStartedFlag = true
            sigmaCloudOAuth.lastUpload = 0
        }
    }

    /**
     * Earlier observers for this view owner are removed first, so repeated clicks do not stack
     * callbacks. The observer is attached before doLogout so its result is seen. The host is told
     * only when the value is true.
     */
    private val onLogoutClicked: () -> Unit = {
        sigmaCloudOAuth.loggedOutLiveData.removeObservers(viewLifecycleOwner)
        sigmaCloudOAuth.loggedOutLiveData.observe(viewLifecycleOwner) { loggedOut ->
            if (loggedOut) {
                listener.onSigmaCloudLoggedOut()
            }
        }
        sigmaCloudOAuth.doLogout()
    }

    private lateinit var listener: SigmaCloudFragmentListener
    interface SigmaCloudFragmentListener {
        fun onSigmaCloudLoggedOut()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A host activity that does not implement the listener fails here with a clearer
            // message, not at the first logout.
            listener = context as SigmaCloudFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SigmaCloudFragmentListener")
        }


        // get the sigma cloud manager
        val app = context.applicationContext as Link2Application
        // These lateinit fields must be set here. The observers and button handlers read them
        // later.
        sigmaCloudOAuth = app.sigmaCloudOAuth
        sigmaCloudManager = app.sigmaCloudManager
        repository = DataRepository.getInstance(context)
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "[FS] - SigmaCloudFragment onDetach() - syncStateLiveDataObserver removed")
        // observeForever is not tied to a lifecycle, so without this the fragment would keep
        // getting state updates after detaching. By then binding is null, and updates in between
        // only hit null-safe calls.
        sigmaCloudManager.syncStateLiveData.removeObserver(syncLiveDataObserver)
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume so the back-stack pop does not fire while the
        // screen is paused.
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    override fun onResume() {
        super.onResume()

        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding stays non-null only between this call and onDestroyView. Every use goes through
        // ?. so late callbacks skip the views.
        binding  = FragmentConnectionCloudBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.syncInfo?.text = getString(R.string.connections_sync_info)
        binding?.checkAgain?.label?.text = getString(R.string.connections_sync_again)
        binding?.checkAgain?.icon?.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_sigmacloud_sync)
        binding?.checkAgain?.root?.setOnSingleClickListener(syncAgain)
        binding?.logoutCloudBar?.apply {
            navigationBarButton.text = this@SigmaCloudFragment.context?.getString(R.string.connections_logout)
            navigationBarButton.setOnSingleClickListener(onLogoutClicked)
        }
        Log.d(TAG, "[FS] - SigmaCloudFragment syncStateLiveDataObserver set")
        // Delivers the current state at once if the LiveData holds one, so the status text is
        // filled on entry.
        sigmaCloudManager.syncStateLiveData.observeForever(syncLiveDataObserver)
        NetworkInfo.state().observeForever(networkStateChangedObserver)
        val permissionUtils = PermissionUtils(requireContext(), this@SigmaCloudFragment)
        // The explanation dialog is shown only on API 33 and above.
        if(!permissionUtils.isNotificationPermissionGranted() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtils.showNotificationPermissionExplanationDialog()
        }
    }

    private fun resetStatusText() {
        // 0 is the marker for no upload, so no date is formatted.
        if(sigmaCloudOAuth.lastUpload == 0L) {
            binding?.statusText?.text = context?.getString(R.string.connections_no_upload_done)
        } else {
            // The TextView is captured before launching, so the coroutine writes to the view that
            // existed when the reset started.
            binding?.statusText?.let { textView ->
                scope.launch {
                    // If no settings are stored, the status text is left unchanged.
                    repository.loadSettingsSync()?.let { settings ->
                        withContext(Dispatchers.Main) {
                            val dateFormat =
                                com.mirizo.core.type.DateFormat.getDateFormat(settings.dateFormat)
                            val timeFormat = ClockFormat.getTimeFormat(settings.clockMode)
                            // shown time is one day after the last upload
                            val time = sigmaCloudOAuth.lastUpload + SigmaCloudConstants.SYNC_DATE_CORRECTION
                            val date = Date(time)
                            // Date and time use the user's stored date format and clock mode,
                            // joined by a space.
                            textView.text = "${dateFormat.format(date)} ${timeFormat.format(date)}"
                        }
                    }
                }
            }
        }
    }
}
