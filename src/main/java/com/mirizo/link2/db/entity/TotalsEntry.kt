/*
 * Room row holding per-sport figures (time, distance, calories, sessions, uphill altitude) that
 * belong to one totals record.
 */
package com.mirizo.link2.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * With this foreign key, inserting an entry whose totalsId matches no totals row fails, and so
 * does deleting a totals row that still has entries.
 */
@Entity(
        tableName="totalsentry",
        foreignKeys = [ForeignKey(entity= Totals::class, parentColumns = arrayOf("id"), childColumns = arrayOf("totalsId"))])
data class TotalsEntry(
        @PrimaryKey(autoGenerate=true) var id: Long = 0L,
        var totalsId: Long,
        var timerTime: Long? = null,
        var distance: Long? = null,
        var calories: Long? = null,
        var sportId: Short,
        var sessions: Int? = null,
        var altitudeUphill: Long? = null,
        var profileName: String? = null
)
