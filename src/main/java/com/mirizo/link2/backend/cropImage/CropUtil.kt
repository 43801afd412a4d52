/*
 * Helpers for cropping that close streams without failing and read an image's Exif rotation in
 * degrees. The URI variant copies the content to a temp file, reads the orientation from that
 * file's path, then deletes the file.
 */
package com.mirizo.link2.backend.cropImage

import android.content.ContentResolver
import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

internal object CropUtil {
    private const val TAG = "CropUtil"

    fun closeSilently(c: Closeable?) {
        // A null argument does nothing, and any Throwable from close is swallowed.
        if (c == null) return
        try {
            c.close()
        } catch (t: Throwable) {
            // do nothing
        }
    }

    fun getExifRotation(resolver: ContentResolver, uri: Uri): Int {
        // ExifInterface is built here from a file path, so the URI content is first copied to a
        // temp file. An IOException from creating that file goes to the caller.
        val tempFile = File.createTempFile("image", "tmp")

        try {
            resolver.openInputStream(uri).use { inputStream ->
                if (inputStream != null) {
                    // If the resolver returns no stream, the temp file stays empty.
                    Files.copy(inputStream, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                }
            }

            return getExifRotation(tempFile)
        } finally {
            // This runs even if the copy or the read throws, so the temp file is removed either
            // way.
            tempFile.delete()
        }
    }

    /**
     * Reads the rotation in degrees from the file's Exif orientation, or 0 if unknown.
     */
    private fun getExifRotation(imageFile: File?): Int {
        if (imageFile == null) return 0
        var exif: ExifInterface
        try {
            exif = ExifInterface(imageFile.absolutePath)
        } catch (e: IOException) {
            Log.e(TAG, "Error getting Exif data")
            return 0
        }

        // A missing tag reads as 0, and any value other than the three rotations maps to 0; for
        // example, ORIENTATION_ROTATE_270 yields 270.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    }
}
