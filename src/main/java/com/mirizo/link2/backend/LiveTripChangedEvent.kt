/*
 * Event object holding a trip id as a mutable Long.
 */
package com.mirizo.link2.backend

class LiveTripChangedEvent(var tripId: Long)
