/*
 * Maps single-letter OSM element codes to enum constants. fromValue returns null for unknown codes
 * or null, and defaults to NODE when called without arguments.
 */
package com.mirizo.link2.backend.search

/**
 * OSM types of elements
 */
enum class SearchOSMType(val value: String) {
  NODE("N"),
  RELATION("R"),
  WAY("W");

  companion object {
    private val map: Map<String, SearchOSMType> = values().associateBy(SearchOSMType::value)

    fun fromValue(value: String? = "N"): SearchOSMType? = map[value]
  }
}
