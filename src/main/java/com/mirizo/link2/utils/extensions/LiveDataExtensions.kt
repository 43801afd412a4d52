package com.mirizo.link2.utils.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

/**
 * Emits the pair of the latest values once both sources have a value.
 */
fun <A, B> LiveData<A>.zipLiveData(other: LiveData<B>): LiveData<Pair<A, B>> {
    val result = MediatorLiveData<Pair<A, B>>()
    var lastA: A? = null
    var lastB: B? = null
    fun update() {
        val a = lastA
        val b = lastB
        if (a != null && b != null) {
            result.value = Pair(a, b)
        }
    }
    result.addSource(this) { lastA = it; update() }
    result.addSource(other) { lastB = it; update() }
    return result
}

@JvmName("zipLiveDataOf")
fun <A, B> zipLiveData(first: LiveData<A>, second: LiveData<B>): LiveData<Pair<A, B>> = first.zipLiveData(second)

/**
 * Adds the item to the list and posts the list again, so observers see the change.
 */
fun <T> MutableLiveData<ArrayList<T>>.add(item: T) {
    val list = value ?: arrayListOf()
    list.add(item)
    postValue(list)
}

fun <T> MutableLiveData<ArrayList<T>>.clear() {
    val list = value ?: arrayListOf()
    list.clear()
    postValue(list)
}
