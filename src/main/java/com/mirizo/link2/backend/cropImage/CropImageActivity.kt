/*
 * Hosts the crop screen. On first creation it reads the aspect ratio, maximum size and PNG flag
 * from the intent extras, takes the source from the intent data and the destination from the
 * "output" extra, and shows a CropImageFragment built from them. Any training status event closes
 * the activity.
 */
package com.mirizo.link2.backend.cropImage

import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.FragmentListenerActivity

class CropImageActivity : FragmentListenerActivity() {

    /**
     * Anyone can read this flag, but only code in this module can set it.
     */
    var isSaving = false
        internal set

    /**
     * Finishes whichever training event ID arrives.
     */
    override fun onTrainingStatus(trainingEventId: SigmaEventProfile.TrainingEventID) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would replace its state.
        if (savedInstanceState == null)
            showCropImageFragment()
    }

    private fun showCropImageFragment(){
        val extras = intent.extras
        if(extras != null){
            // A missing integer key reads as 0, and that 0 is passed on to the fragment unchanged.
            val aspectX = extras.getInt(ASPECT_X)
            val aspectY = extras.getInt(ASPECT_Y)
            val maxX = extras.getInt(MAX_X)
            val maxY = extras.getInt(MAX_Y)
            val asPng = extras.getBoolean(AS_PNG, false)

            val inputUri = intent.data
            // The output target is passed under the plain "output" key
            val intentData = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // From Android 13 the typed overload is used, and the safe cast turns a value that
                // is not a Uri into null.
                extras.getParcelable("output", Uri::class.java) as? Uri
            else
                extras.getParcelable("output") as? Uri
            // If either URI is missing, no fragment is added and the container stays empty.
            if(inputUri != null && intentData != null){
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, CropImageFragment.newInstance(inputUri, intentData, aspectX, aspectY, maxX, maxY, asPng), "CropImageFragment")
                    .commit()
            }
        }
    }

    companion object {
        const val TAG = "CropImageActivity"

        const val INPUT = "crop_input"
        const val OUTPUT = "crop_output"
        const val ASPECT_X = "crop_aspect_x"
        const val ASPECT_Y = "crop_aspect_y"
        const val MAX_X = "crop_max_x"
        const val MAX_Y = "crop_max_y"
        const val AS_PNG = "crop_as_png"
        const val ERROR = "crop_error"
        const val RESULT_ERROR = 404

        const val SIZE_LIMIT = 4096
        const val SIZE_DEFAULT = 2048
    }
}
