/*
 * Wraps a single FIT message, given as definition bytes and data bytes, into a complete in-memory
 * FIT file. It feeds that file to the FIT Decode, which reports decoded messages through
 * mesgBroadcaster. resetFitDecoder replaces both objects together, so the broadcaster stays bound
 * to the current decoder; listeners attached to the old broadcaster are not carried over.
 */
package com.mirizo.blelib.handler

import com.garmin.fit.CRC16
import com.garmin.fit.Decode
import com.garmin.fit.Fit
import com.garmin.fit.MesgBroadcaster
import com.mirizo.blelib.toByteArray
import java.io.ByteArrayInputStream

open class FitHandler : BleHandler() {

    protected var decode = Decode()
    protected var mesgBroadcaster = MesgBroadcaster(decode)

    open fun resetFitDecoder() {
        decode = Decode()
        mesgBroadcaster = MesgBroadcaster(decode)
    }


    /**
     * Builds a 12-byte header followed by its own 2-byte CRC; dataSize is stored low byte first in
     * bytes 4 to 7, so 300 gives 0x2C, 0x01, 0x00, 0x00.
     */
    private fun fitHeader(dataSize: Int): ByteArray {
        //CRC of fit file header
        val crc = CRC16()
        val header = byteArrayOf(
            14,
            Fit.ProtocolVersion.getHighestVersion().version.toByte(),
            119,
            8,
            (dataSize and 0xFF).toByte(),
            (dataSize shr 8 and 0xFF).toByte(),
            (dataSize shr 16 and 0xFF).toByte(),
            (dataSize shr 24 and 0xFF).toByte(),
            46,
            70,
            73,
            84
        )
        crc.update(header, 0, header.size)
        val checksum = crc.value

        return header + (checksum and 0xFF).toByte() + (checksum shr 8 and 0xFF).toByte()
    }



    protected fun handleFitMesg(mesg: ByteArray, mesgDefinition: ByteArray) {
        // The size field counts only the definition and message bytes, not the header or the
        // trailing CRC.
        val header = fitHeader(mesgDefinition.size + mesg.size)

        //Combine header, definition and data
        var data = byteArrayOf()
        data += header + mesgDefinition + mesg

        //Calculate full file checksum
        val crc = CRC16()
        crc.update(data, 0, data.size)

        data += crc.value.toByteArray(2)
        val inputStream = ByteArrayInputStream(data)

        //Send data to fit parser
        decode.read(inputStream, mesgBroadcaster, mesgBroadcaster)
    }

}
