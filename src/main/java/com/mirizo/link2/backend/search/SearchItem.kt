/*
 * Holds one search result with its position, optional address and flags, and the Moshi annotation
 * asks for a matching JSON adapter. Derived properties turn the result's type into a map zoom
 * level and build display strings from the name and address. Equality and hashing use only
 * latitude and longitude, so two results at the same coordinates count as one in sets and maps.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass
import java.util.Objects

@JsonClass(generateAdapter = true)
data class SearchItem(
    val id:String, //unique identifier
    val query:String,

    var name:String,

    var latitude:Double,
    var longitude:Double,

    var isFavored:Boolean = false,

    val type:String? = null,

    var address: SearchItemAdress? = null,

    var routingType:String? = null
){
    /**
     * A type equal to the value of SearchOSMType.WAY gets 15. NODE or RELATION gets 12. A null or
     * any other type falls through to 17.
     */
    val zoomLevel: Double get(){
        return when(this.type ){
            SearchOSMType.WAY.value -> 15.0      //Straße, Wanderweg, Waldwege, Street
            SearchOSMType.NODE.value -> 12.0     //Ort
            SearchOSMType.RELATION.value -> 12.0 //Stadtgrenze
            else -> {
                17.0
            }
        }
    }

    /**
     * The literal "no name" is left out. The address's streetAndCity is then appended, so name
     * "Cafe" with address "Main St 3, Bonn" gives "Cafe, Main St 3, Bonn". With neither part the
     * result is an empty string.
     */
    val title: String get(){
        val label = mutableListOf<String>()
        if (this.name != "no name")
            label.add(this.name)
        this.address?.let {
            label.add(it.streetAndCity)
        }
        if (label.size == 1)
            return label[0]
        else
            return label.joinToString(", ")
    }
    /**
     * Joins county, state and country in that order, skipping nulls. Despite the nullable type it
     * never returns null, only an empty string when nothing is present.
     */
    val subLabel: String? get(){
        val subLabel =  mutableListOf<String>()
        this.address?.county?.let{
            subLabel.add(it)
        }
        this.address?.state?.let{
            subLabel.add(it)
        }
        this.address?.country?.let{
            subLabel.add(it)
        }
        return subLabel.joinToString(", ")
    }


    /**
     * Id, name, type and every other field are ignored; only the two coordinates decide equality,
     * matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SearchItem

        if (other.latitude != this.latitude || other.longitude != this.longitude ) return false
        return true
    }
    override fun hashCode(): Int {
        return Objects.hash(this.latitude, this.longitude)
    }
}
