/*
 * Declares ExternalTracksRemoved as an empty class with no members or state.
 */
package com.mirizo.link2.backend.portal

class ExternalTracksRemoved
