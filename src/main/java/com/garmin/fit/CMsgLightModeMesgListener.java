/*
 * Callback interface for receiving each light-mode message as a typed object.
 */
package com.garmin.fit;

public interface CMsgLightModeMesgListener {
   void onMesg(CMsgLightModeMesg mesg);
}
