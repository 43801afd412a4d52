/*
 * Checks a FIT file's structure and throws FitRuntimeException at the first check that fails. The
 * whole file is read into memory. The checks then run in this order: the fixed header, the
 * declared data size, the header CRC, the chain of definition and data records, and finally the
 * file CRC. A call that returns always returns true and never false. The record walk needs each
 * definition record to come before any data record that uses its local number, because a data
 * record is skipped using the size saved from its definition.
 */
package com.mirizo.link2.backend.fit

import android.util.Log
import com.garmin.fit.CRC16
import com.garmin.fit.Fit
import com.garmin.fit.FitRuntimeException
import java.io.File
import java.io.IOException
import java.nio.file.Files

class FitValidator {
    /**
     * Saves, per local message number, the total byte size of the fields in a data record, not
     * counting the one-byte record header.
     */
    data class FitMesgDefinition(val localNum: Int, val size: Int)
    companion object {
        const val TAG = "FitValidator"
        /**
         * Checks the Fit file for integrity.
         */
        @Throws(IOException::class, FitRuntimeException::class)
        fun checkFileIntegrity(file: File): Boolean {
            Log.d(TAG, "checkFileIntegrity")
            val fitBytes = Files.readAllBytes(file.toPath())

            // Check header Integrity
            val headerLength = Fit.FILE_HDR_SIZE
            // Guards the fixed-index header reads below, so a file shorter than the header
            // constant fails before any byte is inspected.
            if (fitBytes.size < headerLength) {
                throw FitRuntimeException("Header not available");
            }

            Log.d(TAG, "validate header infos")
            // Byte 0 must equal the header size constant exactly, so a header of any other
            // declared length is rejected.
            if (fitBytes[0].toInt() != headerLength) {
                throw FitRuntimeException("byte 0 invalid")
            } // header length
            // Byte 1 must match the highest protocol version the SDK reports, so a file with any
            // other version byte fails here.
            if (fitBytes[1].toInt() != Fit.ProtocolVersion.getHighestVersion().version) {
                throw FitRuntimeException("byte 1 invalid")
            } // protocol version

            // profile version is not checked

            // ".FIT"
            if (fitBytes[8].toInt() != 0x2E) {
                throw FitRuntimeException("byte 8 invalid: no .")
            }
            if (fitBytes[9].toInt() != 0x46) {
                throw FitRuntimeException("byte 9 invalid: no F")
            }
            if (fitBytes[10].toInt() != 0x49) {
                throw FitRuntimeException("byte 10 invalid: no I")
            }
            if (fitBytes[11].toInt() != 0x54) {
                throw FitRuntimeException("byte 11 invalid: no T")
            }

            // Bytes 4 to 7 hold the record data length, low byte first. Each byte is masked with
            // 0xFF so negative bytes do not sign-extend; e.g. 0x10 0x27 0x00 0x00 gives 10000.
            val dataSize =
                ((fitBytes[4].toLong() and 0xFFL) or ((fitBytes[5].toLong() and 0xFFL) shl 8)
                        or ((fitBytes[6].toLong() and 0xFFL) shl 16) or ((fitBytes[7].toLong() and 0xFFL) shl 24))
            Log.d(TAG, "Header-Info dataSize: $dataSize")

            // validate data size
            val expectedTotalBytes = dataSize + headerLength + Fit.CRC_SIZE
            // The file must be exactly header plus data plus CRC; e.g. a data size of 10000 with a
            // 14-byte header and 2-byte CRC expects 10016 bytes.
            if (fitBytes.size < expectedTotalBytes) {
                throw FitRuntimeException("Bytes missing, expected: " + expectedTotalBytes + ", found: " + fitBytes.size)
            }
            if (fitBytes.size > expectedTotalBytes) {
                throw FitRuntimeException("header datasize wrong")
            }
            Log.d(TAG, "datasize ok")

            // validate header CRC
            val headerCRCasInt =
                (fitBytes[headerLength - 2].toInt() and 0xFF) or ((fitBytes[headerLength - 1].toInt() and 0xFF) shl 8)
            var crc = CRC16()
            // The header CRC is computed over bytes 0 to 11 only and compared with the value
            // stored low byte first in the last two header bytes.
            crc.update(fitBytes, 0, 12)
            if (crc.value != headerCRCasInt.toLong()) {
                throw FitRuntimeException("Header crc not correct")
            }
            Log.d(TAG, "Header crc correct")

            // Indexed by local message number; a slot stays null until a definition for that
            // number appears, and a later definition replaces the earlier one.
            val localNumMesgDef = arrayOfNulls<FitMesgDefinition>(Fit.MAX_LOCAL_MESGS)

            var i = headerLength

            // i points at a record header at the top of each pass; the loop ends once fewer than
            // four bytes remain from i, so the trailing CRC bytes are never read as a header.
            while (i < fitBytes.size - 3) {
                val recordHeaderByte = fitBytes[i]

                val localNum = recordHeaderByte.toInt() and Fit.HDR_TYPE_MASK

                if ((recordHeaderByte.toInt() and Fit.HDR_TYPE_DEF_BIT) != 0) { // is definition

                    // A definition record holds an endianness byte two bytes after its header, and
                    // only 0 or 1 is accepted there.
                    val endianIndex = i + 2
                    if (fitBytes[endianIndex].toInt() != 0 && fitBytes[endianIndex].toInt() != 1) {
                        throw FitRuntimeException("Invalid endianess " + fitBytes[endianIndex].toInt() + "at byte " + endianIndex)
                    }

                    // move to the number of fields byte
                    i += 5
                    // i now sits on the field-count byte, five bytes past the record header.
                    val numberOfEntries = fitBytes[i]
                    var entriesSize = 0
                    // i advances by three per field and ends on the last byte of the final field,
                    // so each size sits at i+2. E.g. a header at h with fields of sizes 4 and 1
                    // reads them at h+7 and h+10 and ends at h+11 with entriesSize 5; the closing
                    // i += 1 then lands on h+12.
                    for (entry in 1..numberOfEntries) {
                        // each field definition has 3 bytes, the second one is the size
                        val singleEntryLength = fitBytes[i + 2]
                        entriesSize += singleEntryLength
                        i += 3
                    }
                    // Bit 5 set marks developer field definitions after the regular ones.
                    if ((recordHeaderByte.toInt() and Fit.HDR_DEV_FIELDS_BIT) != 0) {
                        // move to the number of developer fields byte
                        i += 1
                        // The developer field count is masked with 0xFF, so counts up to 255 read
                        // as positive.
                        val numberOfDevEntries = fitBytes[i].toInt() and 0xFF
                        for (devEntry in 1..numberOfDevEntries) {
                            // each developer field definition has 3 bytes, the second one is the size
                            entriesSize += fitBytes[i + 2].toInt() and 0xFF
                            i += 3
                        }
                    }
                    localNumMesgDef[localNum] =
                        FitMesgDefinition(localNum, entriesSize)
                    Log.d(
                        TAG,
                        "Found MesgDefinition with localNum " + localNum + ", number Of fields: " + numberOfEntries + ", total mesg size: " + entriesSize
                    )
                } else { // is data record
                    // Data records carry no field sizes of their own; the size saved from the
                    // latest definition for this local number decides how far to skip.
                    val mesgDefinition = localNumMesgDef[localNum]
                    if (mesgDefinition == null) {
                        throw FitRuntimeException("Missing message definition for local num $localNum")
                    }
                    // Leaves i on the last data byte; e.g. size 5 with the header at h ends at
                    // h+5, and the closing increment reaches the next header at h+6.
                    i += mesgDefinition.size // skip data mesg
                }

                // forward to next header
                i += 1
            }

            // The last two bytes hold the file CRC, low byte first, like the header CRC.
            val crcAsInt =
                (fitBytes[fitBytes.size - 2].toInt() and 0xFF) or ((fitBytes[fitBytes.size - 1].toInt() and 0xFF) shl 8)

            crc = CRC16()
            // The file CRC covers every byte before it, the header included.
            crc.update(fitBytes, 0, fitBytes.size - 2)

            if (crc.value != crcAsInt.toLong()) {
                throw FitRuntimeException("CRC not correct")
            }
            Log.d(TAG, "CRC correct")

            // Reached only after every check has passed.
            return true
        }
    }
}
