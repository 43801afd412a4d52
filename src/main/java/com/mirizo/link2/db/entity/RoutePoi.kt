/*
 * Holds points of interest for a route as rows of the route_poi table, each tied to its parent
 * Route through route_id.
 */
package com.mirizo.link2.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.garmin.fit.CTypeUserPoint

/**
 * Deleting a Route also deletes its POIs, and the route_id index serves lookups by route.
 */
@Entity(
    tableName = "route_poi",
    foreignKeys = [
        ForeignKey(entity = Route::class,
            parentColumns = ["id"],
            childColumns = ["route_id"],
            onDelete = ForeignKey.CASCADE, )
    ],
    indices = [Index(value = ["route_id"])])
/**
 * With id left at 0, Room generates the key on insert.
 */
data class RoutePoi(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "route_id")
    var routeId:Long,
    var latitude:Double? = null,
    var longitude: Double? = null,
    var description:String? = null,
    var name: String? = null,
    var type: CTypeUserPoint? = null,
)
