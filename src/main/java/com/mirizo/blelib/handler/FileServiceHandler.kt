/*
 * Runs a CRC-checked file protocol over BLE with one device at a time: it uploads files, downloads
 * a queried file, lists a folder and deletes files. Every outgoing message is encoded and queued
 * as a FILE_DATA send request to the address in currentMacAddress. Replies arrive through
 * onDataReceived, where they are decoded and dispatched by message type. Each outgoing stage
 * installs a FlowHandler, and the device's CRC_OK reply either advances it (sendNextData) or
 * resends the stage (repeatPrevData). Incoming names and chunks are rebuilt in the shared tmpBytes
 * buffer and checked against tmpBytesToReceive and tmpCrc, while one main-thread timer slot
 * watches for missing packets and chunks.
 */
package com.mirizo.blelib.handler

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.Util
import com.mirizo.blelib.fileprotocol.DecodeException
import com.mirizo.blelib.fileprotocol.PureMessage
import com.mirizo.blelib.fileprotocol.PureMessageType.*
import com.mirizo.blelib.fileprotocol.message.ChunkHeader
import com.mirizo.blelib.fileprotocol.message.ChunkHeaderMessage
import com.mirizo.blelib.fileprotocol.message.ChunkMessage
import com.mirizo.blelib.fileprotocol.message.CrcOkMessage
import com.mirizo.blelib.fileprotocol.message.DeleteFileHeader
import com.mirizo.blelib.fileprotocol.message.DeleteFileMessage
import com.mirizo.blelib.fileprotocol.message.DeletePathNameMessage
import com.mirizo.blelib.fileprotocol.message.FileDeleteComplete
import com.mirizo.blelib.fileprotocol.message.FileHeader
import com.mirizo.blelib.fileprotocol.message.FileInformation
import com.mirizo.blelib.fileprotocol.message.ListOfFilesHeader
import com.mirizo.blelib.fileprotocol.message.QueryFileError
import com.mirizo.blelib.fileprotocol.message.QueryFileHeader
import com.mirizo.blelib.fileprotocol.message.QueryFileMessage
import com.mirizo.blelib.fileprotocol.message.QueryFolderNameMessage
import com.mirizo.blelib.fileprotocol.message.QueryListOfFilesHeader
import com.mirizo.blelib.fileprotocol.message.QueryListOfFilesMessage
import com.mirizo.blelib.fileprotocol.message.QueryPathNameMessage
import com.mirizo.blelib.fileprotocol.message.SendFileMessage
import com.mirizo.blelib.fileprotocol.message.SendPathNameMessage
import com.mirizo.blelib.fileprotocol.transfer.IProgressReceiveListener
import com.mirizo.blelib.fileprotocol.transfer.IProgressTransferListener
import com.mirizo.blelib.fileprotocol.transfer.ReceiveError
import com.mirizo.blelib.fileprotocol.transfer.UploadFile
import com.mirizo.blelib.fileprotocol.transfer.UploadString
import com.mirizo.blelib.notifier.BleRequestStateNotifier
import com.mirizo.blelib.request.MySendRequest
import com.mirizo.blelib.request.Request
import com.mirizo.blelib.request.RequestType
import java.io.File
import kotlin.math.floor
import kotlin.math.min

internal object FileServiceHandler: BleHandler(), BleRequestStateNotifier.RequestStateCallback {

    private val TAG = "FileServiceHandler"

    /**
     * Wait for the device to start the next chunk after an acknowledgement, used when queryFile
     * gets no nextChunkTimeout.
     */
    private const val NEXT_CHUNK_TIMEOUT_MILLIS = 5000L
    /**
     * Longest gap allowed between packets inside one chunk, used when queryFile gets no
     * nextPackageTimeout.
     */
    private const val DEFAULT_TIMEOUT_MILLIS = 1000L

    /**
     * Entry of a folder listing being rebuilt; its name is filled in once all name bytes have
     * passed the CRC check.
     */
    private lateinit var currentQueriedFile: QueriedFile
    /**
     * Name of the file being received; it is set only when the path name CRC matches, and is used
     * as the path below the temp directory on finish.
     */
    private lateinit var fileName: String
    var isBusy = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Shared receive buffer for the current path name, chunk or listed file name; each header
     * message resets it.
     */
    private var tmpBytes: ByteArray = byteArrayOf()
    /**
     * File written by the last finished receive, handed to receive listeners.
     */
    private lateinit var file: File
    /**
     * Bytes of all chunks accepted so far in a receive, written out in one go when the file is
     * complete.
     */
    private var dataBytes: ByteArray = byteArrayOf()
    /**
     * Reaction to the device's next CRC_OK reply, replaced by each send stage. As a lateinit field
     * it must be set by resetListener or by an operation before a CRC_OK arrives.
     */
    private lateinit var flowHandler: FlowHandler
    private var queryFileListener: QueryFileListener? = null
    private var queryListOfFilesListener: QueryListOfFilesListener? = null
    private var deleteFileListener: DeleteFileListener? = null
    /**
     * Listed entries whose names passed the CRC check; the listing completes when its size equals
     * totalQueriedFiles.
     */
    private var receivedQueriedFiles = mutableListOf<QueriedFile>()
    private var totalQueriedFiles = 0

