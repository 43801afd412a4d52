package com.garmin.fit;

/**
 * Callback handed one CMsgSessionMesg per onMesg call.
 */
public interface CMsgSessionMesgListener {
   void onMesg(CMsgSessionMesg mesg);
}
