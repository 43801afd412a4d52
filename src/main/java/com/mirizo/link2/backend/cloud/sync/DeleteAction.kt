/*
 * Holds the GUID of one record to delete, also readable as guid.
 */
package com.mirizo.link2.backend.cloud.sync

class DeleteAction(val GUID : String) {
    val guid: String get() = GUID
}
