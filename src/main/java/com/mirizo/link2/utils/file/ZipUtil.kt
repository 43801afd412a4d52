/*
 * Packs local files into .zip archives written beside the source, and downloads an archive over
 * HTTP to read its first entry as text. Each function opens its streams in a try block. On any
 * Exception or Error it logs the problem, reports it to Firebase Crashlytics and returns an empty
 * string or null instead of throwing. The finally blocks close the streams again inside
 * runCatching, so streams still open after a failure are released and a second close after success
 * is ignored.
 */
package com.mirizo.link2.utils.file

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object ZipUtil {
    const val TAG = "ZipUtil"
    private const val FILE_EXTENSION_COMPRESSED = ".zip"

    //Parse zip file
    fun readCompressedBytesFromUrl(url: String): String {
        val stringBuilder = StringBuilder()
        var httpConnection: HttpURLConnection? = null
        var zippedInputStream: ZipInputStream? = null

        try {
            httpConnection = URL(url).openConnection() as HttpURLConnection
            // Each read may wait up to 300000 ms (5 minutes) for data before timing out.
            httpConnection.readTimeout = 5 * 60 * 1000
            zippedInputStream = ZipInputStream(httpConnection.getInputStream())
            // Only the first entry is read; any later entries are ignored.
            val zipEntry : ZipEntry? = zippedInputStream.nextEntry
            if (zipEntry != null) {
                val reader = BufferedReader(InputStreamReader(zippedInputStream))
                // readLine drops line terminators and a \n is appended after every line, so
                // "a\r\nb" becomes "a\nb\n".
                var line = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line).append("\n")
                    line = reader.readLine()
                }
                reader.close()
            } else {
                zippedInputStream.closeEntry()
                zippedInputStream.close()
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "readZip exception: ${e.message}" + ", no zip file")
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Error) {
            Log.e(TAG, "readZip error: ${e.message}" + ", no zip file")
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            runCatching { zippedInputStream?.close() }
            httpConnection?.disconnect()
        }
        // The result is empty when the archive has no entry or the request failed before reading;
        // a failure mid-read returns the lines read so far.
        return stringBuilder.toString()
    }

    fun generateZIPFile(source: File): File? {
        val zipFileString = source.parent + "/" + source.name + FILE_EXTENSION_COMPRESSED
        var fileZipped : File? = null

        var fileInputStream: FileInputStream? = null
        var zipFile: ZipOutputStream? = null
        try {
            fileInputStream = FileInputStream(source)
            zipFile = ZipOutputStream(
                BufferedOutputStream(
                    FileOutputStream(zipFileString)
                )
            )
            // Read the source file
            val data = BufferedInputStream(fileInputStream)
            zipFile.putNextEntry(ZipEntry(source.name))

            data.copyTo(zipFile, bufferSize = 1024)

            // Closing the ZipOutputStream finishes the entry and writes the archive's directory;
            // fileZipped is set only after that succeeds, so any failure returns null.
            data.close()
            zipFile.close()
            fileInputStream.close()
            fileZipped = File(zipFileString)
            Log.d(TAG, "zip file created: ${fileZipped.absolutePath}")
        } catch (e: java.lang.Exception) {
            Log.e(TAG,"create zip exception: $e" + ".message")
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Error) {
            Log.e(TAG,"create zip error: $e" + ".message")
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            runCatching { zipFile?.close() }
            runCatching { fileInputStream?.close() }
        }
        return fileZipped
    }

    /**
     * Zips all files from the given directory
     * This method does not take the subdirectories into account
     */
    fun zipDirectory(directory: File): File? {
        if (!directory.isDirectory) {
            return null
        }

        // The archive goes in the directory's parent, so it is not among the files listed and
        // zipped below.
        val zipFileString = "${directory.parent}/${directory.name}$FILE_EXTENSION_COMPRESSED"
        var fileZipped : File? = null

        var zipFile: ZipOutputStream? = null
        var fileInputStream: FileInputStream? = null
        try {
            zipFile = ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFileString)))

            // listFiles returns null on an I/O error, and the !! then throws a
            // NullPointerException that the catch turns into a null result. Subdirectories are
            // skipped, not descended into.
            for (fileToBeZipped in directory.listFiles()!!) {
                if (fileToBeZipped.isFile) { //Zip only files; not directories!!
                    fileInputStream = FileInputStream(fileToBeZipped)
                    val data = BufferedInputStream(fileInputStream)

                    zipFile.putNextEntry(ZipEntry(fileToBeZipped.name))

                    data.copyTo(zipFile, bufferSize = 1024)
                    data.close()

                    // Each entry is closed before the next putNextEntry, giving one flat entry per
                    // file name.
                    zipFile.closeEntry()
                    fileInputStream.close()
                }
            }
            zipFile.close()
            fileZipped = File(zipFileString)
            Log.d(TAG, "zip file created: ${fileZipped.absolutePath}")
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "create zip exception: $e" + ".message")
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Error) {
            Log.e(TAG, "create zip error: $e" + ".message")
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            runCatching { zipFile?.close() }
            runCatching { fileInputStream?.close() }
        }

        return fileZipped
    }

}
