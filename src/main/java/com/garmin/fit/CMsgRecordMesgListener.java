package com.garmin.fit;

/**
 * Callback handed one CMsgRecordMesg per onMesg call.
 */
public interface CMsgRecordMesgListener {
   void onMesg(CMsgRecordMesg mesg);
}
