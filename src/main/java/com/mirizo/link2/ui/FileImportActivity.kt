/*
 * Receives a VIEW intent for an opened file, works out whether it is a route or a workout, and
 * hands the same URI to the matching screen, which does the real import. The extension comes from
 * the provider's display name. FIT files are peeked at with a small parser that checks the 14-byte
 * header and reads the file-type field from the first record. Every failure ends in a toast and
 * finish().
 */
package com.mirizo.link2.ui

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import com.garmin.fit.File
import com.garmin.fit.FitRuntimeException
import com.garmin.fit.MesgNum
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.BufferReader
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.settings.SettingsActivity
import com.mirizo.link2.ui.settings.devices.DeviceMenuActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsActivity
import java.io.IOException
import java.io.InputStream
import java.util.Locale

class FileImportActivity : InitialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent?.action == Intent.ACTION_VIEW) {
            intent?.let { importFromIntent(it) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The open* helpers read intent.data, so the stored intent must be replaced or they would
        // forward the URI from the first launch.
        setIntent(intent)
        if (intent?.action == Intent.ACTION_VIEW) {
            intent.let { importFromIntent(it) }
        }
    }

    private fun openRoutesActivity() {
        startActivity(Intent(this, RoutesActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // Inside apply, intent resolves to this activity's intent, so the routes screen gets
            // the same content URI.
            data = intent.data
        })
    }

    private fun openWorkoutsActivity() {
        if (ForegroundServiceBleHandler.getPrimaryDevice()?.workoutsAvailable == true) {
            val settingsIntent = Intent(applicationContext, SettingsActivity::class.java)
            settingsIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            // Settings, the device menu and workouts are started in that order so Back leads from
            // workouts through the device menu to settings. REORDER_TO_FRONT brings an existing
            // instance forward instead of stacking a duplicate.
            startActivityWithoutAnimation(settingsIntent)
            settingsIntent.let {
                val device = ForegroundServiceBleHandler.getPrimaryDevice()
                val deviceIntent = DeviceMenuActivity.newIntent(applicationContext, device!!.serialNumber)
                deviceIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                startActivityWithoutAnimation(deviceIntent)
                startActivity(Intent(this, WorkoutsActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    data = intent.data
                })
            }
        } else {
            startActivityWithoutAnimation(Intent(this, LiveActivity::class.java))
            showException(R.string.workouts_import_rejected)
        }
    }

    /**
     * Imports a route or workout from an Intent.
     * Target is determined by the file extension.
     *
     * @param intent The intent to import from.
     */
    protected fun importFromIntent(intent: Intent) {
        val uri = intent.data

        if (uri != null) {
            // Exceptions map to messages by type, most specific first. The IOException thrown for
            // an unknown extension lands on the invalid-file message.
            try {
                contentResolver.openInputStream(uri)?.use { inputStream ->
                    val fileName = getDisplayName(contentResolver, uri)
                    // The extension keeps its dot, e.g. "a.b.FIT" gives ".FIT". A name with no
                    // dot, including a failed name lookup, is treated as ".gpx".
                    fileName.lastIndexOf(".").let {
                        val fileExtension = if (it > -1) fileName.substring(it) else ".gpx"
                        readFromInputStream(fileExtension, inputStream)
                    }
                }
            } catch (e: SecurityException) {
                showException(R.string.routes_import_gpx_security_exception)
            } catch (e: IOException) {
                showException(R.string.routes_invalid_gpx_file)
            } catch (e: FitRuntimeException) {
                showException(R.string.routes_import_file_corrupted)
            } catch (e: Exception) {
                showException(R.string.routes_import_gpx_file_not_found)
            }
        }
    }

    private fun readFromInputStream(fileExtension: String, inputStream: InputStream) {
        // Matching ignores case. GPX and KML go on without reading the stream; only FIT content is
        // inspected.
        when (fileExtension.lowercase(Locale.getDefault())) {
            ".gpx" -> openRoutesActivity()
            ".kml" -> openRoutesActivity()
            ".fit" -> inputStream.fromFit { fitFileType ->
                when (fitFileType) {
                    // Course files become routes and workout files go to the device's workout
                    // list. Any other FIT type is rejected.
                    File.COURSE -> openRoutesActivity()
                    File.WORKOUT -> openWorkoutsActivity()
                    else -> showException(R.string.routes_import_gpx_file_not_found)
                }
            }
            else -> throw IOException()
        }
    }

