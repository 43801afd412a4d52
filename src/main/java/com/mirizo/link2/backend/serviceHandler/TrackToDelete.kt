/*
 * Pairs a device track's file header with its local route, which may be null.
 */
package com.mirizo.link2.backend.serviceHandler

import com.mirizo.link2.db.entity.Route

data class TrackToDelete (val localTrack: Route?, val deviceTrack: FileHeader)
