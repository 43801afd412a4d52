/*
 * Loads a sport profile by GUID into VirtualBCManager.currentSportprofile. The load runs on the
 * caller's dispatcher, and only the log and the completion callback are switched to the main
 * thread.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCurrentSporprofileBody(sportprofileGUID: String, completion: () -> Unit) {
    VirtualBCManager.currentSportprofile = DataRepository.getInstance(VirtualBCManager.context).loadSportprofileSync(sportprofileGUID)
    withContext(Dispatchers.Main) {
        Log.d("VirtualBCManager", "loadCurrentSporprofile complete")
        completion()
    }
}
