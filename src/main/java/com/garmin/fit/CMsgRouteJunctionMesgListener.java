/*
 * Callback interface for receiving each route-junction message as a typed object.
 */
package com.garmin.fit;

public interface CMsgRouteJunctionMesgListener {
   void onMesg(CMsgRouteJunctionMesg mesg);
}
