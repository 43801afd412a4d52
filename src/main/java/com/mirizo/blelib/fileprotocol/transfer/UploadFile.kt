/*
 * Splits a file's bytes into packets of at most packetSize bytes and groups them into chunks that
 * each hold as many whole packets as fit in maxChunkSize. The whole file is read and split once in
 * the constructor, and the getters then serve counts, sizes, single packets and a per-chunk
 * checksum from that fixed list. Callers index chunks from 0 to getTotalNumberOfChunks() - 1 and
 * packets within a chunk likewise.
 */
package com.mirizo.blelib.fileprotocol.transfer

import com.mirizo.blelib.Util
import java.io.File
import kotlin.math.ceil
import kotlin.math.floor

class UploadFile(file: File, private val packetSize: Int, private val maxChunkSize: Int) {

    private var chunks: MutableList<Chunk> = mutableListOf()
    private var totalNumberOfChunks: Int = 0
    private var totalBytes: Int = 0

    init {
        val byteArray = file.readBytes()
        totalBytes = byteArray.size
        this.initChunks(byteArray.toTypedArray())
    }

    fun getTotalNumberOfChunks(): Int = totalNumberOfChunks
    fun getTotalBytes(): Int = totalBytes

    /**
     * Returns 0 when there are no chunks, as for an empty file; otherwise index must be a valid
     * chunk index.
     */
    fun getChunkTotalOfPackets(index: Int): Int = this.chunks
        .takeIf { it.isNotEmpty() }
        ?.let { chunks[index].getTotalOfPackets() } ?: 0

    fun getChunkTotalOfBytes(index: Int): Int = this.chunks
        .takeIf { it.isNotEmpty() }
        ?.let { chunks[index].getSize() } ?: 0

    fun getPacketOfChunk(chunk: Int, packet: Int) : ByteArray = chunks[chunk].getPacket(packet).toByteArray()

    fun getChunkCRC(index: Int): Int {
        // checksum of an empty array if no chunks available
        if (this.chunks.isEmpty())
            return Util.calcChecksum(ByteArray(0))

        // The checksum covers the chunk's packets concatenated in order, so it matches the bytes
        // sent for that chunk.
        var allPacketsFromChunk = ByteArray(0)

        for (i in 0 until chunks[index].getTotalOfPackets()) {
            allPacketsFromChunk += chunks[index].getPacket(i).toByteArray()
        }

        return Util.calcChecksum(allPacketsFromChunk)
    }

    private fun initChunks(data: Array<Byte>) {
        var index = 0

        // Whole packets per chunk, e.g. maxChunkSize 500 and packetSize 128 give 3; with a
        // 1000-byte file there are ceil(1000 / 128) = 8 packets and ceil(8 / 3) = 3 chunks.
        val packetsPerChunk = floor(maxChunkSize.toDouble() / packetSize).toInt()
        val totalPackets = ceil(data.size.toDouble() / packetSize).toInt()

        totalNumberOfChunks = ceil(totalPackets.toDouble() / packetsPerChunk).toInt()

        for (iChunk in 0 until totalNumberOfChunks) {
            // Check if the chunk is the last
            val numberOfPackets: Int = if ((iChunk + 1) == totalNumberOfChunks) {
                // The last chunk takes the remaining packets: 8 - 2 * 3 = 2 in the example above.
                totalPackets - (iChunk * packetsPerChunk)
            } else {
                packetsPerChunk
            }
            val chunk = Chunk()
            for (i in 0 until numberOfPackets) {
                var dataSize = packetSize

                // Only the file's final packet is shortened, to 1000 - 7 * 128 = 104 bytes in the
                // example.
                if (index + dataSize > data.size) {
                    dataSize = data.size - index
                }

                val packetData = data.slice(IntRange(index, index + dataSize - 1)).toTypedArray()

                chunk.addPacket(packetData)

                // Update index for next iteration
                index += dataSize
            }
            this.chunks.add(chunk)
        }
    }
}
