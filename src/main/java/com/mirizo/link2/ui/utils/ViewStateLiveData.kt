/*
 * Setters change the one shared ViewState in place and then post that same object, so observers
 * read its current flags.
 */
package com.mirizo.link2.ui.utils

import androidx.lifecycle.MutableLiveData

/**
 * [MutableLiveData] holding a [ViewState], with accessors for its flags.
 */
class ViewStateLiveData : MutableLiveData<ViewState>() {
    /**
     * Seeding a value lets every value!! below find an instance.
     */
    init {
        value = ViewState()
    }

    fun isRefreshing(): Boolean {
        return value!!.isRefreshing
    }

    fun setRefreshing(refreshing: Boolean) {
        value!!.isRefreshing = refreshing
        // postValue dispatches later on the main thread, and several posts made before then reach
        // observers as one update.
        postValue(value)
    }

    fun isConnecting(): Boolean {
        return value!!.isConnecting
    }

    fun setConnecting(connecting: Boolean) {
        value!!.isConnecting = connecting
        postValue(value)
    }

    fun isTimedOut(): Boolean {
        return value!!.isTimedOut
    }

    fun setTimedOut(timedOut: Boolean) {
        value!!.isTimedOut = timedOut
        postValue(value)
    }
}
