/*
 * Runs one crop session inside CropImageActivity. onCreate reads the arguments that newInstance
 * packed. loadImage decodes and turns the input on the IO dispatcher and hands it to the crop
 * view. The toolbar's OK item calls saveCrop, which writes the framed bitmap to the output URI off
 * the main thread. The activity's isSaving flag keeps a second save from starting while one runs.
 * Any exception in either path goes to finishWithError, which ends the activity.
 */
package com.mirizo.link2.backend.cropImage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mirizo.link2.databinding.FragmentCropImageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the input image (turned upright by its Exif rotation), lets the user place the crop frame
 * and writes the cropped image to the output URI. The activity finishes with RESULT_OK, or with
 * CropImageActivity.RESULT_ERROR and the exception under ERROR.
 */
class CropImageFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so a coroutine that finishes after the
     * view is gone finds null and skips the UI update.
     */
    private var binding: FragmentCropImageBinding? = null

    private lateinit var inputUri: Uri
    private lateinit var outputUri: Uri
    private var aspectX = 0
    private var aspectY = 0
    private var maxX = 0
    private var maxY = 0
    private var asPng = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // A missing input or output URI throws here, in onCreate, before any view exists.
        inputUri = getUri(args, CropImageActivity.INPUT)!!
        outputUri = getUri(args, CropImageActivity.OUTPUT)!!
        // Absent keys read as 0 or false. A 0 aspect gives a free frame in CropImageView, and a 0
        // max leaves only SIZE_LIMIT as the cap.
        aspectX = args.getInt(CropImageActivity.ASPECT_X)
        aspectY = args.getInt(CropImageActivity.ASPECT_Y)
        maxX = args.getInt(CropImageActivity.MAX_X)
        maxY = args.getInt(CropImageActivity.MAX_Y)
        asPng = args.getBoolean(CropImageActivity.AS_PNG)
    }

    private fun getUri(args: Bundle, key: String): Uri? {
        // The typed getParcelable exists from API 33 on, and older releases use the untyped,
        // deprecated overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            args.getParcelable(key, Uri::class.java)
        else
            @Suppress("DEPRECATION") args.getParcelable(key)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCropImageBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.root?.apply {
            setNavigationOnClickListener {
                // The navigation icon cancels without writing anything to the output URI.
                requireActivity().setResult(Activity.RESULT_CANCELED)
                requireActivity().finish()
            }
            // Returning true from the click listener marks the click as consumed.
            menu.add(android.R.string.ok).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener { saveCrop(); true }
            }
        }
        loadImage()
    }

    private fun loadImage() {
        // Taken before the launch, so the IO block does not call requireContext, which throws once
        // the fragment is detached.
        val resolver = requireContext().contentResolver
        lifecycleScope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    // The first pass reads only the dimensions and allocates no pixels. If it
                    // fails, outWidth and outHeight stay -1 and the loop below keeps a sample size
                    // of 1.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    resolver.openInputStream(inputUri).use { BitmapFactory.decodeStream(it, null, bounds) }
                    // Doubles until both sides fit SIZE_DEFAULT. Example with a limit of 1024: a
                    // 4000 x 3000 image gives 2000 x 1500 at 2 and 1000 x 750 at 4, so 4 is used.
                    var sampleSize = 1
                    while (bounds.outWidth / sampleSize > CropImageActivity.SIZE_DEFAULT
                        || bounds.outHeight / sampleSize > CropImageActivity.SIZE_DEFAULT) {
                        sampleSize *= 2
                    }
                    val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                    // A second stream is opened because the first was read to its end. A failed
                    // decode becomes an exception so the catch reports it.
                    val decoded = resolver.openInputStream(inputUri).use { BitmapFactory.decodeStream(it, null, options) }
                        ?: throw IllegalArgumentException("image could not be decoded")
                    val rotation = CropUtil.getExifRotation(resolver, inputUri)
                    if (rotation == 0) decoded else {
                        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                        // For 90 or 270 degrees the width and height swap in the new bitmap.
                        // Passing true filters the pixels while turning.
                        Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                    }
                }
                // If the view was destroyed during the decode, binding is null and the bitmap is
                // dropped.
                binding?.cropView?.setImageBitmap(bitmap, aspectX, aspectY)
            } catch (e: Exception) {
                finishWithError(e)
            }
        }
    }

    private fun saveCrop() {
        // Returns when the fragment is detached or hosted by another activity type.
        val activity = activity as? CropImageActivity ?: return
        if (activity.isSaving) return
        // Example: maxX 0 gives SIZE_LIMIT. A maxX of 500, if below SIZE_LIMIT, gives 500.
        val maxWidth = if (maxX > 0) minOf(maxX, CropImageActivity.SIZE_LIMIT) else CropImageActivity.SIZE_LIMIT
        val maxHeight = if (maxY > 0) minOf(maxY, CropImageActivity.SIZE_LIMIT) else CropImageActivity.SIZE_LIMIT
        // Null until the view has laid out a frame, and then the tap does nothing.
        val cropped = binding?.cropView?.getCroppedBitmap(maxWidth, maxHeight) ?: return
        // Set only once a crop exists, so the early returns above never leave the flag stuck.
        activity.isSaving = true
        val resolver = activity.contentResolver
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // A null stream from the resolver fails at out!! and goes to the catch.
                    // Quality 90 matters only for JPEG, since PNG is lossless.
                    resolver.openOutputStream(outputUri).use { out ->
                        cropped.compress(if (asPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, out!!)
                    }
                }
                activity.setResult(Activity.RESULT_OK, Intent().setData(outputUri))
                activity.finish()
            } catch (e: Exception) {
                finishWithError(e)
            } finally {
                // Cleared whether the write succeeded or failed.
                activity.isSaving = false
            }
        }
    }

    private fun finishWithError(e: Exception) {
        Log.e(TAG, "crop failed", e)
        // The failure is logged even when detached, but a result is set only while an activity is
        // attached.
        val activity = activity ?: return
        activity.setResult(CropImageActivity.RESULT_ERROR, Intent().putExtra(CropImageActivity.ERROR, e))
        activity.finish()
    }

    companion object {
        const val TAG = "CropImageFragment"

        /**
         * All options go into the arguments bundle, which the framework keeps across recreation,
         * and onCreate reads them back from there.
         */
        fun newInstance(input: Uri, output: Uri, aspectX: Int, aspectY: Int, maxX: Int, maxY: Int, asPng: Boolean): CropImageFragment {
            return CropImageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CropImageActivity.INPUT, input)
                    putParcelable(CropImageActivity.OUTPUT, output)
                    putInt(CropImageActivity.ASPECT_X, aspectX)
                    putInt(CropImageActivity.ASPECT_Y, aspectY)
                    putInt(CropImageActivity.MAX_X, maxX)
                    putInt(CropImageActivity.MAX_Y, maxY)
                    putBoolean(CropImageActivity.AS_PNG, asPng)
                }
            }
        }
    }
}
