package com.garmin.fit;

/**
 * Callback handed one CMsgDeviceSettingsMesg per onMesg call.
 */
public interface CMsgDeviceSettingsMesgListener {
   void onMesg(CMsgDeviceSettingsMesg mesg);
}
