package com.garmin.fit;

/**
 * Callback handed one CMsgLapMesg per onMesg call.
 */
public interface CMsgLapMesgListener {
   void onMesg(CMsgLapMesg mesg);
}
