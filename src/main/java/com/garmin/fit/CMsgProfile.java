package com.garmin.fit;

import java.util.HashMap;
import java.util.Map;

/**
 * The numbers of the custom messages, in one place, and the field definitions of each (see
 * CMsgMesg). The code gives ALERTS (0xFF05), TEMPLATE (0xFF07), USER_PROFILE, COURSE, DEVICE,
 * LIGHT_MODE, USER_POINT_ADDRESS and ROUTE_JUNCTION; the others are free numbers of the same range
 * picked here. The field numbers of the custom fields on standard messages (CMsgFields.kt) are
 * picked here as well, above the standard ones.
 */
public final class CMsgProfile {

   public static final int LAP = 65280;
   public static final int RECORD = 65281;
   public static final int SESSION = 65282;
   public static final int DEVICE_INFO = 65283;
   public static final int SPORT_SETTINGS = 65284;
   public static final int ALERTS = 65285;
   public static final int ROUTING = 65286;
   public static final int TEMPLATE = 65287;
   public static final int USER_PROFILE = 65288;
   public static final int DEVICE_SETTINGS = 65289;
   public static final int TOTALS = 65290;
   public static final int COURSE = 65291;
   public static final int POINT = 65292;
   public static final int LIVE_DATA = 65293;
   public static final int DEVICE = 65294;
   public static final int LIGHT_MODE = 65296;
   public static final int USER_POINT_ADDRESS = 65297;
   public static final int ROUTE_JUNCTION = 65298;

   public static final int FILE_ID_GUID = 200;
   public static final int FILE_ID_MODIFICATION_DATE = 201;
   public static final int FILE_ID_DEVICE_GUID = 202;
   public static final int COURSE_POINT_NAME2 = 200;
   public static final int COURSE_POINT_TURN_TYPE = 201;
   public static final int COURSE_POINT_ROUNDABOUT_EXIT_NUM = 202;

   private static final Map<Integer, Mesg> mesgs = new HashMap<>();

   static {
      for (Mesg mesg : new Mesg[] {
            CMsgLapMesg.cMsgLapMesg, CMsgRecordMesg.cMsgRecordMesg, CMsgSessionMesg.cMsgSessionMesg,
            CMsgDeviceInfoMesg.cMsgDeviceInfoMesg, CMsgSportSettingsMesg.cMsgSportSettingsMesg,
            CMsgAlertsMesg.cMsgAlertsMesg, CMsgRoutingMesg.cMsgRoutingMesg, CMsgTemplateMesg.cMsgTemplateMesg,
            CMsgUserProfileMesg.cMsgUserProfileMesg, CMsgDeviceSettingsMesg.cMsgDeviceSettingsMesg,
            CMsgTotalsMesg.cMsgTotalsMesg, CMsgCourseMesg.cMsgCourseMesg, CMsgPointMesg.cMsgPointMesg,
            CMsgLiveDataMesg.cMsgLiveDataMesg, CMsgDeviceMesg.cMsgDeviceMesg,
            CMsgLightModeMesg.cMsgLightModeMesg, CMsgUserPointAddressMesg.cMsgUserPointAddressMesg,
            CMsgRouteJunctionMesg.cMsgRouteJunctionMesg }) {
         mesgs.put(mesg.getNum(), mesg);
      }
   }

   private CMsgProfile() {
   }

   /**
    * The field definitions of custom message num, or null for any other number.
    */
   static Mesg getMesg(int num) {
      return mesgs.get(num);
   }
}
