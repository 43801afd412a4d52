/*
 * Holds the properties of one search result feature. Every field is nullable, so any key absent
 * from the JSON becomes null.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchManagerResponseProperties(
  val name: String?,
  val street: String?,
  val housenumber: String?,
  val postcode: String?,
  val city: String?,
  val state: String?,
  val county: String?,
  val country: String?,
  val countrycode: String?,
  val osm_key: String?,
  val osm_value: String?,
  val osm_type: String?,
  val osm_id: String?,
  val extent: List<Float>?
)
