/*
 * Carries three per-record values in a custom message registered under RECORD: an unsigned-byte
 * assist mode and the oca and ocp angles in degrees. Accessors read and write these fields by
 * number through CMsgMesg, which adds a missing field from these definitions.
 */
package com.garmin.fit;

/**
 * Values of one record that the standard record does not carry; it follows its RecordMesg.
 */
public class CMsgRecordMesg extends CMsgMesg {

   protected static final Mesg cMsgRecordMesg = new Mesg("c_msg_record", CMsgProfile.RECORD);

   public static final int AssistModeFieldNum = 0;
   public static final int OcaFieldNum = 1;
   public static final int OcpFieldNum = 2;

   static {
      cMsgRecordMesg.addField(new Field("assist_mode", 0, 2, 1, 0, "", false, Profile.Type.UINT8));
      cMsgRecordMesg.addField(new Field("oca", 1, 132, 1, 0, "deg", false, Profile.Type.UINT16));
      // ocp is signed 16-bit (-32768 to 32767 deg) and fits a Short. oca is unsigned 16-bit and
      // needs an Integer to reach 65535.
      cMsgRecordMesg.addField(new Field("ocp", 2, 131, 1, 0, "deg", false, Profile.Type.SINT16));
   }

   public CMsgRecordMesg() {
      super(Factory.createMesg(CMsgProfile.RECORD));
   }

   public CMsgRecordMesg(Mesg mesg) {
      super(mesg);
   }

   public Short getAssistMode() {
      return getFieldShortValue(AssistModeFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setAssistMode(Short assistMode) {
      setFieldValue(AssistModeFieldNum, 0, assistMode, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Integer getOca() {
      return getFieldIntegerValue(OcaFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setOca(Integer oca) {
      setFieldValue(OcaFieldNum, 0, oca, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public Short getOcp() {
      return getFieldShortValue(OcpFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }

   public void setOcp(Short ocp) {
      setFieldValue(OcpFieldNum, 0, ocp, Fit.SUBFIELD_INDEX_MAIN_FIELD);
   }
}
