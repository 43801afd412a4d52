/*
 * Hosts the device pairing flow: on first creation it starts the manual connection process and
 * puts either a camera scan screen or a manual search screen into fragmentContainer. Which screen
 * is used depends on whether the device has a back-facing camera. The activity also watches
 * fragment attachment so that any NavigationBarFragment shows back navigation.
 */
package com.mirizo.link2.ui.settings.devices

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.custom.FragmentListenerActivity
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment

class PairDeviceActivity : FragmentListenerActivity(), FragmentOnAttachListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before setContentView so fragments attached while the layout inflates or
        // state is restored also reach onAttachFragment.
        supportFragmentManager.addFragmentOnAttachListener(this)

        setContentView(R.layout.activity_pair_device)

        // On recreation the fragment manager restores the current screen, so the screen choice and
        // the connection start only run on a fresh launch.
        if(savedInstanceState == null){
            showSearchForDeviceFragment()
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so this destroyed activity stops receiving attach
        // callbacks.
        supportFragmentManager.removeFragmentOnAttachListener(this)
        super.onDestroy()
    }

    override fun onAttachFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment
    ) {
        if (fragment is NavigationBarFragment) {
            fragment.setShowBackNavigation(true)
        }
        super.onAttachFragment(fragmentManager, fragment)
    }

    private fun showSearchForDeviceFragment(){

        val cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager

        // Keeps only cameras reporting LENS_FACING_BACK; a camera with no facing value is dropped,
        // so front plus back ids leave just the back one.
        val backCameraIds = cameraManager.cameraIdList
                .filter {
                    val characteristics = cameraManager.getCameraCharacteristics(it)
                    val facing = characteristics[CameraCharacteristics.LENS_FACING]

                    facing != null && facing == CameraCharacteristics.LENS_FACING_BACK
                }

        ForegroundServiceBleHandler.startManualConnectionProcess()

        if(backCameraIds.isNotEmpty()){
            //the device has a back camera, so the scanning pairing screen can be used
            try {
                // An UnsatisfiedLinkError while creating or committing the scan screen is recorded
                // and the manual search screen is shown instead.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, ScanDeviceFragment.newInstance(), "ScanPeripheralFragment")
                    .commit()
            }catch (e: UnsatisfiedLinkError){
                //fall back to manual pairing if a native library could not be loaded
                FirebaseCrashlytics.getInstance().recordException(e)
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, SearchForDeviceFragment.newInstance(), "PairNewDeviceFragment")
                    .commit()
            }

        }else{
            //no back camera - will do manual pairing
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, SearchForDeviceFragment.newInstance(), "PairNewDeviceFragment")
                .commit()
        }
    }
}
