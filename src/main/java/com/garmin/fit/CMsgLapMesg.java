/*
 * Gives typed access to a lap record of the custom profile. Its static template declares
 * thirty-eight fields, most at the standard lap numbers, plus average OCA and OCP at 240 and 241.
 * Each getter reads field index 0 of the main field by its FieldNum constant and returns null for
 * an absent field. Scaled fields come back as Float and timestamps as DateTime through
 * timestampToDateTime. Enum-coded fields come back as Event, EventType, Intensity or LapTrigger
 * after a null check. Unscaled uint8 values are returned as Short and uint16 as Integer, so values
 * above the signed range of the smaller type still fit.
 */
package com.garmin.fit;

/**
 * A lap with the standard lap fields, at their standard numbers, plus the average OCA and OCP.
 */
public class CMsgLapMesg extends CMsgMesg {

   /**
    * Template named c_msg_lap under CMsgProfile.LAP. The static block fills it once, when the
    * class loads, with one addField per constant below.
    */
   protected static final Mesg cMsgLapMesg = new Mesg("c_msg_lap", CMsgProfile.LAP);

   /**
    * 253 is the FIT timestamp field number. The other constants are listed in lap-field order
    * rather than numeric order, so 63, 62 and 124 sit next to their related average and maximum
    * fields.
    */
   public static final int TimestampFieldNum = 253;
   public static final int EventFieldNum = 0;
   public static final int EventTypeFieldNum = 1;
   public static final int StartTimeFieldNum = 2;
   public static final int EndPositionLatFieldNum = 5;
   public static final int EndPositionLongFieldNum = 6;
   public static final int TotalElapsedTimeFieldNum = 7;
   public static final int TotalTimerTimeFieldNum = 8;
   public static final int TotalDistanceFieldNum = 9;
   public static final int TotalCaloriesFieldNum = 11;
   public static final int AvgSpeedFieldNum = 13;
   public static final int MaxSpeedFieldNum = 14;
   public static final int AvgHeartRateFieldNum = 15;
   public static final int MaxHeartRateFieldNum = 16;
   public static final int MinHeartRateFieldNum = 63;
   public static final int AvgCadenceFieldNum = 17;
   public static final int MaxCadenceFieldNum = 18;
   public static final int AvgPowerFieldNum = 19;
   public static final int MaxPowerFieldNum = 20;
   public static final int TotalAscentFieldNum = 21;
   public static final int TotalDescentFieldNum = 22;
   public static final int IntensityFieldNum = 23;
   public static final int LapTriggerFieldNum = 24;
   public static final int NormalizedPowerFieldNum = 33;
   public static final int LeftRightBalanceFieldNum = 34;
   public static final int TotalWorkFieldNum = 41;
   public static final int AvgAltitudeFieldNum = 42;
   public static final int MaxAltitudeFieldNum = 43;
   public static final int MinAltitudeFieldNum = 62;
   public static final int AvgTemperatureFieldNum = 50;
   public static final int MaxTemperatureFieldNum = 51;
   public static final int MinTemperatureFieldNum = 124;
   public static final int AvgLeftTorqueEffectivenessFieldNum = 91;
   public static final int AvgRightTorqueEffectivenessFieldNum = 92;
   public static final int AvgLeftPedalSmoothnessFieldNum = 93;
   public static final int AvgRightPedalSmoothnessFieldNum = 94;
   /**
    * 240 and 241 are above every other field number here except 253. This keeps the OCA and OCP
    * fields apart from the standard lap numbers.
    */
   public static final int AvgOcaFieldNum = 240;
   public static final int AvgOcpFieldNum = 241;

