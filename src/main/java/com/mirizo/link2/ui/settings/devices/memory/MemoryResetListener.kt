package com.mirizo.link2.ui.settings.devices.memory

/**
 * So the listener knows, when the process has finished
 */
interface MemoryResetListener {
    /** Gets called, when the process has finished without any error
     */
    fun onFinished()

    /**
     * Gets called, when the process has finished with an error
     */
    fun onError()
}
