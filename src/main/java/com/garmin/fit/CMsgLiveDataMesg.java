/*
 * Holds a device's live recording values as a custom FIT message with thirteen typed accessors
 * that read and write fields by number. The static definition gives each field its base type,
 * scale, offset and unit. CMsgProfile registers that definition under LIVE_DATA. CMsgMesg applies
 * it to decoded unknown fields, and adds a field from it when a setter finds that field absent, so
 * getters return scaled values.
 */
package com.garmin.fit;

/**
 * The current values a device sends while recording.
 */
public class CMsgLiveDataMesg extends CMsgMesg {

   /**
    * This Mesg must exist before the static block below adds fields to it. CMsgProfile reads this
    * constant during its own initialization, which first completes this class's initialization, so
    * it sees every field.
    */
   protected static final Mesg cMsgLiveDataMesg = new Mesg("c_msg_live_data", CMsgProfile.LIVE_DATA);

   public static final int TimestampFieldNum = 253;
   public static final int PositionLatFieldNum = 0;
   public static final int PositionLongFieldNum = 1;
   public static final int AltitudeFieldNum = 2;
   public static final int HeartRateFieldNum = 3;
   public static final int CadenceFieldNum = 4;
   public static final int SpeedFieldNum = 5;
   public static final int PowerFieldNum = 6;
   public static final int TemperatureFieldNum = 7;
   public static final int TotalTimerTimeFieldNum = 8;
   public static final int TotalDistanceFieldNum = 9;
   public static final int TotalAscentFieldNum = 10;
   public static final int TotalDescentFieldNum = 11;

   static {
      cMsgLiveDataMesg.addField(new Field("timestamp", 253, 134, 1, 0, "s", false, Profile.Type.DATE_TIME));
      cMsgLiveDataMesg.addField(new Field("position_lat", 0, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      cMsgLiveDataMesg.addField(new Field("position_long", 1, 133, 1, 0, "semicircles", false, Profile.Type.SINT32));
      // With scale 5 and offset 500, the stored raw is (value + 500) * 5 and the read value is raw
      // / 5 - 500. For example, 100 m is written as 3000 and a raw 0 reads as -500 m. The unsigned
      // 16-bit field therefore covers -500 m to 12607 m in 0.2 m steps.
      cMsgLiveDataMesg.addField(new Field("altitude", 2, 132, 5, 500, "m", false, Profile.Type.UINT16));
      cMsgLiveDataMesg.addField(new Field("heart_rate", 3, 2, 1, 0, "bpm", false, Profile.Type.UINT8));
      cMsgLiveDataMesg.addField(new Field("cadence", 4, 2, 1, 0, "rpm", false, Profile.Type.UINT8));
      // A raw 5500 reads as 5.5 m/s, and the largest raw value gives 65.535 m/s.
      cMsgLiveDataMesg.addField(new Field("speed", 5, 132, 1000, 0, "m/s", false, Profile.Type.UINT16));
      cMsgLiveDataMesg.addField(new Field("power", 6, 132, 1, 0, "watts", false, Profile.Type.UINT16));
      cMsgLiveDataMesg.addField(new Field("temperature", 7, 1, 1, 0, "C", false, Profile.Type.SINT8));
      // Scale 1000 gives millisecond steps, so 3600.5 s is stored as 3600500. total_distance below
      // uses scale 100, so 1234.56 m is stored as 123456.
      cMsgLiveDataMesg.addField(new Field("total_timer_time", 8, 134, 1000, 0, "s", false, Profile.Type.UINT32));
      cMsgLiveDataMesg.addField(new Field("total_distance", 9, 134, 100, 0, "m", false, Profile.Type.UINT32));
      cMsgLiveDataMesg.addField(new Field("total_ascent", 10, 132, 1, 0, "m", false, Profile.Type.UINT16));
      cMsgLiveDataMesg.addField(new Field("total_descent", 11, 132, 1, 0, "m", false, Profile.Type.UINT16));
   }

   public CMsgLiveDataMesg() {
      super(Factory.createMesg(CMsgProfile.LIVE_DATA));
   }

   /**
    * The message number is not checked here. The layout laid over the unknown fields is the one
    * CMsgProfile holds for mesg's own number, so these getters match only when that number is
    * LIVE_DATA.
    */
   public CMsgLiveDataMesg(Mesg mesg) {
      super(mesg);
   }

   public DateTime getTimestamp() {
      // The raw count is read as a long because unsigned 32-bit values above Integer.MAX_VALUE do
      // not fit an int.
      return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
   }

   public void setTimestamp(DateTime timestamp) {
      // timestamp must not be null, since calling getTimestamp() on it throws NullPointerException
      // before the field is touched.
      setFieldValue(TimestampFieldNum, 0, timestamp.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getPositionLat() {
      // Returns the raw semicircle count, not degrees. Degrees are semicircles * 180 / 2^31, so
      // 2^30 reads as 90 degrees.
      return getFieldIntegerValue(PositionLatFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPositionLat(Integer positionLat) {
      setFieldValue(PositionLatFieldNum, 0, positionLat, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getPositionLong() {
      return getFieldIntegerValue(PositionLongFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPositionLong(Integer positionLong) {
      setFieldValue(PositionLongFieldNum, 0, positionLong, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getAltitude() {
      return getFieldFloatValue(AltitudeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAltitude(Float altitude) {
      setFieldValue(AltitudeFieldNum, 0, altitude, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getHeartRate() {
      // Heart rate is unsigned 8-bit (0 to 255), which is too wide for Java's signed byte, so it
      // is returned as a Short. Cadence follows the same rule.
      return getFieldShortValue(HeartRateFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setHeartRate(Short heartRate) {
      setFieldValue(HeartRateFieldNum, 0, heartRate, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getCadence() {
      return getFieldShortValue(CadenceFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setCadence(Short cadence) {
      setFieldValue(CadenceFieldNum, 0, cadence, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getSpeed() {
      return getFieldFloatValue(SpeedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setSpeed(Float speed) {
      setFieldValue(SpeedFieldNum, 0, speed, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getPower() {
      // Power is unsigned 16-bit, up to 65535 W, which exceeds Short's range, so it is an Integer.
      // Total ascent and descent follow the same rule.
      return getFieldIntegerValue(PowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPower(Integer power) {
      setFieldValue(PowerFieldNum, 0, power, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Byte getTemperature() {
      return getFieldByteValue(TemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setTemperature(Byte temperature) {
      setFieldValue(TemperatureFieldNum, 0, temperature, Fit.SUBFIELD_INDEX_MAIN_FIELD);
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
}