   static {
      // Field arguments run in this order: name, number, FIT base type, scale, offset, units,
      // accumulate flag and profile type. Base type 134 is uint32, holding seconds that
      // timestampToDateTime turns into a DateTime.
      cMsgLapMesg.addField(new Field("timestamp", 253, 134, 1, 0, "s", false, Profile.Type.DATE_TIME));
      cMsgLapMesg.addField(new Field("event", 0, 0, 1, 0, "", false, Profile.Type.EVENT));
      cMsgLapMesg.addField(new Field("event_type", 1, 0, 1, 0, "", false, Profile.Type.EVENT_TYPE));
      cMsgLapMesg.addField(new Field("start_time", 2, 134, 1, 0, "", false, Profile.Type.DATE_TIME));
      // Base type 133 is sint32 in semicircles, returned raw as an Integer. For example, 2^30
      // semicircles (1073741824) is 90 degrees, since 2^31 semicircles span 180.
      cMsgLapMesg.addField(new Field("end_position_lat", 5, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      cMsgLapMesg.addField(new Field("end_position_long", 6, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      // Scale 1000 keeps milliseconds in the uint32. A raw 3600500 reads as 3600.5 s, and the
      // largest raw value allows just under 4.3 million seconds.
      cMsgLapMesg.addField(new Field("total_elapsed_time", 7, 134, 1000, 0, "s", false, Profile.Type.UINT32));
      cMsgLapMesg.addField(new Field("total_timer_time", 8, 134, 1000, 0, "s", false, Profile.Type.UINT32));
      // Scale 100 stores centimetres: 42195 m travels as 4219500.
      cMsgLapMesg.addField(new Field("total_distance", 9, 134, 100, 0, "m", false, Profile.Type.UINT32));
      // Unscaled uint16 of kilocalories, 0 to 65535.
      cMsgLapMesg.addField(new Field("total_calories", 11, 132, 1, 0, "kcal", false, Profile.Type.UINT16));
      // Base type 132 is uint16 at scale 1000. A raw 5250 reads as 5.25 m/s, and no value can
      // exceed 65.535 m/s.
      cMsgLapMesg.addField(new Field("avg_speed", 13, 132, 1000, 0, "m/s", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("max_speed", 14, 132, 1000, 0, "m/s", false, Profile.Type.UINT16));
      // Base type 2 is uint8, so heart rate spans 0 to 255 bpm.
      cMsgLapMesg.addField(new Field("avg_heart_rate", 15, 2, 1, 0, "bpm", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("max_heart_rate", 16, 2, 1, 0, "bpm", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("min_heart_rate", 63, 2, 1, 0, "bpm", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("avg_cadence", 17, 2, 1, 0, "rpm", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("max_cadence", 18, 2, 1, 0, "rpm", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("avg_power", 19, 132, 1, 0, "watts", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("max_power", 20, 132, 1, 0, "watts", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("total_ascent", 21, 132, 1, 0, "m", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("total_descent", 22, 132, 1, 0, "m", false, Profile.Type.UINT16));
      // INTENSITY and LAP_TRIGGER use base type 0, the FIT enum byte, which the getters read
      // through getFieldShortValue.
      cMsgLapMesg.addField(new Field("intensity", 23, 0, 1, 0, "", false, Profile.Type.INTENSITY));
      cMsgLapMesg.addField(new Field("lap_trigger", 24, 0, 1, 0, "", false, Profile.Type.LAP_TRIGGER));
      cMsgLapMesg.addField(new Field("normalized_power", 33, 132, 1, 0, "watts", false, Profile.Type.UINT16));
      // Stored as a uint16 of profile type LEFT_RIGHT_BALANCE_100. The getter returns the raw
      // number without taking it apart.
      cMsgLapMesg.addField(new Field("left_right_balance", 34, 132, 1, 0, "", false, Profile.Type.LEFT_RIGHT_BALANCE_100));
      cMsgLapMesg.addField(new Field("total_work", 41, 134, 1, 0, "J", false, Profile.Type.UINT32));
      // Scale 5 with offset 500 means stored = (metres + 500) × 5. So 50 m is 2750, -500 m is 0,
      // and the uint16 ceiling gives 12607 m.
      cMsgLapMesg.addField(new Field("avg_altitude", 42, 132, 5, 500, "m", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("max_altitude", 43, 132, 5, 500, "m", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("min_altitude", 62, 132, 5, 500, "m", false, Profile.Type.UINT16));
      // Base type 1 is sint8, so temperatures span -128 to 127 C and come back as a Byte.
      cMsgLapMesg.addField(new Field("avg_temperature", 50, 1, 1, 0, "C", false, Profile.Type.SINT8));
      cMsgLapMesg.addField(new Field("max_temperature", 51, 1, 1, 0, "C", false, Profile.Type.SINT8));
      cMsgLapMesg.addField(new Field("min_temperature", 124, 1, 1, 0, "C", false, Profile.Type.SINT8));
      // Scale 2 on a uint8 gives half-percent steps. Raw 181 reads as 90.5 percent, and raw 255
      // tops out at 127.5.
      cMsgLapMesg.addField(new Field("avg_left_torque_effectiveness", 91, 2, 2, 0, "percent", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("avg_right_torque_effectiveness", 92, 2, 2, 0, "percent", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("avg_left_pedal_smoothness", 93, 2, 2, 0, "percent", false, Profile.Type.UINT8));
      cMsgLapMesg.addField(new Field("avg_right_pedal_smoothness", 94, 2, 2, 0, "percent", false, Profile.Type.UINT8));
      // Average OCA is an unsigned uint16 in degrees (base type 132). Average OCP on the next line
      // is signed, with base type 131 for sint16.
      cMsgLapMesg.addField(new Field("avg_oca", 240, 132, 1, 0, "deg", false, Profile.Type.UINT16));
      cMsgLapMesg.addField(new Field("avg_ocp", 241, 131, 1, 0, "deg", false, Profile.Type.SINT16));
   }

   /**
    * Asks Factory for a message under the LAP number, for building a lap from scratch.
    */
   public CMsgLapMesg() {
      super(Factory.createMesg(CMsgProfile.LAP));
   }

   /**
    * Wraps a message that has already been decoded, as the MesgBroadcaster extension does for each
    * lap it delivers.
    */
   public CMsgLapMesg(Mesg mesg) {
      super(mesg);
   }

   /**
    * timestampToDateTime converts the raw uint32 seconds read from field 253 into a DateTime.
    */
   public DateTime getTimestamp() {
      return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
   }

   /**
    * timestamp.getTimestamp() runs before the write, so a null DateTime throws
    * NullPointerException. setStartTime behaves the same way.
    */
   public void setTimestamp(DateTime timestamp) {
      setFieldValue(TimestampFieldNum, 0, timestamp.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Enum-coded fields are read as a Short first. The null check returns null for a missing field
    * before Event.getByValue is reached.
    */
   public Event getEvent() {
      Short value = getFieldShortValue(EventFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Event.getByValue(value);
   }

   /**
    * event.value is dereferenced first, so a null argument throws NullPointerException. The
    * EventType, Intensity and LapTrigger setters behave the same way.
    */
   public void setEvent(Event event) {
      setFieldValue(EventFieldNum, 0, event.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public EventType getEventType() {
      Short value = getFieldShortValue(EventTypeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return EventType.getByValue(value);
   }

   public void setEventType(EventType eventType) {
      setFieldValue(EventTypeFieldNum, 0, eventType.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public DateTime getStartTime() {
      return timestampToDateTime(getFieldLongValue(StartTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
   }

   public void setStartTime(DateTime startTime) {
      setFieldValue(StartTimeFieldNum, 0, startTime.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Raw sint32 semicircles as an Integer, or null. No conversion to degrees happens here.
    */
   public Integer getEndPositionLat() {
      return getFieldIntegerValue(EndPositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setEndPositionLat(Integer endPositionLat) {
      setFieldValue(EndPositionLatFieldNum, 0, endPositionLat, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getEndPositionLong() {
      return getFieldIntegerValue(EndPositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setEndPositionLong(Integer endPositionLong) {
      setFieldValue(EndPositionLongFieldNum, 0, endPositionLong, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Float because the uint32 is scaled by 1000, so the value is already in seconds, not
    * milliseconds.
    */
   public Float getTotalElapsedTime() {
      return getFieldFloatValue(TotalElapsedTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalElapsedTime(Float totalElapsedTime) {
      setFieldValue(TotalElapsedTimeFieldNum, 0, totalElapsedTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getTotalTimerTime() {
      return getFieldFloatValue(TotalTimerTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalTimerTime(Float totalTimerTime) {
      setFieldValue(TotalTimerTimeFieldNum, 0, totalTimerTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getTotalDistance() {
      return getFieldFloatValue(TotalDistanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalDistance(Float totalDistance) {
      setFieldValue(TotalDistanceFieldNum, 0, totalDistance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Integer rather than Short because uint16 reaches 65535, above the 32767 limit of Short.
    */
   public Integer getTotalCalories() {
      return getFieldIntegerValue(TotalCaloriesFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalCalories(Integer totalCalories) {
      setFieldValue(TotalCaloriesFieldNum, 0, totalCalories, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getAvgSpeed() {
      return getFieldFloatValue(AvgSpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgSpeed(Float avgSpeed) {
      setFieldValue(AvgSpeedFieldNum, 0, avgSpeed, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getMaxSpeed() {
      return getFieldFloatValue(MaxSpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Takes metres per second. With scale 1000, 5.25 corresponds to a stored 5250.
    */
   public void setMaxSpeed(Float maxSpeed) {
      setFieldValue(MaxSpeedFieldNum, 0, maxSpeed, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Short rather than Byte because uint8 reaches 255, above the 127 limit of Byte.
    */
   public Short getAvgHeartRate() {
      return getFieldShortValue(AvgHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgHeartRate(Short avgHeartRate) {
      setFieldValue(AvgHeartRateFieldNum, 0, avgHeartRate, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getMaxHeartRate() {
      return getFieldShortValue(MaxHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMaxHeartRate(Short maxHeartRate) {
      setFieldValue(MaxHeartRateFieldNum, 0, maxHeartRate, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getMinHeartRate() {
      return getFieldShortValue(MinHeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMinHeartRate(Short minHeartRate) {
      setFieldValue(MinHeartRateFieldNum, 0, minHeartRate, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getAvgCadence() {
      return getFieldShortValue(AvgCadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgCadence(Short avgCadence) {
      setFieldValue(AvgCadenceFieldNum, 0, avgCadence, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getMaxCadence() {
      return getFieldShortValue(MaxCadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMaxCadence(Short maxCadence) {
      setFieldValue(MaxCadenceFieldNum, 0, maxCadence, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getAvgPower() {
      return getFieldIntegerValue(AvgPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgPower(Integer avgPower) {
      setFieldValue(AvgPowerFieldNum, 0, avgPower, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getMaxPower() {
      return getFieldIntegerValue(MaxPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMaxPower(Integer maxPower) {
      setFieldValue(MaxPowerFieldNum, 0, maxPower, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getTotalAscent() {
      return getFieldIntegerValue(TotalAscentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalAscent(Integer totalAscent) {
      setFieldValue(TotalAscentFieldNum, 0, totalAscent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getTotalDescent() {
      return getFieldIntegerValue(TotalDescentFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalDescent(Integer totalDescent) {
      setFieldValue(TotalDescentFieldNum, 0, totalDescent, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Intensity getIntensity() {
      Short value = getFieldShortValue(IntensityFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return Intensity.getByValue(value);
   }

   public void setIntensity(Intensity intensity) {
      setFieldValue(IntensityFieldNum, 0, intensity.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Turns field 24 into a LapTrigger, the same enum CMsgAlertsMesg uses for alert_based_on.
    */
   public LapTrigger getLapTrigger() {
      Short value = getFieldShortValue(LapTriggerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
      if (value == null) {
         return null;
      }
      return LapTrigger.getByValue(value);
   }

   public void setLapTrigger(LapTrigger lapTrigger) {
      setFieldValue(LapTriggerFieldNum, 0, lapTrigger.value, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getNormalizedPower() {
      return getFieldIntegerValue(NormalizedPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setNormalizedPower(Integer normalizedPower) {
      setFieldValue(NormalizedPowerFieldNum, 0, normalizedPower, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getLeftRightBalance() {
      return getFieldIntegerValue(LeftRightBalanceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setLeftRightBalance(Integer leftRightBalance) {
      setFieldValue(LeftRightBalanceFieldNum, 0, leftRightBalance, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Long because total_work is an unscaled uint32 that can exceed Integer.MAX_VALUE.
    */
   public Long getTotalWork() {
      return getFieldLongValue(TotalWorkFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTotalWork(Long totalWork) {
      setFieldValue(TotalWorkFieldNum, 0, totalWork, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Scale and offset are already applied, so a raw 2750 comes back as 50.0 m.
    */
   public Float getAvgAltitude() {
      return getFieldFloatValue(AvgAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Takes metres. A value below -500 m has no uint16 encoding under this scale and offset.
    */
   public void setAvgAltitude(Float avgAltitude) {
      setFieldValue(AvgAltitudeFieldNum, 0, avgAltitude, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getMaxAltitude() {
      return getFieldFloatValue(MaxAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMaxAltitude(Float maxAltitude) {
      setFieldValue(MaxAltitudeFieldNum, 0, maxAltitude, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getMinAltitude() {
      return getFieldFloatValue(MinAltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMinAltitude(Float minAltitude) {
      setFieldValue(MinAltitudeFieldNum, 0, minAltitude, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Byte matches the sint8 range exactly, so no widening is needed.
    */
   public Byte getAvgTemperature() {
      return getFieldByteValue(AvgTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgTemperature(Byte avgTemperature) {
      setFieldValue(AvgTemperatureFieldNum, 0, avgTemperature, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Byte getMaxTemperature() {
      return getFieldByteValue(MaxTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMaxTemperature(Byte maxTemperature) {
      setFieldValue(MaxTemperatureFieldNum, 0, maxTemperature, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Byte getMinTemperature() {
      return getFieldByteValue(MinTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMinTemperature(Byte minTemperature) {
      setFieldValue(MinTemperatureFieldNum, 0, minTemperature, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Already divided by the scale of 2, so the result can end in .5.
    */
   public Float getAvgLeftTorqueEffectiveness() {
      return getFieldFloatValue(AvgLeftTorqueEffectivenessFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgLeftTorqueEffectiveness(Float avgLeftTorqueEffectiveness) {
      setFieldValue(AvgLeftTorqueEffectivenessFieldNum, 0, avgLeftTorqueEffectiveness, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getAvgRightTorqueEffectiveness() {
      return getFieldFloatValue(AvgRightTorqueEffectivenessFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgRightTorqueEffectiveness(Float avgRightTorqueEffectiveness) {
      setFieldValue(AvgRightTorqueEffectivenessFieldNum, 0, avgRightTorqueEffectiveness, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getAvgLeftPedalSmoothness() {
      return getFieldFloatValue(AvgLeftPedalSmoothnessFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgLeftPedalSmoothness(Float avgLeftPedalSmoothness) {
      setFieldValue(AvgLeftPedalSmoothnessFieldNum, 0, avgLeftPedalSmoothness, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getAvgRightPedalSmoothness() {
      return getFieldFloatValue(AvgRightPedalSmoothnessFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgRightPedalSmoothness(Float avgRightPedalSmoothness) {
      setFieldValue(AvgRightPedalSmoothnessFieldNum, 0, avgRightPedalSmoothness, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Integer covers the full uint16 range of avg_oca, 0 to 65535 degrees.
    */
   public Integer getAvgOca() {
      return getFieldIntegerValue(AvgOcaFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgOca(Integer avgOca) {
      setFieldValue(AvgOcaFieldNum, 0, avgOca, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Short fits avg_ocp exactly because its base type is sint16, so negative degrees come back
    * signed.
    */
   public Short getAvgOcp() {
      return getFieldShortValue(AvgOcpFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * Any Short lies within sint16, so every value this setter accepts fits the declared base type.
    */
   public void setAvgOcp(Short avgOcp) {
      setFieldValue(AvgOcpFieldNum, 0, avgOcp, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
