package com.garmin.fit;

/**
 * Callback handed one CMsgSportSettingsMesg per onMesg call.
 */
public interface CMsgSportSettingsMesgListener {
   void onMesg(CMsgSportSettingsMesg mesg);
}
