/*
 * Holds the points of a route in the route_point table, each carrying position, turn, distance and
 * street details, and each linked to its parent Route through route_id.
 */
package com.mirizo.link2.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.TurnType
import com.mirizo.link2.backend.search.SearchItemAdress

/**
 * The cascade removes every point of a Route when that Route is deleted, and the route_id index
 * speeds queries by route.
 */
@Entity(
    tableName = "route_point",
    foreignKeys = [
        ForeignKey(
            entity = Route::class,
            parentColumns = ["id"],
            childColumns = ["route_id"],
            onDelete = ForeignKey.CASCADE,
        )
    ],
    indices = [Index(value = ["route_id"])]
)
/**
 * direction defaults to TurnType.INVALID and userPoint to false, so these two fields are never
 * null, unlike the rest.
 */
data class RoutePoint(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    @ColumnInfo(name = "route_id")
    var routeId: Long,
    var altitude: Int? = null,
    var direction: TurnType = TurnType.INVALID,
    var distance: Float? = null,
    var distanceAbsolute: Float? = null, //Distance since start of route
    var latitude: Double? = null,
    var longitude: Double? = null,
    var routingType: CTypeRoutingType? = null,
    var street: String? = null,
    var street2: String? = null,
    var userPoint: Boolean = false,
    var exitNumber: Short? = null,
    var address: SearchItemAdress? = null
)
