/*
 * Wraps a generic Mesg as sport-profile settings, with nineteen fields numbered 0 to 18 defined
 * once on a static prototype. Each getter and setter reaches one field through its number
 * constant, always at index 0 and on the main field rather than a subfield, using the helpers
 * inherited from CMsgMesg. Code-like fields are stored as small integers and decoded on read into
 * Bool, AutolapTrigger or WktStepTarget. Numeric fields pass through as boxed Short, Integer, Long
 * or Float. The class declares no instance fields of its own.
 */
package com.garmin.fit;

/**
 * The settings of one sport profile.
 */
public class CMsgSportSettingsMesg extends CMsgMesg {

   /**
    * Prototype shared by every instance: it carries the name and the CMsgProfile.SPORT_SETTINGS
    * number, and the static block below registers its field definitions once, when the class
    * loads.
    */
   protected static final Mesg cMsgSportSettingsMesg = new Mesg("c_msg_sport_settings", CMsgProfile.SPORT_SETTINGS);

   /**
    * Each constant must equal the number given to the matching Field in the static block;
    * accessors find fields only by these numbers, so a mismatch would silently read or write
    * another field.
    */
   public static final int AutoPauseFieldNum = 0;
   public static final int AutolapTriggerFieldNum = 1;
   public static final int AutolapValueDistanceFieldNum = 2;
   public static final int AutolapValueTimeFieldNum = 3;
   public static final int GpsStatusFieldNum = 4;
   public static final int CustomWheelsizeFieldNum = 5;
   public static final int WheelsizeModeFieldNum = 6;
   public static final int TargetZoneStatusFieldNum = 7;
   public static final int TargetZoneTypeFieldNum = 8;
   public static final int TargetSpeedLowFieldNum = 9;
   public static final int TargetSpeedHighFieldNum = 10;
   public static final int TargetHeartRateLowFieldNum = 11;
   public static final int TargetHeartRateHighFieldNum = 12;
   public static final int TargetCadenceLowFieldNum = 13;
   public static final int TargetCadenceHighFieldNum = 14;
   public static final int TargetPowerLowFieldNum = 15;
   public static final int TargetPowerHighFieldNum = 16;
   public static final int AvgCalculationCadenceFieldNum = 17;
   public static final int AvgCalculationPowerFieldNum = 18;

