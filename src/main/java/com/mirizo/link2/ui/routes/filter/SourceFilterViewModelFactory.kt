/*
 * Factory passed to ViewModelProvider for the route filter screens. It picks the ViewModel by the
 * class asked for and throws IllegalArgumentException for any other class.
 */
package com.mirizo.link2.ui.routes.filter

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.db.DataRepository

/**
 * ViewModel factory of the route filter screens: builds a [SourceFilterViewModel] or a
 * [RoutesFilterViewModel], whichever is asked for.
 */
class SourceFilterViewModelFactory(
    private val repository: DataRepository,
    private val prefs: Prefs? = null,
    private val application: Application? = null
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast holds because each branch builds an instance of the class it checked.
        @Suppress("UNCHECKED_CAST")
        return when {
            // Prefs comes from the given prefs, else from the given application, else from
            // Link2Application.appContext. The !! throws when all three are null.
            modelClass.isAssignableFrom(SourceFilterViewModel::class.java) ->
                SourceFilterViewModel(repository, prefs ?: Prefs(application ?: Link2Application.appContext!!))
            // Needs only the repository, so prefs and application may be left out.
            modelClass.isAssignableFrom(RoutesFilterViewModel::class.java) -> RoutesFilterViewModel(repository)
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        } as T
    }
}
