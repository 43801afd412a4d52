package com.mirizo.link2.backend.datamatrixscanner

import android.content.Context
import android.util.Log
import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage

/**
 * Runs a detector over camera frames one at a time and hands each result to onSuccess with the
 * overlay cleared before. A frame that arrives while the previous one is being processed is
 * dropped.
 */
abstract class VisionProcessorBase<T>(context: Context) {

    private var isShutdown = false
    private var isProcessing = false

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(results: T, graphicOverlay: GraphicOverlay)

    protected abstract fun onFailure(e: Exception)

    /**
     * Closes the proxy once the detector is done with it.
     */
    @OptIn(ExperimentalGetImage::class)
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?) {
        val mediaImage = image.image
        if (isShutdown || isProcessing || mediaImage == null) {
            image.close()
            return
        }
        isProcessing = true
        val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
        detectInImage(inputImage)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { results: T ->
                graphicOverlay?.let {
                    it.clear()
                    this@VisionProcessorBase.onSuccess(results, it)
                    it.postInvalidate()
                }
            }
            .addOnFailureListener(TaskExecutors.MAIN_THREAD) { e: Exception ->
                graphicOverlay?.clear()
                graphicOverlay?.postInvalidate()
                Log.d(TAG, "Failed to process. Error: " + e.localizedMessage)
                this@VisionProcessorBase.onFailure(e)
            }
            .addOnCompleteListener {
                isProcessing = false
                image.close()
            }
    }

    open fun stop() {
        isShutdown = true
    }

    companion object {
        private const val TAG = "VisionProcessorBase"
    }
}
