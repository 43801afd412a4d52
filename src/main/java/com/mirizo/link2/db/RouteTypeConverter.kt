/*
 * Converts route-related values for Room columns. FIT enums for portal id, user point type,
 * routing type and turn type go to and from their Short value, with null kept as null. Sport and
 * category lists are flattened to semicolon-separated id strings, and a search address is stored
 * as JSON text through Moshi. Each list and address reader undoes its matching writer.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeCategory
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.CTypeUserPoint
import com.garmin.fit.TurnType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.search.SearchItemAdress
import com.squareup.moshi.Moshi

internal class RouteTypeConverter
{
    @TypeConverter
    fun fromCPortalId(cPortalId: CPortalId?): Short?
    {
        if (cPortalId == null)
        {
            return null
        }
        return cPortalId.value
    }

    @TypeConverter
    fun toCPortalId(value: Short?): CPortalId?
    {
        if (value == null)
        {
            return null
        }
        return CPortalId.getByValue(value)
    }

    @TypeConverter
    fun fromCTypeUserPoint(cTypeUserPoint: CTypeUserPoint?): Short?
    {
        if (cTypeUserPoint == null)
        {
            return null
        }
        return cTypeUserPoint.value
    }

    @TypeConverter
    fun toCTypeUserPoint(value: Short?): CTypeUserPoint?
    {
        if (value == null)
        {
            return null
        }
        return CTypeUserPoint.getByValue(value)
    }

    @TypeConverter
    fun fromCTypeRoutingType(cTypeRoutingType: CTypeRoutingType?): Short?
    {
        if (cTypeRoutingType == null)
        {
            return null
        }
        return cTypeRoutingType.value
    }

    @TypeConverter
    fun toCTypeRoutingType(value: Short?): CTypeRoutingType?
    {
        if (value == null)
        {
            return null
        }
        return CTypeRoutingType.getByValue(value)
    }

    @TypeConverter
    fun fromTurnType(turnType: TurnType?): Short?
    {
        if (turnType == null)
        {
            return null
        }
        return turnType.value
    }

    @TypeConverter
    fun toTurnType(value: Short?): TurnType?
    {
        if (value == null)
        {
            return null
        }
        return TurnType.getByValue(value)
    }

    @TypeConverter
    fun fromSuitableSports(suitableSports: List<SportType>): String
    {
        // An empty list joins to an empty string, and sports with ids 1 and 4 give "1;4".
        return suitableSports.map { sport -> sport.id }.joinToString(";")
    }

    @TypeConverter
    fun toSuitableSports(value: String): List<SportType>
    {
        // Needed because "".split(";") yields one empty token, which toShort would reject with a
        // NumberFormatException; with this check an empty list written by fromSuitableSports reads
        // back as an empty list.
        if (value.isBlank())
        {
            return listOf()
        }
        // Tokens whose id resolveById maps to null are dropped instead of failing, so "1;4" gives
        // one sport if only 1 resolves. Each kept id is resolved twice, once in filter and once in
        // map, and a non-numeric token still throws.
        return value.split(";")
            .filter { id -> SportType.resolveById(id.toShort()) != null }
            .map { id -> SportType.resolveById(id.toShort())!! }
    }

    @TypeConverter
    fun fromCategories(categories: List<CTypeCategory>): String
    {
        return categories.map { category -> category.value }.joinToString(";")
    }

    @TypeConverter
    fun toCategories(value: String): List<CTypeCategory>
    {
        if (value.isBlank())
        {
            return listOf()
        }
        // Same scheme as the sports list, using each category's FIT value: tokens that getByValue
        // cannot map are skipped, and a blank string gives an empty list.
        return value.split(";")
            .filter { id -> CTypeCategory.getByValue(id.toShort()) != null }
            .map { id -> CTypeCategory.getByValue(id.toShort())!! }
    }

    @TypeConverter
    fun fromSearchItemAddress(searchItemAddress: SearchItemAdress?): String?
    {
        // A new Moshi instance and adapter are built on every call, and nothing is cached between
        // conversions.
        val moshi = Moshi.Builder().build()
        return moshi.adapter(SearchItemAdress::class.java).toJson(searchItemAddress)
    }

    @TypeConverter
    fun toSearchItemAddress(value: String?): SearchItemAdress?
    {
        val moshi = Moshi.Builder().build()
        // A null column skips parsing and gives null.
        return if (value != null)
        {
            moshi.adapter(SearchItemAdress::class.java).fromJson(value)
        }
        else
        {
            null
        }
    }
}
