package com.garmin.fit;

/**
 * Callback handed one CMsgDeviceInfoMesg per onMesg call.
 */
public interface CMsgDeviceInfoMesgListener {
   void onMesg(CMsgDeviceInfoMesg mesg);
}