    /**
     * Expected length and checksum of what tmpBytes is rebuilding; a part is complete only when
     * the size matches exactly.
     */
    private var tmpBytesToReceive = 0
    private var tmpCrc: Int = 0
    /**
     * Number of FILE_DATA requests a whole upload takes, computed in sendFile.
     */
    private var totalPackagesToSend = 0
    /**
     * Counted up in onNextRequest for each FILE_DATA send request; the private setter keeps other
     * code to reading it.
     */
    internal var countSendPackages = 0
        private set

    /**
     * Value of countSendPackages at the last positive CRC_OK; haveToRepeat rolls the count back to
     * it, so resent packets are not counted twice.
     */
    internal var countSendPackagesSuccessful = 0


    /**
     * Bytes received for the whole file, minus chunks dropped on CRC error or timeout; this drives
     * receive progress and the completion test.
     */
    private var totalDataBytesReceived = 0
    private var totalDataBytesToReceive = 0

    private val progressTransferListener: MutableList<IProgressTransferListener> = mutableListOf()
    private val progressReceiveListener: MutableList<IProgressReceiveListener> = mutableListOf()

    lateinit var requestStateNotifier: BleRequestStateNotifier

    /**
     * Device of the running session; null means idle. While it is null, sendMessage sends nothing
     * and getPacketSize returns -1.
     */
    private var currentMacAddress: String? = null
    /**
     * The single pending timer, either the packet timer or the next-chunk timer; starting the
     * packet timer cancels whatever is held here.
     */
    private var timeoutRunnable: Runnable? = null

    /**
     * Timeouts given to queryFile; null falls back to the defaults above. Both are cleared when a
     * received file is finished.
     */
    private var nextChunkTimeout: Long? = null
    private var nextPackageTimeout: Long? = null



    /**
     * Detaches from request state events and drops all progress listeners and both handlers;
     * afterwards sendMessage enqueues nothing and getPacketSize returns -1.
     */
    fun onDestroy() {
        requestStateNotifier.removeRequestStateCallback(this)
        progressTransferListener.clear()
        progressReceiveListener.clear()
        mtuHandler = null
        requestHandler = null
    }


    /**
     * Ends any session from the caller's side: listeners and address are cleared and a do-nothing
     * FlowHandler is installed, so a late CRC_OK reply drives nothing.
     */
    fun resetListener(){
        deleteFileListener = null
        queryFileListener = null
        queryListOfFilesListener = null
        currentMacAddress = null
        flowHandler = object: FlowHandler{
            override fun repeatPrevData() {
            }

            override fun sendNextData() {
            }

        }
    }

    /**
     * Adds a listener once; adding the same instance a second time is ignored.
     */
    fun addProgressTransferListener(transferListener: IProgressTransferListener){
        if(!progressTransferListener.contains(transferListener))
            progressTransferListener.add(transferListener)
    }

    fun addProgressReceiveListener(receiveListener: IProgressReceiveListener){
        if(!progressReceiveListener.contains(receiveListener))
            progressReceiveListener.add(receiveListener)
    }

    fun removeProgressTransferListener(transferListener: IProgressTransferListener){
        progressTransferListener.remove(transferListener)
    }

    fun removeProgressReceiveListener(receiveListener: IProgressReceiveListener){
        progressReceiveListener.remove(receiveListener)
    }

    /**
     * Does nothing when no listener is registered; otherwise the calls are posted to the main
     * thread.
     */
    private fun notifyProgressTransfer(progress: Int){
        if(progressTransferListener.isEmpty()) return

        mainHandler.post {
            for (l in progressTransferListener.toList()) {
                l.onProgressTransfer(progress)
            }
        }
    }

    private fun notifyFinishedTransfer(){
        if(progressTransferListener.isEmpty()) return

        mainHandler.post {
            // A copy, as a listener may remove itself when its transfer is done.
            for(l in progressTransferListener.toList()){
                l.onFinishedTransfer()
            }
        }
    }

    private fun notifyCRCError(){
        if(progressTransferListener.isEmpty()) return

        mainHandler.post {
            for(l in progressTransferListener.toList()){
                l.onCrcError()
            }
        }
    }

    private fun notifyProgressReceive(progress: Int){
        if(progressReceiveListener.isEmpty()) return

        mainHandler.post {
            for (l in progressReceiveListener.toList()) {
                l.onProgressReceive(progress)
            }
        }
    }

