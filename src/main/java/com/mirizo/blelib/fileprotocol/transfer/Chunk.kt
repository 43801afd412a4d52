/*
 * Holds an ordered list of packets, each a boxed byte array, and reports their count and combined
 * length.
 */
package com.mirizo.blelib.fileprotocol.transfer

class Chunk {

    private var packets: MutableList<Array<Byte>> = mutableListOf()

    fun addPacket(packet: Array<Byte>) {
        packets.add(packet)
    }

    fun getPacket(index: Int): Array<Byte> = packets[index]

    fun getTotalOfPackets(): Int = packets.size
    /**
     * Sums packet lengths, e.g. packets of 20, 20 and 5 bytes give 45.
     */
    fun getSize(): Int = packets.fold(0) { acc, array -> acc + array.size }
}
