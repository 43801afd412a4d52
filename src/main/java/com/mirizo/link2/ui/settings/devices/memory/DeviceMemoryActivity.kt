/*
 * Hosts the device memory screen: on a fresh start it puts DeviceMemoryFragment in
 * fragmentContainer, and it watches the event bus for primary BLE connection changes, stopping the
 * fragment's reset and closing on disconnect. It registers with DeviceMemoryViewModel as the file
 * receive listener. When the model reports a file, it offers fileToShare through a share chooser
 * with feedback email extras. When the chooser returns, the result callback deletes that file and
 * clears the reference, and onDestroy undoes each registration made in onCreate.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.utils.extensions.getSystemInfo
import io.reactivex.rxjava3.disposables.Disposable

class DeviceMemoryActivity : FragmentListenerActivity(), DeviceMemoryViewModel.IFileReceiveListener {

    companion object {
        private const val TAG = "DeviceMemoryActivity"
    }

    private var connectionEventDisposable: Disposable? = null
    private lateinit var viewModel: DeviceMemoryViewModel
    private lateinit var shareFileActivityResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_memory)
        viewModel = ViewModelProvider(this).get(DeviceMemoryViewModel::class.java)
        viewModel.setFileReceiveListener(this)
        // Registered in onCreate because result launchers must be registered before the activity
        // starts. The callback ignores the result code, so the shared file is deleted whether or
        // not it was sent.
        shareFileActivityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.fileToShare?.delete()
            viewModel.fileToShare = null
        }
        // A restored activity already gets its fragment back from saved state, so adding it again
        // would replace that fragment.
        if (savedInstanceState == null) {
            showDeviceMemoryFragment()
        }
        connectionEventDisposable = EventBus.publisher
                .filter { event -> event is ForegroundServiceBleHandler.ConnectionEventPrimary }
                .map { event -> event as ForegroundServiceBleHandler.ConnectionEventPrimary }
                .subscribe { event: ForegroundServiceBleHandler.ConnectionEventPrimary ->
                    when (event.connectionState) {
                        ForegroundServiceBleHandler.ConnectionState.DISCONNECTED -> {
                            // This is the fragment added by showDeviceMemoryFragment or restored
                            // with the activity.
                            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as DeviceMemoryFragment
                            fragment.stopReset()
                            finish()
                        }
                        else -> {}
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model can outlive this activity across recreation, so the listener reference is
        // dropped here.
        viewModel.removeFileReceiveListener()
        connectionEventDisposable?.dispose()
        shareFileActivityResultLauncher.unregister()
    }

    private fun showDeviceMemoryFragment() {
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, DeviceMemoryFragment.newInstance(), "DeviceMemoryFragment")
                .commit()
    }

    override fun onFileReceived() {
        Log.d(TAG, ">>> onFileReceived")
        val systemInfo = getSystemInfo(this) + "\n" + viewModel.getConnectedDeviceInfo()
        val authority = packageName + ".fileprovider"
        // Expects the view model to set fileToShare before calling back. getUriForFile only
        // accepts a file under a path the provider exposes.
        val uri = FileProvider.getUriForFile(this, authority, viewModel.fileToShare!!)
        val composeEmailIntent = Intent(Intent.ACTION_SEND)
        composeEmailIntent.type = "application/octet-stream"
        composeEmailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.help_and_feedback_feedback_email_address)))
        composeEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_and_feedback_feedback_email_subject))
        composeEmailIntent.putExtra(Intent.EXTRA_STREAM, uri)
        composeEmailIntent.putExtra(Intent.EXTRA_TEXT, systemInfo)
        shareFileActivityResultLauncher.launch(Intent.createChooser(composeEmailIntent, getString(R.string.help_and_feedback_feedback_email_send)))
    }

}
