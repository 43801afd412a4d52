/*
 * Keeps ten session values as a custom message registered under SESSION: two angles, a minimum
 * temperature, a score, pedaling time and index, and two best-effort pairs, each a result with an
 * end value. The field definitions carry base types and scales, and CMsgProfile registers them.
 * CMsgMesg applies them to decoded fields and to fields that setters add, so the getters return
 * scaled values.
 */
package com.garmin.fit;

/**
 * Session values that the standard session does not carry.
 */
public class CMsgSessionMesg extends CMsgMesg {

   protected static final Mesg cMsgSessionMesg = new Mesg("c_msg_session", CMsgProfile.SESSION);

   public static final int AvgOcaFieldNum = 0;
   public static final int AvgOcpFieldNum = 1;
   public static final int MinTemperatureFieldNum = 2;
   public static final int SigmaScoreFieldNum = 3;
   public static final int PedalingTimeFieldNum = 4;
   public static final int PedalingIndexFieldNum = 5;
   public static final int Best5kFieldNum = 6;
   public static final int EndBest5kFieldNum = 7;
   public static final int Best20minPowerFieldNum = 8;
   public static final int EndBest20minPowerFieldNum = 9;

   static {
      cMsgSessionMesg.addField(new Field("avg_oca", 0, 132, 1, 0, "deg", false, Profile.Type.UINT16));
      cMsgSessionMesg.addField(new Field("avg_ocp", 1, 131, 1, 0, "deg", false, Profile.Type.SINT16));
      cMsgSessionMesg.addField(new Field("min_temperature", 2, 1, 1, 0, "C", false, Profile.Type.SINT8));
      cMsgSessionMesg.addField(new Field("sigma_score", 3, 132, 1, 0, "", false, Profile.Type.UINT16));
      // Scale 1000 gives milliseconds on the wire, so a raw 5400000 reads as 5400.0 s.
      cMsgSessionMesg.addField(new Field("pedaling_time", 4, 134, 1000, 0, "s", false, Profile.Type.UINT32));
      cMsgSessionMesg.addField(new Field("pedaling_index", 5, 2, 1, 0, "%", false, Profile.Type.UINT8));
      // best5k and end_best5k use scale 1 and are read as Long, because unsigned 32-bit values
      // above Integer.MAX_VALUE do not fit an int. For example, a raw 1234 reads as 1234 s.
      cMsgSessionMesg.addField(new Field("best5k", 6, 134, 1, 0, "s", false, Profile.Type.UINT32));
      cMsgSessionMesg.addField(new Field("end_best5k", 7, 134, 1, 0, "m", false, Profile.Type.UINT32));
      cMsgSessionMesg.addField(new Field("best20min_power", 8, 132, 1, 0, "watts", false, Profile.Type.UINT16));
      // Declared as DATE_TIME, so its getter reads the raw count as a long and converts it with
      // timestampToDateTime.
      cMsgSessionMesg.addField(new Field("end_best20min_power", 9, 134, 1, 0, "", false, Profile.Type.DATE_TIME));
   }

   public CMsgSessionMesg() {
      super(Factory.createMesg(CMsgProfile.SESSION));
   }

   public CMsgSessionMesg(Mesg mesg) {
      super(mesg);
   }

   public Integer getAvgOca() {
      return getFieldIntegerValue(AvgOcaFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgOca(Integer avgOca) {
      setFieldValue(AvgOcaFieldNum, 0, avgOca, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getAvgOcp() {
      return getFieldShortValue(AvgOcpFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAvgOcp(Short avgOcp) {
      setFieldValue(AvgOcpFieldNum, 0, avgOcp, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   /**
    * min_temperature is signed 8-bit, so a Byte covers its full range of -128 to 127 C.
    */
   public Byte getMinTemperature() {
      return getFieldByteValue(MinTemperatureFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setMinTemperature(Byte minTemperature) {
      setFieldValue(MinTemperatureFieldNum, 0, minTemperature, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getSigmaScore() {
      return getFieldIntegerValue(SigmaScoreFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setSigmaScore(Integer sigmaScore) {
      setFieldValue(SigmaScoreFieldNum, 0, sigmaScore, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Float getPedalingTime() {
      return getFieldFloatValue(PedalingTimeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPedalingTime(Float pedalingTime) {
      setFieldValue(PedalingTimeFieldNum, 0, pedalingTime, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getPedalingIndex() {
      // pedaling_index is unsigned 8-bit (0 to 255 percent), which needs a Short.
      return getFieldShortValue(PedalingIndexFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setPedalingIndex(Short pedalingIndex) {
      setFieldValue(PedalingIndexFieldNum, 0, pedalingIndex, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getBest5k() {
      return getFieldLongValue(Best5kFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setBest5k(Long best5k) {
      setFieldValue(Best5kFieldNum, 0, best5k, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Long getEndBest5k() {
      return getFieldLongValue(EndBest5kFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setEndBest5k(Long endBest5k) {
      setFieldValue(EndBest5kFieldNum, 0, endBest5k, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getBest20minPower() {
      return getFieldIntegerValue(Best20minPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setBest20minPower(Integer best20minPower) {
      setFieldValue(Best20minPowerFieldNum, 0, best20minPower, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public DateTime getEndBest20minPower() {
      return timestampToDateTime(getFieldLongValue(EndBest20minPowerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
   }

   public void setEndBest20minPower(DateTime endBest20minPower) {
      // endBest20minPower must not be null, because calling getTimestamp() on null throws
      // NullPointerException before the field is set.
      setFieldValue(EndBest20minPowerFieldNum, 0, endBest20minPower.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
