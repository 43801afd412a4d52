package com.garmin.fit;

/**
 * Callback handed one CMsgCourseMesg per onMesg call.
 */
public interface CMsgCourseMesgListener {
   void onMesg(CMsgCourseMesg mesg);
}
