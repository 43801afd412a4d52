/*
 * Callbacks for a file receive: progress, the finished file, or a ReceiveError.
 */
package com.mirizo.blelib.fileprotocol.transfer

import java.io.File

interface IProgressReceiveListener {
    fun onProgressReceive(progress: Int)
    fun onFinishedReceive(file: File)
    fun onError(error: ReceiveError)
}
