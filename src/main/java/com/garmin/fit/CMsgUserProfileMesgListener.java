package com.garmin.fit;

/**
 * Callback handed one CMsgUserProfileMesg per onMesg call.
 */
public interface CMsgUserProfileMesgListener {
   void onMesg(CMsgUserProfileMesg mesg);
}
