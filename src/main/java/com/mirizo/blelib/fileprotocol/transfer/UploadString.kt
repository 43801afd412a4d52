/*
 * Splits a string's bytes into packets: a first packet of firstPacketSize bytes, then packets of
 * packetSize bytes, with the last holding the remainder; a string shorter than firstPacketSize
 * goes into a single packet. Packets are built once in the constructor and fetched by index from 0
 * to getTotalNumberOfPackets() - 1. getCRC checksums the whole string's bytes.
 */
package com.mirizo.blelib.fileprotocol.transfer

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.Util
import kotlin.math.ceil

class UploadString (private val string: String, private val firstPacketSize: Int, private val packetSize: Int) {
    private var packets: MutableList<Array<Byte>> = mutableListOf()
    private var totalNumberOfPackets: Int = 0

    init {
        this.initPackets()
    }

    fun getTotalNumberOfPackets(): Int = totalNumberOfPackets

    /**
     * Returns an empty array if no packets were built.
     */
    fun getPacket(index: Int) : ByteArray = this.packets
        .takeIf { it.isNotEmpty() }
        ?.let { packets[index].toByteArray() } ?: byteArrayOf()

    fun getCRC(): Int {
        return Util.calcChecksum(string.toByteArray())
    }

    fun getTotalBytes(): Int {
        // Adds up the packet sizes, which together cover every byte of the string.
        return (0 until totalNumberOfPackets).sumOf { index -> this.getPacket(index).size }
    }

    private fun initPackets() {
        val data: ByteArray = this.string.toByteArray()
        var index = 0

        // A string exactly firstPacketSize bytes long takes the else branch, which gives ceil(0) +
        // 1 = 1 packet.
        totalNumberOfPackets = if (data.size < firstPacketSize) {
            1
        } else {
            // For example, 50 bytes with a first packet of 20 and packets of 16 give ceil(30 / 16)
            // + 1 = 3 packets.
            ceil((data.size - firstPacketSize).toDouble() / packetSize).toInt() + 1
        }
        // A count below 1 is reported to Crashlytics along with the string and sizes, and
        // execution continues; the loop below then builds no packets.
        if(totalNumberOfPackets < 1) {
            val e: Exception = Exception("UploadString: "+this.string + ", totalNumberOfPackets: " + totalNumberOfPackets + ", firstPacketSize: " + firstPacketSize + ", packetSize: " + packetSize)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        for (iPacket in 0 until totalNumberOfPackets) {
            // Check if the packet is the only, first or last one
            val dataSize: Int = when {
                totalNumberOfPackets == 1 ->
                    data.size
                iPacket == 0 ->
                    firstPacketSize
                // The last packet gets what is left: in the example, 50 - 20 - 16 * (2 - 1) = 14
                // bytes at index 2.
                iPacket + 1 == totalNumberOfPackets ->
                    data.size - firstPacketSize - (packetSize * (iPacket - 1))
                else ->
                    packetSize
            }
            val packetData = data.slice(IntRange(index, index + dataSize - 1)).toTypedArray()

            this.packets.add(packetData)

            // Update index for next iteration
            index += dataSize
        }
    }
}
