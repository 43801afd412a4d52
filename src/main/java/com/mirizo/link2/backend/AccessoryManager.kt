/*
 * Holds the currently selected accessory and soft-deletes an accessory: it marks it deleted and
 * unpaired, stamps the modification time, saves it through the shared repository on the IO
 * dispatcher, then reports on the main thread.
 */
package com.mirizo.link2.backend

import android.content.Context
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccessoryManager {

    var selectedAccessory: Accessory? = null

    fun setDeleted(accessory: Accessory, context: Context, completion: (Boolean) -> Unit) {
        val repo = DataRepository.getInstance(context)
        repo.scope.launch {
            withContext(Dispatchers.IO) {
                accessory.isDeleted = true
                accessory.isPaired = false
                accessory.modificationDate = System.currentTimeMillis()
                repo.updateAccessory(accessory)
                // Runs only after the update returns, and always passes true.
                withContext(Dispatchers.Main) { completion(true) }
            }
        }
    }
}
