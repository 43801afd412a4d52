package com.garmin.fit;

/**
 * Callback handed one CMsgDeviceMesg per onMesg call.
 */
public interface CMsgDeviceMesgListener {
   void onMesg(CMsgDeviceMesg mesg);
}
