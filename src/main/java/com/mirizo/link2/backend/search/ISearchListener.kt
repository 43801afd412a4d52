/*
 * Callback through which a search delivers either its found items or an error message.
 */
package com.mirizo.link2.backend.search

interface ISearchListener {
    fun onResponse(items: List<SearchItem>)
    fun onError(msg: String)
}
