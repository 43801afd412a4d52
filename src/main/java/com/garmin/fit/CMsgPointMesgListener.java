package com.garmin.fit;

/**
 * Callback handed one CMsgPointMesg per onMesg call.
 */
public interface CMsgPointMesgListener {
   void onMesg(CMsgPointMesg mesg);
}
