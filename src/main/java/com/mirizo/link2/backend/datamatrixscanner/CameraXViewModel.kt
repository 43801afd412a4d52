/*
 * Obtains the CameraX ProcessCameraProvider asynchronously and publishes it through a LiveData
 * that callers observe. Each call to getProcessCameraProvider requests the provider again and
 * returns the same LiveData, which gets a value once the future completes.
 */
package com.mirizo.link2.backend.datamatrixscanner

import android.app.Application
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ExecutionException

internal class CameraXViewModel(application: Application) : AndroidViewModel(application) {

    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider> = MutableLiveData()

    // get the object of ProcessCameraProvider and pass it over the listener.
    fun getProcessCameraProvider(): LiveData<ProcessCameraProvider> {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(getApplication())

        // The listener runs on the main executor, which lets it assign value directly. If get
        // fails, the error is only logged, and the LiveData keeps either no value or its earlier
        // one.
        cameraProviderFuture.addListener({
            try {
                cameraProviderLiveData.value = cameraProviderFuture.get()
            } catch (e: ExecutionException) {
                Log.e(TAG, "Unhandled exception", e)
            } catch (e: InterruptedException) {
                Log.e(TAG, "Unhandled exception", e)
            }
        }, ContextCompat.getMainExecutor(getApplication()))
        return cameraProviderLiveData
    }

    companion object {
        const val TAG = "CameraXViewModel"
    }
}
