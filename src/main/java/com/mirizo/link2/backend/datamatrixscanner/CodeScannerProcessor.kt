/*
 * Runs ML Kit barcode detection, limited to Data Matrix and QR formats, on each image passed to
 * detectInImage. In onSuccess it adds a BarcodeGraphic to the overlay for every result and
 * forwards each non-empty raw value to the listener. The paused flag, set through pause,
 * suppresses both the drawing and the reporting. stop calls the base stop first and then closes
 * the scanner.
 */
package com.mirizo.link2.backend.datamatrixscanner

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/** Scans data matrix and QR codes and reports their raw values to the listener. */
internal class CodeScannerProcessor(context: Context, val listener: DataMatrixListener) : VisionProcessorBase<List<Barcode>>(context) {
    private var barcodeScanner: BarcodeScanner
    /**
     * For paused state
     */
    private var paused: Boolean = false

    init {
        val options = BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_QR_CODE).build()
        barcodeScanner = BarcodeScanning.getClient(options)
    }

    override fun stop() {
        super.stop()
        barcodeScanner.close()
    }

    /**
     * Passing true pauses drawing and reporting, and false resumes them; every later onSuccess
     * reads the flag.
     */
    fun pause(requestNextDataMatrix: Boolean){
        paused = requestNextDataMatrix
    }

    override fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    override fun onSuccess(
        results: List<Barcode>, graphicOverlay: GraphicOverlay) {
            if(results.isNotEmpty() && !paused){
                for (i in results.indices) {
                    val barcode = results[i]
                    graphicOverlay.add(BarcodeGraphic(graphicOverlay, barcode))
                    // A frame holding several codes triggers one callback per code, and a code
                    // seen in successive frames is reported again each time.
                    if(barcode.rawValue != null && barcode.rawValue!!.length > 0){
                        listener.onDataMatrixRead(barcode.rawValue!!)
                    }
                }
            }
        }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "Barcode detection failed $e")
    }

    companion object {
        const val TAG = "BarcodeProcessor"
    }

    interface DataMatrixListener {
        fun onDataMatrixRead(value: String)
    }
}
