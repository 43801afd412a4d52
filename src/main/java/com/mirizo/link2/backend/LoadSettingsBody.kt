/*
 * Loads the settings synchronously into VirtualBCManager.settings on the caller's dispatcher, then
 * runs the completion on the main thread.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSettingsBody(completion: () -> Unit) {
    VirtualBCManager.settings = DataRepository.getInstance(VirtualBCManager.context).loadSettingsSync()
    withContext(Dispatchers.Main) {
        completion()
    }
}