    /**
     * Reads only the header and the first record. The type stays COURSE when that record is not a
     * file-id definition or has no field 0.
     */
    private fun InputStream.fromFit(callback: (File) -> Unit) {
        var fitFileType = File.COURSE

        val simpleFitParser = SimpleFitParser()

        this.use { input ->
            if (!simpleFitParser.isValidFitFile(input)) {
                throw FitRuntimeException("FIT file integrity failed.")
            }

            // With the 14-byte header consumed, this byte is the first record header; bit 0x40
            // marks a definition.
            var recordHeader = input.read()
            if (recordHeader and 0x40 != 0) { // Is Definition
                val mesgDef = simpleFitParser.readMesgDefinition(input)
                if (mesgDef.num == MesgNum.FILE_ID) {
                    // Skips the header byte of the data record that follows the definition.
                    input.read()
                    val fileIdMesg = simpleFitParser.readMesg(input, mesgDef)
                    val typeField = fileIdMesg.firstOrNull { it.num == 0 }
                    typeField?.let {
                        // Field 0 holds the file type; its first byte is widened for the SDK
                        // lookup.
                        fitFileType = File.getByValue(it.bytes.first().toShort())
                    }
                }
            }
        }

        callback(fitFileType)
    }

    private fun showException(msgId: Int) {
        Toast.makeText(applicationContext, msgId, Toast.LENGTH_LONG).show()
        finish()
    }

    companion object {
        /**
         * Returns an empty name when there is no cursor or row, or when reading the column throws;
         * such errors go to Crashlytics.
         */
        fun getDisplayName(contentResolver: ContentResolver, uri: Uri): String {
            var displayName = ""
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0)
                    }
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            return displayName
        }
    }

    private class SimpleFitParser {

        /**
         * Byte 0 must be the header size 14 and bytes 8 to 11 the ASCII tag ".FIT".
         */
        fun isValidFitFile(input: InputStream): Boolean {
            val bytes = ByteArray(14)

            input.read(bytes, 0, 14)
            val headerSize = bytes.first()

            val magic = ByteArray(4)
            bytes.copyInto(magic, 0, 8, 12)

            return headerSize == 14.toByte() && String(magic) == ".FIT"
        }

        fun readMesgDefinition(input: InputStream): MesgDefinition {
            val bytes = ByteArray(5)
            input.read(bytes, 0, 5)
            val reader = BufferReader(bytes)

            reader.readBytes(1) // reserved

            // Architecture 1 reads the global number big-endian, anything else little-endian:
            // bytes 0x14 0x00 give 5120 or 20.
            val arch = reader.readInt(1) and 0xFF
            val gmNumByte1 = reader.readInt(1)
            val gmNumByte2 = reader.readInt(1)
            val numFields = reader.readInt(1)
            val fieldDefinitions = mutableListOf<FieldDefinition>()

            var gmNum = when (arch) {
                1 -> {
                    ((gmNumByte1 and 0xFF) shl 8) or (gmNumByte2 and 0xFF)
                }
                else -> {
                    ((gmNumByte2 and 0xFF) shl 8) or (gmNumByte1 and 0xFF)
                }
            }

            if (numFields > 0) {
                val fieldBytes = ByteArray(numFields * 3)
                input.read(fieldBytes, 0, numFields * 3)
                val fieldReader = BufferReader(fieldBytes)

                repeat((0..< numFields).count()) {
                    val fieldDefNum = fieldReader.readInt(1)
                    val fieldDefSize = fieldReader.readInt(1)
                    val fieldDefType = fieldReader.readInt(1)

                    fieldDefinitions.add(
                        FieldDefinition(fieldDefNum, fieldDefSize)
                    )
                }
            }

            return MesgDefinition(gmNum, fieldDefinitions)
        }

        fun readMesg(input: InputStream, mesgDefinition: MesgDefinition): List<Field> {
            val fields = mutableListOf<Field>()

            repeat(mesgDefinition.fields.size) {
                val fieldDef = mesgDefinition.fields[it]
                val bytes = ByteArray(fieldDef.size)

                input.read(bytes, 0, fieldDef.size)
                fields.add(Field(fieldDef.num, bytes))
            }

            return fields
        }

        data class MesgDefinition(val num: Int, val fields: List<FieldDefinition>)
        data class FieldDefinition(val num: Int, val size: Int)
        /**
         * ByteArray compares by identity, so equals and hashCode compare the bytes' contents.
         */
        data class Field(val num: Int, val bytes: ByteArray) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Field

                if (num != other.num) return false
                return bytes.contentEquals(other.bytes)
            }

            override fun hashCode(): Int {
                return num * 31 + bytes.contentHashCode()
            }
        }
    }
}
