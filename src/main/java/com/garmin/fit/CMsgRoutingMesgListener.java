package com.garmin.fit;

/**
 * Callback handed one CMsgRoutingMesg per onMesg call.
 */
public interface CMsgRoutingMesgListener {
   void onMesg(CMsgRoutingMesg mesg);
}
