/*
 * Holds the address parts of a search result and formats them for display. streetAndCity joins the
 * street (with house number), postcode and city, and title puts the optional name in front of
 * that.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchItemAdress(
    var houseNumber: String? = null,

    val street: String? = null,
    var name: String? = null,     // bei Infos
    val postcode: String? = null,
    val city: String? = null,
    val county: String? = null,

    val country: String? = null,
    val state   : String? = null,
){
    /**
     * Name "Station" with only city "Bonn" gives "Station, Bonn". Without a name only
     * streetAndCity is returned, which may be empty.
     */
    val title: String get(){
        val label = mutableListOf<String>()

        if (this.name != null)
            label.add(this.name!!)

        label.add(this.streetAndCity)

        if (label.size == 1)
            return label[0]
        else
            return label.joinToString(", ")
    }

    //Get the street together with the city
    val streetAndCity: String get(){
        // Parts are added in the order street, postcode, city, and a part equal to one already
        // added is skipped. For example, postcode "Bonn" and city "Bonn" give just "Bonn".
        val retval = mutableListOf<String>()

        this?.let{
            it.street?.let {streetName ->
                var street = streetName
                // The house number is only used when a street exists; a house number without a
                // street is dropped.
                if (it.houseNumber != null) {
                    street += " ${it.houseNumber}"
                }
                if (!retval.contains(street)) {
                    retval.add("$street")
                }
            }
            it.postcode?.let {postcode ->
                if (!retval.contains(postcode)) {
                    retval.add("$postcode")
                }
            }
            it.city?.let {city ->
                if (!retval.contains(city)) {
                    retval.add("$city")
                }
            }
        }
        return retval.joinToString(", ")
    }
}
