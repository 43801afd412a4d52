package com.garmin.fit;

/**
 * Callback handed one CMsgLiveDataMesg per onMesg call.
 */
public interface CMsgLiveDataMesgListener {
   void onMesg(CMsgLiveDataMesg mesg);
}
