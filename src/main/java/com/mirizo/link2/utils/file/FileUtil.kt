package com.mirizo.link2.utils.file

import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets

object FileUtil {

    /**
     * Create a temporary file with the given prefix and suffix
     * and write the content to it
     * @param content String
     * @param prefix String
     * @param suffix String
     * @return File, or null if writing failed
     */
    fun writeStringToFile(content: String, prefix: String, suffix: String): File? {

        val otherFile = File.createTempFile(prefix, suffix)
        var error: String? = null
        var stream: FileOutputStream? = null
        try {
            stream = FileOutputStream(otherFile)
            stream.write(content.toByteArray())
        } catch (e: Exception) {
            error = "create file error: ${e.message}"
        } finally {
            try { stream?.close() }
            catch (e: Exception) { error = "create file error: ${e.message}" }
        }
        if(error != null) {
            Log.d(TAG, error)
            return null
        } else {
            Log.d(TAG, "file created: ${otherFile.absolutePath}")
            return otherFile
        }
    }

    /**
     * Constants
      */
    const val TAG = "FileUtil"

    /**
     * Given the desired name of a file as provided by the user,
     * create a valid representation of that name on an external file system,
     * which allows and keeps as many characters as possible.
     */
    fun buildValidExtFilename(name: String): String {
        if (TextUtils.isEmpty(name)
            || "." == name
            || ".." == name
        ) {
            return "(invalid)"
        }
        val res = StringBuilder(name.length)
        for (i in name.indices) {
            val c = name[i]
            if (isValidExtFilenameChar(c)) {
                res.append(c)
            } else {
                res.append('_')
            }
        }
        trimFilename(res, 255)
        return res.toString()
    }

    /**
     * Characters that are not allowed in a file name
     */
    private val ILLEGAL_CHARACTERS = charArrayOf(
        '/',  // 47
        '\n',  // 10
        '\r',  // 13
        '\t',  // 9
        '\u0000',  // 0
        '`',  // 96
        '?',  // 63
        '*',  // 42
        '\\',  // 92
        '<',  // 60
        '>',  // 62
        '|',  // 124
        '"',  // 34
        ':' // 58
    )

    private fun isValidExtFilenameChar(c: Char): Boolean {
        return !ILLEGAL_CHARACTERS.contains(c)
    }

    /**
     * Shrink a StringBuilder so that it does not take up more than maxBytes bytes
     * when converted to UTF-8. This could possibly exclude some wide characters
     * that might otherwise have fit if smaller characters appeared after them.
     */
    private fun trimFilename(
        res: java.lang.StringBuilder,
        maxBytes: Int
    ) {
        var maxBytes = maxBytes
        var raw = res.toString().toByteArray(StandardCharsets.UTF_8)
        if (raw.size > maxBytes) {
            maxBytes -= 3
            while (raw.size > maxBytes) {
                res.deleteCharAt(res.length / 2)
                raw = res.toString().toByteArray(StandardCharsets.UTF_8)
            }
            res.insert(res.length / 2, "...")
        }
    }
}