    private fun notifyFinishedReceive(){
        // The session ends here even when no listener is registered, as the address is cleared
        // before the empty check.
        currentMacAddress = null
        if(progressReceiveListener.isEmpty()) return

        mainHandler.post {
            for (l in progressReceiveListener.toList()) {
                // The file field is read when the posted block runs on the main thread.
                l.onFinishedReceive(file)
            }
        }
    }

    private fun notifyErrorOnReceive(receiveError: ReceiveError){
        if(progressReceiveListener.isEmpty()) return

        mainHandler.post {
            for (l in progressReceiveListener.toList()) {
                l.onError(receiveError)
            }
        }
    }

    /**
     * Rolls the send count back to the last acknowledged point before a stage is resent. Example:
     * the path is acknowledged at 1 and a chunk sends 4 more to reach 5. The device then reports a
     * CRC error, the count returns to 1, and the resend brings it to 5 again.
     */
    internal fun haveToRepeat(){
        Log.i(TAG, "Last packets are sent again")
        countSendPackages = countSendPackagesSuccessful
    }

    /**
     * Payload size per packet, taken from the MTU of the session's device and capped at 511; it is
     * -1 when there is no session or no MTU handler. Example: MTU 247 gives 243, and MTU 517 gives
     * 513, which is capped to 511.
     */
    private fun getPacketSize(): Int{
        val mac = currentMacAddress ?: return -1
        val mtu = mtuHandler?.getMTUSize(mac)
        return if(mtu != null) min(mtu-4, 511) else -1
    }

    /**
     * Encodes the message and queues it as a FILE_DATA request without retries and with a 5000 ms
     * timeout. onSuccess runs from the request's success callback, so follow-up steps such as
     * timers start only after the message went out. With no session nothing is queued and
     * onSuccess never runs.
     */
    private fun sendMessage(msg: PureMessage, onSuccess: (()->Unit)? = null){
        currentMacAddress?.let { mac ->
            val bytes = msg.encode()
            val req = MySendRequest(bytes, RequestType.FILE_DATA, mac)
                .retry(0)
                .timeout(5000)
                .sucess {
                    onSuccess?.invoke()
                }
            requestHandler?.enqueue(req)

        }
    }

    /**
     * Starts an upload: the header with the first path packet is sent, then the rest of the path,
     * and the device's CRC_OK for the path starts chunk 0. maxChunkSizeInKB is turned into bytes
     * for the chunk split, e.g. 4 gives 4096.
     */
    fun sendFile(macAddress: String, maxChunkSizeInKB: Int, file: File, targetPath: String? = null){
        currentMacAddress = macAddress
        countSendPackages = 0
        countSendPackagesSuccessful = 0
        // Registers for request events so onNextRequest counts packets; the callback is removed in
        // onFinishedFileTransfer.
        requestStateNotifier.addRequestStateCallback(this)
        val uploadFile = UploadFile(file, getPacketSize(), maxChunkSizeInKB*1024)
        // Example: targetPath "logs" and file "a.bin" give "logs/a.bin"; without targetPath the
        // bare file name is used.
        val pathName = if(targetPath != null){
            targetPath + "/" + file.name }else file.name

        val uploadPath = UploadString(pathName, getPacketSize()-7, getPacketSize()).also {
            // The path packets start the total; chunk packets are added below.
            totalPackagesToSend = it.getTotalNumberOfPackets()
        }

        //Calculate how many packets are sent in total
        for (i in 0 until uploadFile.getTotalNumberOfChunks()) {
            // Example: one path packet and two chunks of three packets each give 1 + 4 + 4 = 9.
            totalPackagesToSend += (uploadFile.getChunkTotalOfPackets(i) + 1) //+1 for the ChunkHeaderMessage
        }
        Log.i(TAG, "Send a total of $totalPackagesToSend packets")


        // Packet 0 of the path travels inside the header; only packets 1 and on are sent as
        // separate path name messages below.
        val header = FileHeader(uploadFile.getTotalBytes(), uploadPath.getTotalBytes(), uploadPath.getCRC(), uploadPath.getPacket(0))
        flowHandler = object : FlowHandler{
            override fun sendNextData() {
                // The path stage was acknowledged, so its packets become the new rollback point.
                countSendPackagesSuccessful = countSendPackages
                sendChunk(uploadFile,0)
            }

            override fun repeatPrevData() {
                haveToRepeat()
                // A failed path check restarts the whole upload, which also resets both counters
                // to 0 and recomputes the total.
                sendFile(macAddress, maxChunkSizeInKB, file, targetPath)
            }

        }
        sendMessage(SendFileMessage(header))



        if(uploadPath.getTotalNumberOfPackets()>1){
            for (i in 1 until uploadPath.getTotalNumberOfPackets()) {
                sendMessage(SendPathNameMessage(uploadPath.getPacket(i)))
            }
        }
    }

