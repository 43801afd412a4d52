package com.garmin.fit;

/**
 * Callback handed one CMsgAlertsMesg per onMesg call.
 */
public interface CMsgAlertsMesgListener {
   void onMesg(CMsgAlertsMesg mesg);
}
