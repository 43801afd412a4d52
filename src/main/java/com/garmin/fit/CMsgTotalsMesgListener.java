package com.garmin.fit;

/**
 * Callback handed one CMsgTotalsMesg per onMesg call.
 */
public interface CMsgTotalsMesgListener {
   void onMesg(CMsgTotalsMesg mesg);
}