    /**
     * Sends one chunk as a header carrying its CRC and byte count, followed by its packets. It
     * also installs a FlowHandler for that chunk: an accepted chunk moves on to the next index or,
     * after the last one, to onFinishedFileTransfer, while a rejected one is resent with the same
     * index.
     */
    internal fun sendChunk(uploadFile: UploadFile, index: Int){
        flowHandler = object : FlowHandler{
            override fun sendNextData() {
                countSendPackagesSuccessful = countSendPackages
                if(index < uploadFile.getTotalNumberOfChunks() - 1){
                    sendChunk(uploadFile, index + 1)
                }else onFinishedFileTransfer()
            }

            override fun repeatPrevData() {
                haveToRepeat()
                sendChunk(uploadFile, index)
            }

        }
        val chunkHeader = ChunkHeader(uploadFile.getChunkCRC(index), uploadFile.getChunkTotalOfBytes(index))
        Log.i(TAG, "Send ${index}-th Chunk with ${uploadFile.getChunkTotalOfPackets(index)} packets, total Bytes: ${chunkHeader.totalBytes}")
        sendMessage(ChunkHeaderMessage(chunkHeader))
        for (i in 0 until uploadFile.getChunkTotalOfPackets(index)) {
            sendMessage(ChunkMessage(uploadFile.getPacketOfChunk(index, i)))
        }
    }


    /**
     * Reports the end of an upload only when the counted packets match the computed total; it then
     * ends the session and stops listening for request events.
     */
    fun onFinishedFileTransfer(){
        if(totalPackagesToSend == countSendPackages){
            currentMacAddress = null
            requestStateNotifier.removeRequestStateCallback(this)
            notifyFinishedTransfer()
        }
    }

    /**
     * Asks the device for the entries of a folder; the folder name is split like a path, with its
     * first packet inside the header. Replies are handled as LIST_OF_FILES_HEADER and
     * FILE_INFORMATION messages. sendNextData does nothing here, and a rejected folder name
     * resends the whole query.
     */
    fun queryListOfFiles(macAddress: String, folder: String, queryListOfFilesListener: QueryListOfFilesListener){
        Log.d(TAG, "queryListOfFiles $macAddress, $folder")
        currentMacAddress = macAddress
        this.queryListOfFilesListener = queryListOfFilesListener
        this.flowHandler = object : FlowHandler{
            override fun repeatPrevData() {
                haveToRepeat()
                queryListOfFiles(macAddress, folder, queryListOfFilesListener)
            }

            override fun sendNextData() {
            }
        }
        val s = UploadString(folder, getPacketSize()-3, getPacketSize())
        val header = QueryListOfFilesHeader(s.getTotalBytes(), s.getCRC(), s.getPacket(0))
        sendMessage(QueryListOfFilesMessage(header))
        if(s.getTotalNumberOfPackets()>1) {
            for (i in 1 until s.getTotalNumberOfPackets()) {
                sendMessage(QueryFolderNameMessage(s.getPacket(i)))
            }
        }
    }

    /**
     * Asks the device for a file, sending the path like queryListOfFiles. A QUERY_FILE_ERROR reply
     * repeats or ends the query, while the file itself is taken in through onSendFileReceived and
     * the methods after it. The two timeouts override the defaults for this receive.
     */
    fun queryFile(macAddress: String, filepath: String, queryFileListener: QueryFileListener, nextChunkTimeout: Long? = null, nextPackageTimeout: Long? = null){
        currentMacAddress = macAddress
        this@FileServiceHandler.queryFileListener = queryFileListener
        this@FileServiceHandler.nextChunkTimeout = nextChunkTimeout
        this@FileServiceHandler.nextPackageTimeout = nextPackageTimeout
        flowHandler = object : FlowHandler{
            override fun repeatPrevData() {
                haveToRepeat()
                // The retry passes the same timeouts, so the caller's settings are kept.
                queryFile(macAddress, filepath, queryFileListener, nextChunkTimeout, nextPackageTimeout)
            }

            override fun sendNextData() {
            }
        }
        val s = UploadString(filepath, getPacketSize()-3, getPacketSize())
        val header = QueryFileHeader(s.getTotalBytes(), s.getCRC(), s.getPacket(0))
        sendMessage(QueryFileMessage(header))
        if(s.getTotalNumberOfPackets()>1){
            for (i in 1 until s.getTotalNumberOfPackets()) {
                sendMessage(QueryPathNameMessage(s.getPacket(i)))
            }
        }
    }