   static {
      // The fourth Field argument is the scale: it is 1 for every field except
      // autolap_value_distance (100) and the two target speeds (1000), which is why only those
      // three getters return Float.
      cMsgSportSettingsMesg.addField(new Field("auto_pause", 0, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgSportSettingsMesg.addField(new Field("autolap_trigger", 1, 0, 1, 0, "", false, Profile.Type.ENUM));
      // Example: a raw UINT32 of 150000 divided by scale 100 reads back as 1500.0 m.
      cMsgSportSettingsMesg.addField(new Field("autolap_value_distance", 2, 134, 100, 0, "m", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("autolap_value_time", 3, 134, 1, 0, "s", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("gps_status", 4, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgSportSettingsMesg.addField(new Field("custom_wheelsize", 5, 132, 1, 0, "mm", false, Profile.Type.UINT16));
      cMsgSportSettingsMesg.addField(new Field("wheelsize_mode", 6, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgSportSettingsMesg.addField(new Field("target_zone_status", 7, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgSportSettingsMesg.addField(new Field("target_zone_type", 8, 0, 1, 0, "", false, Profile.Type.ENUM));
      // Example: a raw UINT16 of 2750 at scale 1000 reads as 2.75 m/s; the 16-bit raw range keeps
      // any value at or below 65.535 m/s.
      cMsgSportSettingsMesg.addField(new Field("target_speed_low", 9, 132, 1000, 0, "m/s", false, Profile.Type.UINT16));
      cMsgSportSettingsMesg.addField(new Field("target_speed_high", 10, 132, 1000, 0, "m/s", false, Profile.Type.UINT16));
      cMsgSportSettingsMesg.addField(new Field("target_heart_rate_low", 11, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("target_heart_rate_high", 12, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("target_cadence_low", 13, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("target_cadence_high", 14, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("target_power_low", 15, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("target_power_high", 16, 134, 1, 0, "", false, Profile.Type.UINT32));
      cMsgSportSettingsMesg.addField(new Field("avg_calculation_cadence", 17, 0, 1, 0, "", false, Profile.Type.BOOL));
      cMsgSportSettingsMesg.addField(new Field("avg_calculation_power", 18, 0, 1, 0, "", false, Profile.Type.BOOL));
   }

   /**
    * Asks Factory for a new Mesg under CMsgProfile.SPORT_SETTINGS and wraps it; this is the
    * constructor to use when building a settings message to write.
    */
   public CMsgSportSettingsMesg() {
      super(Factory.createMesg(CMsgProfile.SPORT_SETTINGS));
   }

   /**
    * Wraps the given Mesg as is; nothing here checks its message number, so it must be a
    * sport-settings message for the field numbers to mean what these accessors assume.
    */
   public CMsgSportSettingsMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * Returns null when the field has no value, otherwise maps the stored number through
    * Bool.getByValue; every enum-typed getter in this class follows this null-then-map shape.
    */
   public Bool getAutoPause() {
      Short value = getFieldShortValue(AutoPauseFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * Reads autoPause.value, so a null argument throws NullPointerException before anything is
    * written and this setter cannot clear the field; all enum-typed setters here behave alike.
    */
   public void setAutoPause(Bool autoPause) {
      setFieldValue(AutoPauseFieldNum, 0, autoPause.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public AutolapTrigger getAutolapTrigger() {
      Short value = getFieldShortValue(AutolapTriggerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return AutolapTrigger.getByValue(value);
   }

   public void setAutolapTrigger(AutolapTrigger autolapTrigger) {
      setFieldValue(AutolapTriggerFieldNum, 0, autolapTrigger.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Returns the distance already divided by the scale of 100, in metres, not the raw stored
    * count.
    */
   public Float getAutolapValueDistance() {
      return getFieldFloatValue(AutolapValueDistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Takes metres in the same form the getter returns them, not the raw count.
    */
   public void setAutolapValueDistance(Float autolapValueDistance) {
      setFieldValue(AutolapValueDistanceFieldNum, 0, autolapValueDistance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Long rather than Integer because the field is UINT32: values up to 4294967295 fit in a Long
    * but would overflow an Integer.
    */
   public Long getAutolapValueTime() {
      return getFieldLongValue(AutolapValueTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAutolapValueTime(Long autolapValueTime) {
      setFieldValue(AutolapValueTimeFieldNum, 0, autolapValueTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getGpsStatus() {
      Short value = getFieldShortValue(GpsStatusFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setGpsStatus(Bool gpsStatus) {
      setFieldValue(GpsStatusFieldNum, 0, gpsStatus.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Integer for a UINT16 field, so values up to 65535 come back non-negative.
    */
   public Integer getCustomWheelsize() {
      return getFieldIntegerValue(CustomWheelsizeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setCustomWheelsize(Integer customWheelsize) {
      setFieldValue(CustomWheelsizeFieldNum, 0, customWheelsize, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Returns the raw UINT8 code as a Short with no enum mapping, unlike the other mode-like
    * fields.
    */
   public Short getWheelsizeMode() {
      return getFieldShortValue(WheelsizeModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setWheelsizeMode(Short wheelsizeMode) {
      setFieldValue(WheelsizeModeFieldNum, 0, wheelsizeMode, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getTargetZoneStatus() {
      Short value = getFieldShortValue(TargetZoneStatusFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setTargetZoneStatus(Bool targetZoneStatus) {
      setFieldValue(TargetZoneStatusFieldNum, 0, targetZoneStatus.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Decodes through WktStepTarget, so this field shares its code set with that enum.
    */
   public WktStepTarget getTargetZoneType() {
      Short value = getFieldShortValue(TargetZoneTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return WktStepTarget.getByValue(value);
   }

   public void setTargetZoneType(WktStepTarget targetZoneType) {
      setFieldValue(TargetZoneTypeFieldNum, 0, targetZoneType.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Low and high bounds are independent fields; nothing here checks that low stays at or below
    * high.
    */
   public Float getTargetSpeedLow() {
      return getFieldFloatValue(TargetSpeedLowFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetSpeedLow(Float targetSpeedLow) {
      setFieldValue(TargetSpeedLowFieldNum, 0, targetSpeedLow, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getTargetSpeedHigh() {
      return getFieldFloatValue(TargetSpeedHighFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetSpeedHigh(Float targetSpeedHigh) {
      setFieldValue(TargetSpeedHighFieldNum, 0, targetSpeedHigh, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Heart rate, cadence and power bounds are UINT32 with scale 1 and no units, so each getter
    * returns the stored number unchanged as a Long.
    */
   public Long getTargetHeartRateLow() {
      return getFieldLongValue(TargetHeartRateLowFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetHeartRateLow(Long targetHeartRateLow) {
      setFieldValue(TargetHeartRateLowFieldNum, 0, targetHeartRateLow, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTargetHeartRateHigh() {
      return getFieldLongValue(TargetHeartRateHighFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetHeartRateHigh(Long targetHeartRateHigh) {
      setFieldValue(TargetHeartRateHighFieldNum, 0, targetHeartRateHigh, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTargetCadenceLow() {
      return getFieldLongValue(TargetCadenceLowFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetCadenceLow(Long targetCadenceLow) {
      setFieldValue(TargetCadenceLowFieldNum, 0, targetCadenceLow, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTargetCadenceHigh() {
      return getFieldLongValue(TargetCadenceHighFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetCadenceHigh(Long targetCadenceHigh) {
      setFieldValue(TargetCadenceHighFieldNum, 0, targetCadenceHigh, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTargetPowerLow() {
      return getFieldLongValue(TargetPowerLowFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetPowerLow(Long targetPowerLow) {
      setFieldValue(TargetPowerLowFieldNum, 0, targetPowerLow, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getTargetPowerHigh() {
      return getFieldLongValue(TargetPowerHighFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTargetPowerHigh(Long targetPowerHigh) {
      setFieldValue(TargetPowerHighFieldNum, 0, targetPowerHigh, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * The two avg-calculation flags, fields 17 and 18, decode like the other Bool fields.
    */
   public Bool getAvgCalculationCadence() {
      Short value = getFieldShortValue(AvgCalculationCadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   public void setAvgCalculationCadence(Bool avgCalculationCadence) {
      setFieldValue(AvgCalculationCadenceFieldNum, 0, avgCalculationCadence.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Bool getAvgCalculationPower() {
      Short value = getFieldShortValue(AvgCalculationPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Bool.getByValue(value);
   }

   /**
    * Last accessor; as with the other Bool setters, a null argument throws and the field stays
    * unchanged.
    */
   public void setAvgCalculationPower(Bool avgCalculationPower) {
      setFieldValue(AvgCalculationPowerFieldNum, 0, avgCalculationPower.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
