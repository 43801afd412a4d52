/*
 * Contract for any object that can hand out an application Context.
 */
package com.mirizo.link2.backend.serviceHandler

import android.content.Context

interface IApplicationContextHandler {
    fun getAppContext(): Context
}