    /**
     * Asks the device to delete a file, sending the path like queryFile; the result is handled in
     * onFileDeleteCompleteReceived.
     */
    fun deleteFile(macAddress: String, filepath: String, deleteFileListener: DeleteFileListener){
        currentMacAddress = macAddress
        this@FileServiceHandler.deleteFileListener = deleteFileListener
        flowHandler = object : FlowHandler{
            override fun repeatPrevData() {
                haveToRepeat()
                deleteFile(macAddress, filepath, deleteFileListener)
            }

            override fun sendNextData() {
            }
        }
        val s = UploadString(filepath, getPacketSize()-3, getPacketSize())
        val header = DeleteFileHeader(s.getTotalBytes(), s.getCRC(), s.getPacket(0))
        sendMessage(DeleteFileMessage(header))
        if(s.getTotalNumberOfPackets()>1){
            for (i in 1 until s.getTotalNumberOfPackets()) {
                sendMessage(DeletePathNameMessage(s.getPacket(i)))
            }
        }
    }

    /**
     * Decodes one reply and hands it to the handler for its type; a reply that does not decode is
     * logged, recorded and dropped.
     */
    fun onDataReceived(macAddress: String, data: ByteArray){
        // A reply from another device is logged and recorded; it is dropped while a session with
        // another device is running.
        if(macAddress != currentMacAddress){
            Log.e(TAG, "onDataReceived: wrong mac address, expected: $currentMacAddress, but was $macAddress)")
            FirebaseCrashlytics.getInstance().recordException(Exception("onDataReceived: wrong mac address"))
            // With no session running, a reply from any address is still handled.
            if(currentMacAddress != null) return
        }
        val obj: Any?
        try {
            obj = PureMessage.decode(data)
        }catch (e: DecodeException){
            Log.e(TAG, e.message.toString())
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        // The type is read from the raw bytes, and each branch casts the decoded object to the
        // type that message carries.
        val messageType = PureMessage.getMessageType(data)
        Log.i(TAG, "Receive MessageType: $messageType")
        when(messageType){
            SEND_FILE -> onSendFileReceived(obj)
            SEND_PATH_NAME -> onPathnameReceived(obj as ByteArray)
            CHUNK_HEADER -> onChunkHeaderReceived(obj)
            CHUNK -> onChunkReceived(obj as ByteArray)
            // These are messages this side sends, so receiving them does nothing.
            QUERY_LIST_OF_FILES, QUERY_FOLDER_NAME, QUERY_FILE, QUERY_PATH_NAME, DELETE_FILE, DELETE_PATH_NAME -> {}
            LIST_OF_FILES_HEADER -> onListOfFilesHeaderReceived(obj)
            FILE_INFORMATION -> onFileInformationReceived(obj)
            LIST_FILE_NAME -> onFilenameReceived(obj as ByteArray)
            FILE_DELETE_COMPLETE -> onFileDeleteCompleteReceived(obj)
            QUERY_FILE_ERROR -> onQueryFileErrorReceived(obj)
            // CRC_OK carries the device's verdict on the last stage; false also tells transfer
            // listeners of the CRC error before the stage is resent.
            CRC_OK -> if(obj as Boolean) flowHandler.sendNextData() else { notifyCRCError(); flowHandler.repeatPrevData()}
        }
    }

    /**
     * Instance method for deciding the sender if the device could successfully receive the forwarded data by comparing our crc with the devices crc
     * Save file information and build file header in tmpBytes while calculating crc of tmpBytes
     * @param obj: received file header
     */
    private fun onSendFileReceived(obj: Any?) {
        val header = obj as FileHeader
        // A new receive starts: file counters and both buffers are reset, and the expected length
        // and CRC now describe the path name.
        totalDataBytesReceived = 0
        totalDataBytesToReceive = header.totalBytes
        tmpBytesToReceive = header.totalBytesPathname
        tmpCrc = header.crc
        tmpBytes = byteArrayOf()
        dataBytes = byteArrayOf()

        Log.i(TAG, "File header received. Total bytes of file: ${header.totalBytes}")

        // The header carries the first part of the path name, which goes through the same check as
        // later parts.
        onPathnameReceived(header.data)
    }

    /**
     * Instance method for deciding the sender if the device could successfully receive the forwarded data by comparing our crc with the devices crc
     * Save file path and name in tmpBytes while calculating crc of tmpBytes
     * @param _pathname: received part of path name
     */
    private fun onPathnameReceived(_pathname: ByteArray){
        tmpBytes += _pathname
        // Only an exact size match completes the name; with fewer bytes the method waits for more
        // SEND_PATH_NAME messages.
        if(tmpBytes.size == tmpBytesToReceive) {
            val crc = Util.calcChecksum(tmpBytes)
            if (crc == tmpCrc) {
                fileName = String(tmpBytes, Charsets.UTF_8)
                Log.i(TAG, "File name received: $fileName")
            } else {
                Log.e(TAG, "Checksum file name incorrect. Expected: $tmpCrc, currently: $crc")
                FirebaseCrashlytics.getInstance().recordException(Exception("Checksum file name incorrect. Expected: $tmpCrc, currently: $crc"))
                // A failed name is discarded, so a resent name is rebuilt from empty.
                tmpBytes = byteArrayOf()
            }

            // On a match, progress 0 is posted right away and the next-chunk timer starts once the
            // positive CRC_OK has gone out. On a mismatch only the negative reply is sent, with no
            // timer.
            val nextCallback = if(crc == tmpCrc){ notifyProgressReceive(0);::setNextChunkTimeout } else null
            sendMessage(CrcOkMessage(crc == tmpCrc), nextCallback)
        }
    }

    /**
     * Instance method for deciding the sender if the device could successfully receive the forwarded data by comparing our crc with the devices crc
     * called from FileServiceHandler
     * Save chunk info and build chunk in tmpBytes while calculating crc of tmpBytes
     * @param obj: received chunk header
     */
    private fun onChunkHeaderReceived(obj: Any?) {
        val header = obj as ChunkHeader
        // Starts a new chunk: the buffer is reset and the expected length and CRC are taken from
        // the header.
        tmpBytesToReceive = header.totalBytes
        tmpCrc = header.crc
        tmpBytes = byteArrayOf()
        Log.i(TAG, "Chunk header received. Total bytes of chunk: ${header.totalBytes}")
        // An empty chunk is complete at once and is checked and acknowledged without waiting for
        // packets. Otherwise the packet timer starts, which also cancels the next-chunk timer, as
        // both share one slot.
        if(tmpBytesToReceive == 0){
            onChunkReceived(byteArrayOf())
        }else{
            refreshTimeout()
        }
    }

    /**
     * Instance method for deciding the sender if the device could successfully receive the forwarded data by comparing our crc with the devices crc
     * Save chunk in dataBytes while calculating crc of tmpBytes
     * @param _data: received part of chunk
     */
    private fun onChunkReceived(_data: ByteArray) {
        totalDataBytesReceived += _data.size
        // Progress in whole percent of the file, rounded down. Example: 3000 of 8192 bytes gives
        // 36. With 0 of 0 the division is 0/0.0, which is NaN, and toInt turns that into 0.
        val progress = floor(totalDataBytesReceived / totalDataBytesToReceive.toDouble() * 100).toInt()
        notifyProgressReceive(progress)
        tmpBytes += _data
        Log.i(TAG, "Packet received. Bytes of packet: ${_data.size}, total received bytes of chunk: ${tmpBytes.size}, total received bytes of file: $totalDataBytesReceived")
        // Too many bytes are only logged; nothing is dropped here.
        if(tmpBytes.size > tmpBytesToReceive)
            Log.e(TAG, "Received more bytes for chunk than expected. Expected: $tmpBytesToReceive, currently: ${tmpBytes.size}")
        if(totalDataBytesReceived > totalDataBytesToReceive)
            Log.e(TAG, "Received more bytes for file than expected. Expected: $totalDataBytesToReceive, currently: $totalDataBytesReceived")

        val received = tmpBytes.size == tmpBytesToReceive
        // Each packet that leaves the chunk incomplete restarts the packet timer; the last packet
        // stops it.
        if(received) stopTimeout()
        else refreshTimeout()

        if(received){
            val crc = Util.calcChecksum(tmpBytes)
            val crcEqual = crc == tmpCrc

            if(crcEqual) {
                Log.i(TAG, "Chunk received")
                dataBytes += tmpBytes
            }else{
                Log.e(TAG, "Checksum chunk wrong. Expected: $tmpCrc, currently: $crc")
                FirebaseCrashlytics.getInstance().recordException(Exception("Checksum chunk wrong. Expected: $tmpCrc, currently: $crc"))
                // The rejected chunk's bytes are taken back out of the file total, so a resent
                // chunk is counted once and progress falls back.
                totalDataBytesReceived-=tmpBytes.size
                tmpBytes = byteArrayOf()
                notifyErrorOnReceive(ReceiveError.CRC_ERROR)
            }

            // Writes the file below the JVM temp directory, read from java.io.tmpdir with "." as
            // fallback, using the received path name; subfolders in that name are created. This
            // block runs only from the success callback of the last positive CRC_OK.
            val finish = finish@{
                val tmpDir = File(System.getProperty("java.io.tmpdir", ".")!!)
                    .absolutePath
                val receivedFile = File("$tmpDir/$fileName")
                // A name that resolves outside the temp directory, such as one starting with
                // "../", ends the session without writing a file or telling receive listeners.
                if(!isInsideDir(File(tmpDir), receivedFile)){
                    Log.e(TAG, "File name leads outside of target folder: $fileName")
                    FirebaseCrashlytics.getInstance().recordException(Exception("File name leads outside of target folder"))
                    nextChunkTimeout = null
                    nextPackageTimeout = null
                    currentMacAddress = null
                    return@finish
                }
                receivedFile.parentFile?.mkdirs()
                this@FileServiceHandler.file = receivedFile
                receivedFile.writeBytes(dataBytes)
                nextChunkTimeout = null
                nextPackageTimeout = null
                notifyFinishedReceive()
            }

            // The file is done once accepted bytes reach the announced total. Otherwise, or when
            // the chunk failed, the next-chunk timer starts after the reply is sent.
            val done = totalDataBytesReceived == totalDataBytesToReceive
            val onSuccess = if(done && crcEqual) finish else this::setNextChunkTimeout
            sendMessage(CrcOkMessage(crcEqual), onSuccess)
        }
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved before the prefix
     * test. Path.startsWith compares whole name elements, so a sibling such as "tmp2" next to
     * "tmp" does not pass, and the directory itself is rejected.
     */
    private fun isInsideDir(dir: File, target: File): Boolean {
        val base = dir.canonicalFile.toPath()
        val resolved = target.canonicalFile.toPath()
        return resolved != base && resolved.startsWith(base)
    }

    /**
     * Runs when no packet arrived within the packet timeout. The partial chunk is dropped and its
     * bytes are taken out of the total, and receive listeners get CHUNK_TIMED_OUT. A negative
     * CRC_OK then asks the device to resend, and the next-chunk timer waits for the resent chunk.
     */
    private fun onChunkTimeout(){
        val crc = Util.calcChecksum(tmpBytes)
        Log.e(TAG, "Bytes missing. Checksum chunk wrong. Expected: $tmpCrc, currently: $crc")
        FirebaseCrashlytics.getInstance().recordException(Exception("Bytes missing Checksum chunk wrong. Expected: $tmpCrc, currently: $crc"))
        totalDataBytesReceived-=tmpBytes.size
        tmpBytes = byteArrayOf()

        notifyErrorOnReceive(ReceiveError.CHUNK_TIMED_OUT)
        sendMessage(CrcOkMessage(false), this::setNextChunkTimeout)
    }

    /**
     * Cancels the pending timer, if any, and empties the slot.
     */
    private fun stopTimeout(){
        timeoutRunnable?.let {
            mainHandler.removeCallbacks(it)
            timeoutRunnable = null
        }
    }

    /**
     * Replaces any pending timer with a fresh packet timer; the runnable clears the slot before it
     * acts, so the slot does not keep a timer that has already fired.
     */
    private fun refreshTimeout(){
        stopTimeout()
        val runnable = Runnable {
            timeoutRunnable = null
            onChunkTimeout()
        }
        timeoutRunnable = runnable
        // Example: nextPackageTimeout 2000 waits 2000 ms; null waits 1000 ms.
        mainHandler.postDelayed(runnable, nextPackageTimeout ?: DEFAULT_TIMEOUT_MILLIS)
    }

    /**
     * Gives up the session when the device did not start the next chunk in time; only the
     * queryFile listener is told.
     */
    private fun onNextChunkTimeout(){
        Log.e(TAG, "Device not answering. Chunk missing")
        FirebaseCrashlytics.getInstance().recordException(Exception("Device not answering. Chunk missing"))
        currentMacAddress = null
        queryFileListener?.timedOut()
    }

    /**
     * Starts the wait for the next chunk header after an acknowledgement; the chunk header's
     * packet timer cancels it through stopTimeout.
     */
    internal fun setNextChunkTimeout(){
        val runnable = Runnable {
            timeoutRunnable = null
            onNextChunkTimeout()
        }
        timeoutRunnable = runnable
        mainHandler.postDelayed(runnable, nextChunkTimeout ?: NEXT_CHUNK_TIMEOUT_MILLIS)
    }

    private fun onListOfFilesHeaderReceived(obj: Any?) {

        val header = obj as ListOfFilesHeader
        // crcOk false means the device rejected the folder name, so the query is resent through
        // its FlowHandler.
        if(!header.crcOk){
            Log.i(TAG, "Foldername CRC was invalid")
            flowHandler.repeatPrevData()
            return
        }
        totalQueriedFiles = header.totalFiles
        receivedQueriedFiles.clear()
        // An empty folder and a missing one both end the query at once with an empty list; with
        // entries, the method waits for FILE_INFORMATION messages.
        if(totalQueriedFiles==0){
            if(!header.folderExists){
                //Error Folder not exist
                Log.i(TAG, "Folder doesn't exist")
            }
            currentMacAddress = null
            queryListOfFilesListener?.queryFinished(mutableListOf())
        }
    }


    /**
     * Begins one listed entry: size and directory flag are kept, and the name is rebuilt like a
     * path name, starting with the part carried in this message.
     */
    private fun onFileInformationReceived(obj: Any?){
            val information = obj as FileInformation
            currentQueriedFile = QueriedFile(information.isDirectory, information.fileSize, "")
            tmpBytesToReceive = information.totalBytesName
            tmpBytes = byteArrayOf()
            tmpCrc = information.crc
            onFilenameReceived(information.data)
        }

    /**
     * Every complete name is acknowledged; only a matching one is added and passed to the listener
     * at once.
     */
    private fun onFilenameReceived(_data: ByteArray){
            tmpBytes += _data
            if(tmpBytes.size == tmpBytesToReceive) {
                val crc = Util.calcChecksum(tmpBytes)
                if(crc == tmpCrc){
                    val filename =String(tmpBytes, Charsets.UTF_8)
                    Log.i(TAG, "File information received: $filename (${currentQueriedFile.size} byte)")
                    currentQueriedFile.name = filename
                    queryListOfFilesListener?.onFileInformationReceived(currentQueriedFile)
                    receivedQueriedFiles.add(currentQueriedFile)
                }else {
                    Log.e(TAG, "Checksum file name incorrect. Expected: $tmpCrc, currently: $crc")
                    FirebaseCrashlytics.getInstance().recordException(Exception("Checksum file name incorrect. Expected: $tmpCrc, currently: $crc"))
                    tmpBytes = byteArrayOf()
                }
                // After the last expected entry, completion runs once its acknowledgement has gone
                // out. Example: with 3 entries, the third accepted name brings the list to 3 and
                // triggers onQueryListOfFilesComplete.
                val next = if(receivedQueriedFiles.size == totalQueriedFiles) ::onQueryListOfFilesComplete else null
                sendMessage(CrcOkMessage(crc == tmpCrc), next)
            }
        }

    /**
     * Ends the listing session and hands the listener a copy of the entries.
     */
    internal fun onQueryListOfFilesComplete(){
        Log.i(TAG, "Query list of file: All files received")
        currentMacAddress = null
        queryListOfFilesListener?.queryFinished(receivedQueriedFiles.toList())
    }

    /**
     * crcOk false means the device rejected the path, so the query is resent. A missing file ends
     * the session and reports error(false), and any other combination changes nothing.
     */
    private fun onQueryFileErrorReceived(obj: Any?) {
        val msg = obj as QueryFileError
        if(!msg.crcOk){
            Log.e(TAG, "QueryFile CRC war falsch" )
            FirebaseCrashlytics.getInstance().recordException(Exception("Queryfile CRC war falsch."))
            flowHandler.repeatPrevData()
            return
        }
        if(!msg.fileExists){
            Log.e(TAG, "QueryFile existiert nicht" )
            FirebaseCrashlytics.getInstance().recordException(Exception("Queryfile existiert nicht."))
            currentMacAddress = null
            queryFileListener?.error(false)
        }


    }
    /**
     * crcOk false resends the delete. Otherwise the session ends and the listener gets the
     * device's fileDeleted flag, with a missing file only logged and recorded.
     */
    private fun onFileDeleteCompleteReceived(obj: Any?) {
        val msg = obj as FileDeleteComplete
        if(!msg.crcOk){
            Log.e(TAG, "DeleteFile CRC war falsch" )
            FirebaseCrashlytics.getInstance().recordException(Exception("DeleteFile CRC war falsch"))
            flowHandler.repeatPrevData()
            return
        }
        if(!msg.fileExists) {
            Log.e(TAG, "DeleteFile existiert nicht")
            FirebaseCrashlytics.getInstance().recordException(Exception("DeleteFile existiert nicht"))
        }
        currentMacAddress = null
        deleteFileListener?.fileDeleted(msg.fileDeleted)
    }

    /**
     * The two reactions to a CRC_OK reply: sendNextData for true, and repeatPrevData for false and
     * for header replies whose crcOk is false.
     */
    interface FlowHandler{
        fun repeatPrevData()
        fun sendNextData()
    }




    /**
     * error is called with false here when the device reports the file missing, and timedOut is
     * called when the next chunk does not arrive in time.
     */
    interface QueryFileListener{
        fun error(fileExists: Boolean)
        fun timedOut()
    }

    /**
     * onFileInformationReceived fires for each accepted entry as it arrives; queryFinished gets
     * the whole list at the end.
     */
    interface QueryListOfFilesListener{
        fun onFileInformationReceived(queriedFile: QueriedFile)
        fun queryFinished(queriedFiles: List<QueriedFile>)
    }

    interface DeleteFileListener{
        fun fileDeleted(deleted: Boolean)
    }

    /**
     * Request state callback; only FILE_DATA send requests count toward upload progress.
     */
    override fun onNextRequest(request: Request) {
        if(request is MySendRequest && request.getRequestType() == RequestType.FILE_DATA){
            // The count is raised before the division. Example: the 3rd of 9 packets gives
            // floor(33.3) = 33.
            val progress =  floor((++countSendPackages)/totalPackagesToSend.toDouble() * 100).toInt()
            notifyProgressTransfer(progress)
        }
    }

}
