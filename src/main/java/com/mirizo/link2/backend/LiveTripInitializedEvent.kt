/*
 * Event class with no state, so only its type carries meaning.
 */
package com.mirizo.link2.backend

class LiveTripInitializedEvent
