/*
 * Callback interface for receiving each user-point address message as a typed object.
 */
package com.garmin.fit;

public interface CMsgUserPointAddressMesgListener {
   void onMesg(CMsgUserPointAddressMesg mesg);
}
