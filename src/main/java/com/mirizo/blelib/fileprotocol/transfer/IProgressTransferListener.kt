/*
 * Callbacks for a transfer: progress, completion, and a crc error.
 */
package com.mirizo.blelib.fileprotocol.transfer

interface IProgressTransferListener {
    fun onProgressTransfer(progress: Int)
    fun onFinishedTransfer()
    fun onCrcError()
}
