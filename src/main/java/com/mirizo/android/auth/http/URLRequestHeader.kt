package com.mirizo.android.auth.http

/**
 * One HTTP request header, set on the connection as key: value.
 */
data class URLRequestHeader(val key: String, val value: String)
