package com.garmin.fit;

/**
 * Callback handed one CMsgTemplateMesg per onMesg call.
 */
public interface CMsgTemplateMesgListener {
   void onMesg(CMsgTemplateMesg mesg);
}
