/*
 * Room row for one totals record: a unit id plus guid, device guid, modification timestamps and a
 * deletion flag.
 */
package com.mirizo.link2.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName="totals")
data class Totals(
    @PrimaryKey(autoGenerate=true) var id: Long = 0L,
    var guid: String,
    var deviceGUID: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long = 0L,
    var isDeleted: Boolean = false,
    var unitId: Short,
)
