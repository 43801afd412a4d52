/*
 * Gives typed access to one alert record of the custom profile. A static Mesg registered under
 * CMsgProfile.ALERTS declares seven fields, numbered 0 to 6 to match the FieldNum constants. Each
 * getter and setter reaches one of these fields through field index 0 of the main field of the
 * wrapped message. Getters return null for a field the message lacks. The enum-backed getters turn
 * the stored number into a LapTrigger or Bool only after that null check.
 */
package com.garmin.fit;

/**
 * One alert (drinking, eating or custom) of a sport profile.
 */
public class CMsgAlertsMesg extends CMsgMesg {

   /**
    * Definition template named c_msg_alerts. The static block below fills it once, when the class
    * loads.
    */
   protected static final Mesg cMsgAlertsMesg = new Mesg("c_msg_alerts", CMsgProfile.ALERTS);

   public static final int AlertTypeFieldNum = 0;
   public static final int AlertBasedOnFieldNum = 1;
   public static final int DistanceFieldNum = 2;
   public static final int TimeFieldNum = 3;
   public static final int AlertTextFieldNum = 4;
   public static final int AlertActiveFieldNum = 5;
   public static final int RepeatFieldNum = 6;

   static {
      // Field arguments run in this order: name, number, FIT base type, scale, offset, units,
      // accumulate flag and profile type. Base type 2 is uint8, so alert_type spans 0 to 255 and
      // comes back as a Short.
      cMsgAlertsMesg.addField(new Field("alert_type", 0, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgAlertsMesg.addField(new Field("alert_based_on", 1, 0, 1, 0, "", false, Profile.Type.ENUM));
      // Scale 100 on a uint32. A distance of 1234.56 m travels as the raw count 123456 and reads
      // back as a Float.
      cMsgAlertsMesg.addField(new Field("distance", 2, 134, 100, 0, "m", false, Profile.Type.UINT32));
      // An unscaled uint32 of seconds, returned as a Long because it can exceed Integer.MAX_VALUE.
      cMsgAlertsMesg.addField(new Field("time", 3, 134, 1, 0, "s", false, Profile.Type.UINT32));
      cMsgAlertsMesg.addField(new Field("alert_text", 4, 7, 1, 0, "", false, Profile.Type.STRING));
      cMsgAlertsMesg.addField(new Field("alert_active", 5, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgAlertsMesg.addField(new Field("repeat", 6, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   public CMsgAlertsMesg() {
      super(Factory.createMesg(CMsgProfile.ALERTS));
   }

   public CMsgAlertsMesg(Mesg mesg) {
      super(mesg);
   }

   public Short getAlertType() {
      return getFieldShortValue(AlertTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAlertType(Short alertType) {
      setFieldValue(AlertTypeFieldNum, 0, alertType, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public LapTrigger getAlertBasedOn() {
      Short value = getFieldShortValue(AlertBasedOnFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      // The stored number is read as a LapTrigger value, so alert_based_on shares its codes with
      // the lap trigger field of CMsgLapMesg.
      return LapTrigger.getByValue(value);
   }

   public void setAlertBasedOn(LapTrigger alertBasedOn) {
      // alertBasedOn.value is read before the write, so a null argument throws
      // NullPointerException. The Bool setters below behave the same way.
      setFieldValue(AlertBasedOnFieldNum, 0, alertBasedOn.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getDistance() {
      return getFieldFloatValue(DistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setDistance(Float distance) {
      setFieldValue(DistanceFieldNum, 0, distance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTime() {
      return getFieldLongValue(TimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTime(Long time) {
      setFieldValue(TimeFieldNum, 0, time, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public String getAlertText() {
      return getFieldStringValue(AlertTextFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAlertText(String alertText) {
      setFieldValue(AlertTextFieldNum, 0, alertText, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getAlertActive() {
      Short value = getFieldShortValue(AlertActiveFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setAlertActive(Bool alertActive) {
      setFieldValue(AlertActiveFieldNum, 0, alertActive.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getRepeat() {
      Short value = getFieldShortValue(RepeatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setRepeat(Bool repeat) {
      setFieldValue(RepeatFieldNum, 0, repeat.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
