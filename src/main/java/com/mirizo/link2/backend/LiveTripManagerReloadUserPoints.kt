/*
 * Runs loadUserPoints for the given guid on the IO dispatcher.
 */
package com.mirizo.link2.backend

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchUserPoints(guid: String) {
    withContext(Dispatchers.IO) {
        loadUserPoints(guid)
    }
}
